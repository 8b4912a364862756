/*
 * Settings screen with two checkboxes that choose whether download queues and logs are kept in
 * storage. The constructor reads the "Save" store through StorageHelper, using record 2 for the
 * queue box and record 1 for the logs box. OK writes both box states back to "Save" as "true" or
 * "false" and returns to previous. Back returns to previous without writing anything.
 */
package GUI;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public final class StorageSettingsForm extends Form implements CommandListener
{
    Displayable previous = null;
    private StorageHelper storage = new StorageHelper();
    private ChoiceGroup options = new ChoiceGroup("", Choice.MULTIPLE);
    
    public StorageSettingsForm()
    {
        super("Настройки хранения");
        try
        {
            this.setCommandListener(this);
            this.addCommand(new Command("Назад", Command.BACK, 1));
            this.addCommand(new Command("OK", Command.OK, 1));
            boolean saveQueue = false;
            boolean saveLogs = false;
            // Anything other than an exact "true" leaves the box unticked, so both kinds of saving
            // start off.
            if (storage.readRecord("Save", 2).hashCode() == "true".hashCode()) saveQueue = true;
            if (storage.readRecord("Save", 1).hashCode() == "true".hashCode()) saveLogs = true;
            // Image.createImage throws IOException if an icon resource cannot be read; the catch
            // below then ends setup, and the options group is never appended to the form.
            options.append("Очереди загрузок", Image.createImage("/images/prop/img_tasks.png"));
            options.append("Логи", Image.createImage("/images/prop/img_log.png"));
            options.setSelectedIndex(0, saveQueue);
            options.setSelectedIndex(1, saveLogs);
            options.setLabel("Хранить следующие объекты: ");
            options.setLayout(ChoiceGroup.LAYOUT_LEFT | ChoiceGroup.LAYOUT_TOP | ChoiceGroup.LAYOUT_EXPAND | ChoiceGroup.LAYOUT_VEXPAND);
            this.append(options); 
        }
        catch (Exception e) 
        { 
            e.printStackTrace();
        }
    }

    public final void commandAction(Command c, Displayable s)
    {   
            if (c.getCommandType() == Command.BACK) 
                {Display.getDisplay(MidletMain.instance).setCurrent(previous);
            } else if(c.getCommandType() == Command.OK) {	
                // The queue box state is written first and the logs box state second, each as the
                // text of a boolean.
                storage.writeRecord("Save", String.valueOf(options.isSelected(0)));
                storage.writeRecord("Save", String.valueOf(options.isSelected(1)));
            Display.getDisplay(MidletMain.instance).setCurrent(previous);
            } 
    }  
}
