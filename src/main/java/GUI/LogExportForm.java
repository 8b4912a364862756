package GUI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form that exports the log of a queue item to a file.
 */

// Extends the Form, implements the commandListener
public final class LogExportForm extends Form implements CommandListener{
    /**
     * These fields are package-visible because FileBrowser writes folderField directly.
     */
    TextField urlField;    // url field string
    TextField fileNameField;    // file name string
    TextField folderField;    // folder to save string field

    /**
     * Each field accepts up to 150 characters.
     */
    public LogExportForm(){
        super("Экспорт лога");

        // set the components
        urlField = new TextField("", "", 150, TextField.URL);
        fileNameField = new TextField("", "", 150, TextField.ANY);
        folderField = new TextField("", "", 150, TextField.ANY);

        try{
            // sets event listener
            setCommandListener(this);

            // add the appropriate commands: back, select folder, export
            this.addCommand(new Command("Назад",Command.BACK,1)); 
            // Commands are told apart only by type, so HELP stands for folder choice and each type
            // must stay unique on this form.
            this.addCommand(new Command("Выбрать папку",Command.HELP,1));
            this.addCommand(new Command("Экспорт",Command.OK,1));

            // add urlField to the Form
            urlField.setLabel("URL:");
            urlField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
            append(urlField);

            // add fileNameField and folderField to the Form
            append(fileNameField);
            append(folderField);
            fileNameField.setLabel("Имя файла:");
            fileNameField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);

            folderField.setLabel("Пака сохранения:");
            folderField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Processes the commandAction event
    public final void commandAction(Command command, Displayable displayable){

            // the case when event is "back command"
            if (command.getCommandType() == Command.BACK){
                // Back returns to the main canvas, not to the previous screen.
                Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);
            }
            // the case when event is "foldersetting command"
            else if (command.getCommandType() == Command.HELP){
                //set the contents of the folderField
            	FileBrowser folderSetScreen;

            	// A fresh browser each time, so folder choice always starts from the roots.
            	folderSetScreen = new FileBrowser(this);
            	// Cancel in the browser comes back to this form.
            	folderSetScreen.returnScreen = this;

            	Display.getDisplay(MidletMain.instance).setCurrent(folderSetScreen);
            }
            // the case when event is "ok command"
            else if (command.getCommandType() == Command.OK){
            	FileSaver fs = new FileSaver();
            	// Folder and name are joined with no separator: "root1/logs/" + "a.txt" gives
            	// "root1/logs/a.txt", so the folder text must end with '/'.
            	fs.writeLines(urlField.getString(), folderField.getString()+fileNameField.getString());
            }
    }

}
