/*
 * Holds the list of downloads, each stored as a ten-element Vector in a fixed order: url, folder,
 * file name, priority, task object, resume flag, login, password, start percent and end percent.
 * Numbers and flags are kept as strings, so an entry can be rebuilt from text. refreshTasks walks
 * every entry and replaces slot 4 with a new DownloadTask built from the other slots. It also adds
 * each url to the main screen's download list with a paused icon.
 */
package GUI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TaskQueue
{	
    Vector items = new Vector();
    private boolean overload = true;

    public TaskQueue() 
    {
        this.items = new Vector();
    }
    
    public final void addTask(String url, String folder, String fileName, int priority, DownloadTask task, boolean resume, String login, String password, int startPercent, int endPercent)
    {	
        // This local Vector shadows the field; it becomes one entry and is appended to this.items
        // at the end.
        Vector items = new Vector();
        items.addElement(url);
        items.addElement(folder);
        items.addElement(fileName);
        items.addElement(String.valueOf(priority));
        items.addElement(task);
        items.addElement(String.valueOf(resume));
        items.addElement(login);
        items.addElement(password);
        items.addElement(String.valueOf(startPercent));
        items.addElement(String.valueOf(endPercent));
        this.items.addElement(items);
    }
    
     public final Vector getTask(int pos)
     {
         return (Vector) (this.items.elementAt(pos));
     }
     
     public final void removeTask(int pos)
     {
         this.items.removeElementAt(pos);
     }
     
     public final void refreshTasks()
     {
         StorageHelper checker = new StorageHelper();
         // Only an exact "false" in record 4 of "Overload" turns the global override off; any
         // other value turns it on for every rebuilt task.
         if (checker.readRecord("Overload", 4).hashCode() == "false".hashCode()) this.overload = false;
         else this.overload = true;
         Image deactivatedIcon = null;
         try
         {
             // If the icon cannot be loaded, it stays null and items are added without an icon.
             deactivatedIcon = Image.createImage("/images/download/paused.png");
         }
         catch (IOException e) 
         {
             
         }
         for(int i = 0; i < this.items.size(); i++)
         {    
            Vector header = (Vector)(this.items.elementAt(i));
            long size = Long.parseLong(String.valueOf(header.elementAt(4)));    
            boolean possibleOverload = false;
            // Either the entry's own slot 5 flag or the global setting is enough; for example,
            // slot 5 "false" with the override on still gives true.
            if (String.valueOf(header.elementAt(5)).hashCode() == "true".hashCode()) possibleOverload = true;
            if (this.overload == true) possibleOverload = true;       
            // Slots 3, 8 and 9 are parsed back from their string form; a non-numeric value throws
            // NumberFormatException, which is not caught here and ends the loop.
            header.setElementAt(new DownloadTask(String.valueOf(header.elementAt(0)), String.valueOf(header.elementAt(1)), String.valueOf(header.elementAt(2)), Integer.parseInt(String.valueOf(header.elementAt(3))), possibleOverload, String.valueOf(header.elementAt(6)), String.valueOf(header.elementAt(7)), Long.parseLong(String.valueOf(header.elementAt(8))), Long.parseLong(String.valueOf(header.elementAt(9)))), 4);
            // Any failure adding to the on-screen list is ignored, so the remaining entries are
            // still rebuilt.
            try
            {
                ((ListMenu) MidletMain.screen.downloadList).addItem(String.valueOf(header.elementAt(0)), deactivatedIcon);
            }
            catch (Throwable every)
            {}
         }
     }
}
