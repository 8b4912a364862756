/*
 * Persists the log buffer and task queue of MidletMain into RMS record stores, one string per
 * record, and rebuilds them at start. saveAll and loadAll first check flags in the "Save" store,
 * whose first record enables logs and whose second enables tasks. They then write or read flat
 * sequences of records, regrouped by marker strings or by a saved field count. Each public helper
 * opens its store, creating it if absent, does one operation and closes it in finally. Errors are
 * printed or swallowed, leaving defaults such as an empty string or zero.
 */
package GUI;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class StorageHelper
{
    private String storeName = "";
    private int bufferSize = 1024;
    
    /**
     * Returns how many records the store holds; a failure to open or enumerate leaves the result
     * at zero.
     */
    private int countRecords(String slotName)
    {
        RecordStore store = null;
        RecordEnumeration enumeration = null;
        storeName = slotName;
        int records = 0;
        try
        {           
            store = RecordStore.openRecordStore(storeName, true);   
            enumeration = store.enumerateRecords(null, null, false);
            records = enumeration.numRecords();
        }
        catch (Exception e) 
        {
            e.printStackTrace();  
        }
        finally 
        { 
            if (store != null) 
            { 
                try 
                {
                    store.closeRecordStore();
                }
                catch(Exception e)
                {
                    System.out.println("Error: " + e.getMessage());
                }
            }
        }
        return records;
    }

    /**
     * Returns the pos-th record, counting from 1, in the enumeration's order, or an empty string
     * if the store is short or anything fails. With pos 3 the loop skips two records and the third
     * is decoded with the platform default charset.
     */
    public final String readRecord(String slotName, int pos)
    {
        RecordStore store = null;
        RecordEnumeration enumeration = null;
        String record = new String();
        storeName = slotName;
        try
        {           
            store = RecordStore.openRecordStore(storeName, true);
            enumeration = store.enumerateRecords(null, null, false);
            int num = enumeration.numRecords();
            for (int i = 0; i != pos - 1; i++)
            {
                try 
                {
                    // The read only advances the enumeration; an invalid record id is ignored and
                    // the loop still moves on.
                    byte [] data = enumeration.nextRecord();
                }
                catch (InvalidRecordIDException e) {}
            }
            try 
            {
                byte [] data = enumeration.nextRecord();
                record = new String(data);
            }
            catch (Throwable e) {}
        }
        catch (Throwable e)
        {
            e.printStackTrace();  
        }
        finally 
        { 
            if (store != null) 
            { 
                try 
                {
                    store.closeRecordStore();
                }
                catch(Exception e)
                {
                    System.out.println("Error: " + e.getMessage());
                }
            }
        }
    return record;
    }
    
    /**
     * Removes the whole store so later writes start from an empty one; a missing store or any
     * other store error is ignored.
     */
    private void deleteStore(String slotName)
    {
        storeName = slotName;
        try 
        {
            RecordStore.deleteRecordStore(storeName);
        }
        catch (RecordStoreException rse) {}
    }
    
    /**
     * Appends the string as a new record in default-charset bytes, creating the store if needed;
     * existing records are kept.
     */
    public final void writeRecord(String slotName, String data)
    {
        RecordStore store = null;
        byte [] temp = data.getBytes();
        storeName = slotName;
        try
        {           
            store = RecordStore.openRecordStore(storeName, true);
            store.addRecord(temp, 0, temp.length);
        }
        catch (Exception e) 
        {
            e.printStackTrace();  
        }
        finally 
        { 
            if (store != null) 
            { 
                try 
                {
                    store.closeRecordStore();
                }
                catch(Exception e)
                {
                    System.out.println("Error: " + e.getMessage());
                }
            }
        }
    }
    
    /**
     * Writes the log buffer to "logs": every name, then a "===" marker, then each name's entry
     * list followed by a "---" marker. For names A and B with lists [x] and [y, z] the records are
     * A, B, ===, x, ---, y, z, ---.
     */
    private void saveLogs()
    {
        // The flag test compares hash codes rather than contents, so any string with the same hash
        // as "true" also enables saving.
        if (readRecord("Save", 1).hashCode() == "true".hashCode())
        {
            try 
            {    
                StorageHelper temp = new StorageHelper();
		//saving
                temp.deleteStore("logs");
                for (int i = 0; i < MidletMain.logBuffer.lists[0].size(); i++)
                {
                    String key = String.valueOf(MidletMain.logBuffer.lists[0].elementAt(i));
                    temp.writeRecord("logs", key);
                }
                temp.writeRecord("logs", "===");
                for (int i = 0; i < MidletMain.logBuffer.lists[1].size(); i++)
                {
                    Vector list = (Vector) (MidletMain.logBuffer.lists[1].elementAt(i));
                    for (int j = 0; j < list.size(); j++)
                    {
                        temp.writeRecord("logs", String.valueOf(list.elementAt(j)));
                    }
                    temp.writeRecord("logs", "---");
                }
            }
            catch (Throwable e) 
            { 
                
            }
        }
    }
    
    /**
     * Shows a progress form on its own thread and saves the logs. Then, if the second "Save"
     * record is "true", it writes each task entry field by field into "pumpTasks" and records the
     * field count, dropping every error silently.
     */
    public final void saveAll()
    {
        try
        {
            QueueProgressForm progress = new QueueProgressForm();
            Display.getDisplay(MidletMain.instance).setCurrent(progress);
            Thread t = new Thread(progress);
            t.start();
            this.saveLogs();
            /*saving tasks*/
            if (readRecord("Save", 2).hashCode() == "true".hashCode())
            {
                Vector queue = MidletMain.taskQueue.items;
                StorageHelper temp = new StorageHelper();
                //saving
                temp.deleteStore("pumpTasks");
                // count ends as the field count of the last entry, which loadAll uses as the width
                // of every entry.
                int count = 0, size = queue.size();
                for (int i = 0; i < size; i++)
                {
                    Vector entry = (Vector)(queue.elementAt(i));
                    count = entry.size();
                    // Percent of entries done before this one: entry i = 1 of 4 gives 25.
                    progress.queueGauge.setValue((i * 100)/size);
                    for (int j = 0; j < count; j++)
                    {
                        String temporaryString = String.valueOf(entry.elementAt(j));
                        // The fifth field is stored as the DownloadTask's offset when it holds
                        // one; otherwise its plain string form is kept.
                        if (j == 4) 
                        {
                            try 
                            {
                                temporaryString = String.valueOf(((DownloadTask)(entry.elementAt(j))).offset);
                            }
                            catch (ClassCastException e) 
                            {
                                
                            }
                        }
                        temp.writeRecord("pumpTasks", temporaryString);
                    }
                }
                // Stored one higher than the field count, and loadAll subtracts one again. With an
                // empty queue this writes "1".
                temp.writeRecord("itemsCount", String.valueOf(count + 1));
            }
        }
        catch (Throwable e) 
        {
            
        }
    }	
	
    /**
     * Rebuilds the log buffer and task queue from the stores written by saveAll, reading the same
     * "Save" flags, then refreshes the task queue even if loading failed. Loaded log items are
     * appended to the existing lists, while the task queue is replaced outright.
     */
    public final void loadAll()
    {
        try
        {
            //loading
            StorageHelper temp = this;
            if (readRecord("Save", 1).hashCode() == "true".hashCode())
            {
                try 
                {      
                    StorageHelper temp2 = new StorageHelper();
                    int counter = temp2.countRecords("logs");
                    boolean building = false;
                    Vector list = new Vector(), buffer = new Vector();
                    // Positions 1 to counter are read one by one, each call reopening the store
                    // and skipping to that position.
                    for (int i = 1; i <= counter; i ++)
                    {
                        buffer.addElement(temp2.readRecord("logs", i));
                    }
                    // The buffer is walked from its last element to its first, so the result
                    // matches the layout written by saveLogs only when the enumeration returns
                    // records newest first. Before "===" each record is a name; after it, records
                    // collect into a list that is appended at each "---".
                    for (int i = 0; i < buffer.size(); i++)
                    {
                        String key = String.valueOf(buffer.elementAt(buffer.size() - i -1));
                        if (building == false)
                        {  
                            if (key.hashCode() == "===".hashCode()) building = true;
                            else MidletMain.logBuffer.lists[0].addElement(key);
                        }
                        else 
                        {
                            if (key.hashCode() == "---".hashCode())
                            {
                                MidletMain.logBuffer.lists[1].addElement(list);
                                list = new Vector();
                            }
                            else 
                            {
                                list.addElement(key);
                            }
                        }
                    }
                }
                catch (Throwable e) 
                {  
                    
                }
            }
            if (temp.readRecord("Save", 2).hashCode() == "true".hashCode())
            {
                Vector queue = new Vector();
                StorageHelper loader = new StorageHelper();
                // counter becomes the number of fields per entry; a missing or non-numeric
                // itemsCount record makes parseInt throw, which sends control to the outer catch
                // and skips the task load.
                int counter = Integer.parseInt(loader.readRecord("itemsCount", 1)), count = 0;
                Vector entry = new Vector();
                counter -= 1;
                count = loader.countRecords("pumpTasks");
                for (int x = 1; x <= count; x++)
                {
                    String nextRecord;
                    try 
                    {
                        // Positions run from count down to 1, reversing the enumeration order as
                        // the log load does, while the gauge shows the share of records read.
                        nextRecord = loader.readRecord("pumpTasks", count - x + 1);
                        MidletMain.progressScreen.queueGauge.setValue((x * 100)/count);
                    }
                    catch (Throwable e) 
                    {
                        nextRecord = "";
                    }
                    System.out.println(nextRecord); 
                    entry.addElement(nextRecord);
                    // With 5 fields per entry and 15 records, entries close at x = 5, 10 and 15; a
                    // trailing partial group is never added to the queue.
                    if (x % counter == 0)   //new entry is parsed in every counter iterations
                    {
                        queue.addElement(entry);
                        entry = new Vector();
                    }
                }
                // The rebuilt queue replaces the old one only if every step above succeeded.
                MidletMain.taskQueue.items = queue; //replacing
            }
        }
        catch (Throwable e) 
        {
            
        }
        MidletMain.taskQueue.refreshTasks();
    }
}
