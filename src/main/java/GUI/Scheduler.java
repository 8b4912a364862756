/*
 * Polls the clock and launches each download whose scheduled hour and minute have come, then drops
 * its entry. Entries live in three parallel vectors (name, hour, minute) that must stay aligned by
 * index. Each pass rereads the "Timer" record for its sleep interval and its on/off flag.
 */
package GUI;

import java.util.Calendar;
import java.util.Vector;

/* Начинает скачивание в заданное время */
public final class Scheduler implements Runnable {
	 /**
	  * Index 0 holds names, 1 hours and 2 minutes; hours and minutes are parsed as decimal text.
	  */
	 Vector entries[] = new Vector[3];
	 boolean running = true;
	 private StorageHelper settings =
	    	new StorageHelper();

	 public Scheduler() {
		 entries[0] = new Vector();
		 entries[1] = new Vector();
		 entries[2] = new Vector();
	 }
	 /* Удаляем задание по имени */
	 public final void removeEntry(String name) {
		 int index; 
		 // Only the first entry with this name is removed.
		 if (( index = entries[0].indexOf(name)) != -1) {
			 entries[0].removeElementAt(index);
			 entries[1].removeElementAt(index);
			 entries[2].removeElementAt(index);
		 }
	 }
	 
	 public final void run() {
		 while(running)
		  {
		    Calendar calendar;	
		    calendar = Calendar.getInstance();
		    String enabledText = "";
		    String intervalText = "";
            try {
		    enabledText = 
		    	settings.readRecord("Timer", 2);
            intervalText =
            	settings.readRecord("Timer", 1);
            }
            catch (Throwable e) { }
            // If no interval is stored, or reading fails, the interval defaults to 10000 ms and
            // the loop stays on.
            if ("".hashCode() == intervalText.hashCode()) { 
            	intervalText = "10000";
        		enabledText = "0";
        	}
            // Only "0" keeps running true; any other value ends the loop after this pass.
            if ("0".hashCode() == enabledText.hashCode()) {
            	running = true;
            } else {
            	running = false;
            }
		    // A bad hour or minute value silently ends the rest of this pass; the entries are
		    // checked again after the sleep.
		    try {
		    	for (int i = 0;
		    	i < entries[0].size(); i++) {
		    		String key = 
		    			String.valueOf(entries[0].elementAt(i));
		    		int position = entries[0].indexOf(key);
		    		if (calendar.get(Calendar.HOUR_OF_DAY) == 
		    			Integer.parseInt (String.
		    					valueOf (entries[1].elementAt(position)))) {
		    		key = 
		    			String.valueOf(entries[0].elementAt(i));
		    		position = entries[0].indexOf(key);
		    		if (calendar.get(Calendar.MINUTE) == 
		    			Integer.parseInt (String.
		    					valueOf (entries[2].elementAt(position)))) {
		    			key = 
		    			String.valueOf(entries[0].elementAt(i));
		    			// запускается задание этой записи, а не выделенное
		    			ListMenu list = (ListMenu) MidletMain.screen.downloadList;
		    			// The row is found by label hash in the download list, and its index is
		    			// the task index that launch uses.
		    			int task = 0;
		    			while (task < MidletMain.taskQueue.items.size() && list.getItemText(task).hashCode() != key.hashCode()) task++;
		    			if (task < MidletMain.taskQueue.items.size()) list.launch(task); // задания уже нет в списке: запись только удаляется
		    			removeEntry(key);	
		    			i--; // на место удалённой записи встала следующая
		    			}
		    		}
		    	}
		    }
		    catch (Throwable e)
		    {
		    	
		    } 
		    try {
		      Thread.sleep(Integer.parseInt (intervalText));
		    }
		    catch(InterruptedException interruptedexception) { }
		  }
	 }
}
