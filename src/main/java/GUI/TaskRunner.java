/*
 * Thread that deletes the download currently selected in the main screen's list. It removes the
 * item's scheduler entry, marks its DownloadTask paused, drops it from both the on-screen list and
 * the task queue, and then redisplays the list.
 */
package GUI;

/*======================================================================
| task functions module
+======================================================================*/
final class TaskRunner extends Thread
{	
    private final MainCanvas screen;
    TaskRunner(MainCanvas screen)
    {
        this.screen = screen;
    }
    
    public final void run()
    {
        int selected = ((ListMenu) screen.downloadList).selectedIndex;
        // A value of -1 means nothing is selected, and only the redisplay below runs.
        if (selected != - 1)
        {
            String item = ((ListMenu) screen.downloadList).getItemText(selected); //cleanup
            MidletMain.scheduler.removeEntry(item);
            DownloadTask task = (DownloadTask)(MidletMain.taskQueue.getTask(selected).elementAt(4));
            task.paused = true;
            ((ListMenu) screen.downloadList).removeItem(selected);
            // The same index is used for the screen list and the queue, so both must stay in the
            // same order.
            MidletMain.taskQueue.removeTask(selected);
        }
        screen.showDownloadList();
    }
}
