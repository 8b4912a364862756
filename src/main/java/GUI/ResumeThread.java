/*
 * Background task that only asks its MainCanvas to show the download list.
 */
package GUI;

final class ResumeThread extends Thread {
    private final MainCanvas owner;

    ResumeThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        this.owner.showDownloadList();
    }
}
