package GUI;

import javax.microedition.lcdui.Display;

/**
 * Shows the folder browser screen.
 */
final class OpenLogScreenThread extends Thread{
 	    // instance of MainCanvas
 	    private final MainCanvas canvas;

 	    OpenLogScreenThread(final MainCanvas c){
 	        this.canvas = c;
 	    }

	 	public final void run(){
		   this.canvas.showDownloadList();

           // selection folder screen
		   FolderBrowser2 selectFolder = new FolderBrowser2();
		   selectFolder.returnScreen = MidletMain.screen;

	       //show folder browser screen
	       Display.getDisplay(MidletMain.instance).setCurrent(selectFolder);
		}
}
