/*
 * Background task that only has the owning MainCanvas show its download list again.
 */
package GUI;

final class ReturnToMenuThread extends Thread {
    private final MainCanvas owner;

    ReturnToMenuThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        this.owner.showDownloadList();
    }
}
