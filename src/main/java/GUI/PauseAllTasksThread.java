package GUI;

/**
 * Pauses every task in the download queue.
 */
final class PauseAllTasksThread extends Thread{
 	    // instance of MainCanvas
 	    private final MainCanvas canvas;

 	    PauseAllTasksThread(final MainCanvas c){
 	        this.canvas = c;
 	    }

 		public final void run(){
            int i;

 		   canvas.showDownloadList();

			//------------- Pause all tasks in queue -------------
			for (i=0; i<MidletMain.taskQueue.items.size(); ++i){
	            // element 4 of a queue entry holds its download task
	            DownloadTask task = (DownloadTask) MidletMain.taskQueue.getTask(i).elementAt(4);
	            task.paused = true;

		     }
			//------------------------------------------------------

 		}
}
