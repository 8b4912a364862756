package GUI;

final class ClearTaskThread extends Thread {

    // Владелец действия
    private final MainCanvas owner;

    ClearTaskThread(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showDownloadList();
        // Получение выделения из списка
        ListMenu source =
                (ListMenu)this.owner.downloadList;
        int selected = source.selectedIndex;
        // Проверка
        if (selected != -1) {
            // Определение задачи из очереди и
            // отметка о том, что она приостановлена
            ((DownloadTask)MidletMain.taskQueue.
                    getTask(selected).elementAt(4)).paused = true;
        }
    }
}
