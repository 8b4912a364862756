/*
 * On a separate thread, calls the owner's showDownloadList and then launches the selected entry of
 * the owner's downloadList.
 */
package GUI;

final class ReloadTaskThread extends Thread {

    // Владелец действия
    private final MainCanvas owner;

    ReloadTaskThread(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showDownloadList();
        // The cast throws ClassCastException unless downloadList is a ListMenu.
        ListMenu source =
                (ListMenu)this.owner.downloadList;
        source.getItemText(
                source.selectedIndex);
        source.launchSelected();
    }
}
