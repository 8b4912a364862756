/*
 * Text entry box for a download address that feeds its result back into an AddDownloadForm. On OK
 * it copies the text into the form's url field and fills the file name field from the address.
 * Every command returns to that form.
 */
package GUI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class UrlInputBox extends TextBox implements CommandListener 
{
    private AddDownloadForm form;
    
    public UrlInputBox(AddDownloadForm form)
    {
        super("Ввод адреса", "http://www.", 768, TextField.EMAILADDR);
        this.form = form;
        try
        {
            this.setCommandListener(this);
            this.addCommand(new Command("OK", Command.OK, 1));
            this.addCommand(new Command("Отмена", Command.CANCEL, 1));
        }
        catch (Exception e) 
        { 
            e.printStackTrace();
        }
    }

    public final void commandAction(Command c,  Displayable s)
    {   
        if (c.getCommandType() == Command.OK) 
        {   
            form.urlField.setString(this.getString());
            try 
            {
                form.fileNameField.setString(this.getString().substring(this.getString().lastIndexOf('/') + 1, this.getString().length()));
            }
            catch (Throwable e) {}
        } 
        c.getCommandType();
        // Reached for OK and Cancel alike, so Cancel returns without changing the form.
        Display.getDisplay(MidletMain.instance).setCurrent(form);
    }  
}
