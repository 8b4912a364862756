/*
 * Runs the owner's showDownloadList on a separate thread and does nothing else.
 */
package GUI;

final class RefreshThread extends Thread {

    // Владелец действия
    private final MainCanvas owner;

    RefreshThread(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showDownloadList();
    }
}
