/*
 * Background task that saves all settings through a new StorageHelper, returns the display to the
 * main screen and refreshes the download list.
 */
package GUI;

import javax.microedition.lcdui.Display;

final class ResetConfigThread extends Thread {
    private final MainCanvas owner;

    ResetConfigThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        new StorageHelper().saveAll();
        Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);
        this.owner.showDownloadList();
    }
}
