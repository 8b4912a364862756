/*
 * MIDlet entry point that builds the program's shared objects once and keeps them in static
 * fields, so other screens reach them through this class. startApp creates the queue, log buffer,
 * scheduler, memory monitor and main canvas. It shows a progress form while StorageHelper.loadAll
 * restores saved data, starts the progress and scheduler threads, and optionally starts the heap
 * cleaner. It then switches to the main canvas. quit saves everything back before telling the
 * platform the MIDlet has finished.
 */
package GUI;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MidletMain extends MIDlet
{  
    static MainCanvas screen = null;
    static MidletMain instance = null;
    static TaskQueue taskQueue;
    static LogBuffer logBuffer;
    static QueueProgressForm progressScreen;
    static MemoryMonitor heapCleaner;
    static String version = "2.1";
    static Scheduler scheduler;
    public void startApp()
    {
        if (instance == this) return; // после паузы телефон снова вызывает startApp: программа уже работает
        taskQueue = new TaskQueue();
        logBuffer = new LogBuffer();
        
        scheduler = new Scheduler();
        heapCleaner = new MemoryMonitor();
        
        screen = new MainCanvas();
        
        // Set before the progress form is displayed, because the display call below goes through
        // instance.
        instance = this;
        
        progressScreen = new QueueProgressForm();
        Display.getDisplay(MidletMain.instance).setCurrent(progressScreen);
        
        Thread t = new Thread(progressScreen);
        StorageHelper record = new StorageHelper();
        // loadAll runs on this thread and finishes before the progress and scheduler threads are
        // started.
        record.loadAll();
        t.start();
        Thread schedulerThread = new Thread(scheduler);
        schedulerThread.start();
        
        StorageHelper codeReader = new StorageHelper();
        String code = codeReader.readRecord("HeapClean", 1);
        // An empty setting counts as "0"; only a stored "1" marks the cleaner running and starts
        // its thread.
        if (code.hashCode() == "".hashCode()) code = "0"; 
        if (code.hashCode() == "1".hashCode()) {
            heapCleaner.running = true;
            Thread cleaner = new Thread(heapCleaner);
            cleaner.start();
        }
        
        Display.getDisplay(MidletMain.this).setCurrent(screen);
        
    }
    
    public void pauseApp()
    {
        
    }
    
    public void destroyApp(boolean unconditional)
    {   
    	
    }
    
    public static void quit() {
        StorageHelper record = new StorageHelper();
        record.saveAll();
        instance.destroyApp(true);
        instance.notifyDestroyed();
        // Cleared so that a later startApp call is not stopped by the instance == this check and
        // builds everything again.
        instance = null;
    }
 }
