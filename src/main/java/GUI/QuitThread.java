/*
 * Background task that calls MidletMain.quit, then still asks the owning MainCanvas to show its
 * download list.
 */
package GUI;

final class QuitThread extends Thread {
    private final MainCanvas owner;

    QuitThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        MidletMain.quit();
        this.owner.showDownloadList();
    }
}
