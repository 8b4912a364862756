/*
 * Shows an UpdateCheckForm whose back target is MidletMain.screen, then calls the owner's
 * showDownloadList.
 */
package GUI;

import javax.microedition.lcdui.Display;

final class OpenInfoScreenThread extends Thread {
    private final MainCanvas owner;

    OpenInfoScreenThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        UpdateCheckForm updateCheckForm = new UpdateCheckForm();
        updateCheckForm.backScreen = MidletMain.screen;
        Display.getDisplay(MidletMain.instance).setCurrent(updateCheckForm);
        this.owner.showDownloadList();
    }
}
