/*
 * Background task that shows a freshly built AddDownloadForm, then has the owning MainCanvas show
 * its download list.
 */
package GUI;

import javax.microedition.lcdui.Display;

final class OpenAddDownloadThread extends Thread {
    private final MainCanvas owner;

    OpenAddDownloadThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        AddDownloadForm addDownloadForm = new AddDownloadForm();
        Display.getDisplay(MidletMain.instance).setCurrent(addDownloadForm);
        this.owner.showDownloadList();
    }
}
