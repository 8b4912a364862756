package GUI;

final class RefreshThread extends Thread {

    // Владелец действия
    private final ItemOwner owner;

    RefreshThread(ItemOwner owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showDownloadList();
    }
}
