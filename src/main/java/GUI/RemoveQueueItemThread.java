package GUI;

import java.util.Vector;

/**
 * Clears the log entries of the selected queue item.
 */
final class RemoveQueueItemThread extends Thread{
 	    // instance of MainCanvas
 	    private final MainCanvas canvas;

 	    RemoveQueueItemThread(final MainCanvas c){
 	        this.canvas = c;
 	    }

	 	public final void run(){
		   // Shows the download list before reading its selection.
		   this.canvas.showDownloadList();
		   
		   //-------- clear the log of the selected item
		   ListMenu list = (ListMenu) MidletMain.screen.downloadList;
			int index = list.selectedIndex;

			if(index != -1){
				// The item text is the key into the log buffer.
				String itemName = ((ListMenu) MidletMain.screen.downloadList).getItemText(index);
				
				// column 0 of the log buffer holds item names, column 1 their log entries
				int position = MidletMain.logBuffer.lists[0].indexOf(itemName);
				if(position != -1){
					// Replaced by an empty Vector rather than removed, so both columns keep the
					// same positions.
					MidletMain.logBuffer.lists[1].setElementAt(new Vector(), position);
				}
			}
			
		}
}
