package GUI;

import javax.microedition.lcdui.Display;

/**
 * Opens the download settings form from the main canvas.
 */
final class OpenDownloadSettingsThread extends Thread {
    // instance of MainCanvas
    private final MainCanvas canvas;

    OpenDownloadSettingsThread(final MainCanvas c){
        this.canvas = c;
    }

	public final void run(){
        DownloadSettingsForm settingsForm = new DownloadSettingsForm();
        settingsForm.returnScreen = MidletMain.screen;

		Display.getDisplay(MidletMain.instance).setCurrent(settingsForm);
		 canvas.showDownloadList();
	}
}
