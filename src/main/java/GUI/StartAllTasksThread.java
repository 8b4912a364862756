package GUI;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Starts every task in the download queue.
 */
final class StartAllTasksThread extends Thread{
 	    // instance of MainCanvas
 	    private final MainCanvas canvas;

 	    StartAllTasksThread(final MainCanvas c){
 	        this.canvas = c;
 	    }

        public final void run(){
            int i;
 		   canvas.showDownloadList();
            //------------- Starts all tasks in queue -------------
			for (i=0; i<MidletMain.taskQueue.items.size(); ++i){
				// marks the list item as started
				String label = ((ListMenu) MidletMain.screen.downloadList).getItemText(i);
				Image img = null;
				try{
					// A missing image leaves img null and the item is shown without an icon.
					img = Image.createImage("/images/download/started.png");
				} catch(IOException e) {}

				((ListMenu) MidletMain.screen.downloadList).setItem(i, label, img);

				// element 4 of a queue entry holds its download task
				DownloadTask task = (DownloadTask) MidletMain.taskQueue.getTask(i).elementAt(4);
				// Cleared before the thread starts, so the task does not begin paused.
				task.paused = false;
				// Each run starts a new thread for every task in the queue.
				Thread thread = new Thread(task);
				thread.start();

			}
            //-----------------------------------------------------//

 		}
}
