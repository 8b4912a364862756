package GUI;

final class ClearTaskThread extends Thread {

    // Владелец действия
    private final ItemOwner owner;

    ClearTaskThread(ItemOwner owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showDownloadList();
        // Получение выделения из списка
        ItemHolder source =
                (ItemHolder)this.owner.downloadList;
        int selected = source.selectedIndex;
        // Проверка
        if (selected != -1) {
            // Определение задачи из очереди и
            // отметка о том, что она приостановлена
            ((DownloadTask)MidletMain.taskQueue.
                    getEntry(selected).elementAt(4)).paused = true;
        }
    }
}
