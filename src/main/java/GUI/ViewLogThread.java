/*
 * Runs as a thread that shows the download list and, if an entry is selected, fills a list screen
 * with every log buffer entry found for that entry's text, each row with the same icon.
 */
package GUI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Shows the log entries of the selected queue item in a list.
 */
final class ViewLogThread extends Thread{
 	    // instance of MainCanvas
 	    private final MainCanvas canvas;

 	    ViewLogThread(final MainCanvas c){
 	        this.canvas = c;
 	    }

	 	public final void run(){
		   this.canvas.showDownloadList();
		   
		   int selectedIndex = ((ListMenu) MidletMain.screen.downloadList).selectedIndex;
			if(selectedIndex != -1){
				Image logImg = null;
				try{
					// If the icon fails to load, logImg stays null and is still passed to each
					// append.
					logImg = Image.createImage("/images/download/logitem.png");
				} catch(IOException e) {}

				
				String itemName = ((ListMenu) MidletMain.screen.downloadList).getItemText(selectedIndex);

			    Vector log = MidletMain.logBuffer.findEntries(itemName);

				LoadLogList listLog = new LoadLogList();

				for (int i=0; i<log.size(); ++i){
					listLog.append(String.valueOf(log.elementAt(i)), logImg);
				}
				Display.getDisplay(MidletMain.instance).setCurrent(listLog);
			}
		}
}
