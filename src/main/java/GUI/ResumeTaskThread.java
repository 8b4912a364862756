/*
 * Shows the download list and, if a row is selected, takes the DownloadTask stored at position 4
 * of that queue entry, sets its paused flag and resets its offset to 0.
 */
package GUI;

import java.util.Vector;

final class ResumeTaskThread extends Thread {

    // Владелец действия
    private final MainCanvas owner;

    ResumeTaskThread(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showDownloadList();
        ListMenu source =
                (ListMenu)this.owner.downloadList;
        // Определение выделения
        int index = source.selectedIndex;
        // A selectedIndex of -1 means no selection, so no task is touched.
        if (index != -1) {
            Vector neededTask =
                    MidletMain.taskQueue.getTask(index);
            // Определение задачи из очереди
            DownloadTask task = (DownloadTask)
                    neededTask.elementAt(4);
            // Отметка о том, что она приостановлена
            task.paused = true;
            task.offset = 0;
        }
    }
}
