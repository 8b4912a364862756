package GUI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Form that changes the priority of a queued download task.
 */

// Extends the Form, implements the commandListener

public final class PriorityForm extends Form implements CommandListener{
    private int itemIndex = 0; // index of the selected item in queue
    private Gauge priorityGauge; // task priority value

    /**
	 * Constructor with the parameter
	 *
	 * @param index index of the selected queue item
	 */
    public PriorityForm(int index){
        super("Смена приортета");

        itemIndex = index;
        // Interactive gauge from 0 to 10, starting at 0.
        priorityGauge = new Gauge("",true,10,0);

        try{
            // sets event listener
            setCommandListener(this);

            // add the appropriate commands: back, ok
            addCommand(new Command("Назад",Command.BACK,1));
            addCommand(new Command("OK",Command.OK,1));

            // adds priority value component to the Form
            priorityGauge.setLabel("Приоритет");
            priorityGauge.setLayout(Gauge.LAYOUT_LEFT | Gauge.LAYOUT_TOP | Gauge.LAYOUT_EXPAND | Gauge.LAYOUT_VEXPAND);
            // -1 lets the device choose the width and height.
            priorityGauge.setPreferredSize(-1,-1);
            // element 4 of a queue entry holds its download task
            DownloadTask task = (DownloadTask) MidletMain.taskQueue.getTask(itemIndex).elementAt(4);
            priorityGauge.setMaxValue(10);
            // Gauge clamps a priority outside 0..10 to the nearest end.
            priorityGauge.setValue(task.priority);
            append(priorityGauge);

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    // Processes the commandAction event
    public final void commandAction(Command command, Displayable displayable){

            // the case when event is "back command"
            if (command.getCommandType() == Command.BACK){
                Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);
            }
            else if (command.getCommandType() == Command.OK){
                DownloadTask task = (DownloadTask) MidletMain.taskQueue.getTask(itemIndex).elementAt(4);
                // The task keeps the gauge value as is: 0 stays 0 in the task while its thread
                // gets 1. The top value 10 equals Thread.MAX_PRIORITY.
                task.priority = priorityGauge.getValue();
                // the gauge starts at 0, thread priorities start at Thread.MIN_PRIORITY; a task not yet started has no thread
                if (task.thread != null) task.thread.setPriority(Math.max(Thread.MIN_PRIORITY, task.priority));
                Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);
            }

    }

}
