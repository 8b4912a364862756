/*
 * Settings screen with one checkbox that turns logging on or off. The constructor reads record 1
 * of the "Logs" store through StorageHelper and sets the box from it. OK writes the box state back
 * to "Logs". Both OK and Back return to the screen held in previous, which the caller assigns.
 */
package GUI;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class LogSettingsForm extends Form implements CommandListener
{
    Displayable previous = null;
    private StorageHelper storage = new StorageHelper();
    private ChoiceGroup options = new ChoiceGroup("", Choice.MULTIPLE);
    
    public LogSettingsForm()
    {
        super("Настройка логов");
        try
        {
            this.setCommandListener(this);
            this.addCommand(new Command("Назад", Command.BACK, 1));
            this.addCommand(new Command("OK", Command.OK, 1));
            
            options.setLabel("Включение, выключение сервисов: ");
            options.setLayout(ChoiceGroup.LAYOUT_LEFT | ChoiceGroup.LAYOUT_TOP | ChoiceGroup.LAYOUT_EXPAND | ChoiceGroup.LAYOUT_VEXPAND);
            options.append("Вести логи", null);
            // Only an exact "false" unticks the box; any other stored value leaves logging
            // switched on.
            if (storage.readRecord("Logs", 1).hashCode() == "false".hashCode()) options.setSelectedIndex(0, false);
            else options.setSelectedIndex(0, true);
            this.append(options); 
        }
        catch (Exception e) 
        { 
            e.printStackTrace();
        }
    }

     public final void commandAction(Command c,  Displayable s)
    {   
            if (c.getCommandType() == Command.BACK) 
                {Display.getDisplay(MidletMain.instance).setCurrent(previous);
            } else if(c.getCommandType() == Command.OK) {	
                // String.valueOf on a boolean yields "true" or "false", the same text the
                // constructor compares against.
                storage.writeRecord("Logs", String.valueOf(options.isSelected(0)));
            Display.getDisplay(MidletMain.instance).setCurrent(previous);
            } 
    }  
}
