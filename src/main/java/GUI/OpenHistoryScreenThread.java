package GUI;

import javax.microedition.lcdui.Display;

/**
 * Opens the send/receive settings form from the main canvas.
 */
final class OpenHistoryScreenThread extends Thread{
 	    // instance of MainCanvas
 	    private final MainCanvas canvas;

 	    OpenHistoryScreenThread(final MainCanvas c){
 	        this.canvas = c;
 	    }

 		public final void run(){
 	        SendReceiveSettingsForm settingsForm = new SendReceiveSettingsForm();
	        settingsForm.returnScreen = MidletMain.screen;

	        Display.getDisplay(MidletMain.instance).setCurrent(settingsForm);
		    canvas.showDownloadList();
 		}
}
