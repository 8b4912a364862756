/*
 * Runs as a thread that shows the download list and, if an entry is selected, opens a log export
 * form prefilled with the entry's text and a log file name.
 */
package GUI;

import javax.microedition.lcdui.Display;

/**
 * Opens the log export form for the selected queue item.
 */
final class ExportLogThread extends Thread{
 	    // instance of MainCanvas
 	    private final MainCanvas canvas;

 	    ExportLogThread(final MainCanvas c){
 	        this.canvas = c;
 	    }

	 	public final void run(){
		   this.canvas.showDownloadList();
		   
		   int selectedIndex = ((ListMenu) MidletMain.screen.downloadList).selectedIndex;
			if(selectedIndex != -1){
				String itemName = ((ListMenu) MidletMain.screen.downloadList).getItemText(selectedIndex);
				
				LogExportForm log = new LogExportForm();
				log.urlField.setString(itemName);
				try{
					// Example: ".../dir/song.mp3" gives "song.log"; with no '.' after the last
					// '/', substring throws and the fallback name is set instead.
					log.fileNameField.setString(itemName.substring(itemName.lastIndexOf('/')+1,itemName.lastIndexOf('.'))+".log");				
				} catch (Throwable t){
					log.fileNameField.setString("MobilePump.log");
				}
				Display.getDisplay(MidletMain.instance).setCurrent(log);
			}
		}
}
