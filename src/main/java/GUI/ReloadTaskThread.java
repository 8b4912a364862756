package GUI;

final class ReloadTaskThread extends Thread {

    // Владелец действия
    private final ItemOwner owner;

    ReloadTaskThread(ItemOwner owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showDownloadList();
        ItemHolder source =
                (ItemHolder)this.owner.downloadList;
        source.getItemText(
                source.selectedIndex);
        source.launchSelected();
    }
}
