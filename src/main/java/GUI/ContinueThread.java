package GUI;

/**
 * Background task that only asks the owning MainCanvas to show its download list.
 */
final class ContinueThread extends Thread {
    private final MainCanvas owner;

    ContinueThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        this.owner.showDownloadList();
    }
}
