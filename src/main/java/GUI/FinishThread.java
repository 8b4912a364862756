package GUI;

/**
 * Background task that just asks its MainCanvas to redisplay the download list.
 */
final class FinishThread extends Thread {
    private final MainCanvas owner;

    FinishThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        this.owner.showDownloadList();
    }
}
