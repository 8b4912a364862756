/*
 * Loads six integer settings from a StorageHelper under the record name "Action" and shows them in
 * numeric text fields on a form whose labels describe vibration durations in milliseconds. Save
 * writes them back. The constructor reads the values and fills the lazily created fields; getForm
 * then assembles the form once and registers this object as its command listener. Whoever opens
 * the screen sets returnScreen before showing getForm(), because both Back and Save switch the
 * display to it.
 */
package GUI;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class SettingsScreen
        implements CommandListener {

    /**
     * Used to look up this MIDlet's Display when switching screens.
     */
    private MIDlet midlet;


    private Form form;
    private StringItem vibrationHint;
    /**
     * Each of these six fields is created lazily by its matching getter; the constructor's int
     * locals with the same names shadow them.
     */
    private TextField successDelay;
    private TextField dynamicDelay;
    private TextField serverDelay;
    private TextField errorDelay;
    private TextField pauseDelay;
    private TextField closeDelay;

    /**
     * Backing store for all six values, each kept under the record name "Action".
     */
    private StorageHelper settings = new StorageHelper();

    // Команды
    private Command backCommand;
    private Command saveCommand;
    /**
     * Screen shown after Back or Save; it stays null until the opening code sets it.
     */
    Displayable returnScreen = null;

    public SettingsScreen(MIDlet midlet) {
        this.midlet = midlet;

        // These ints shadow the TextField fields of the same names, so inside the constructor the
        // fields are reached only through the getters.
        int successDelay, dynamicDelay, serverDelay, errorDelay, pauseDelay, closeDelay;
        // Each value is read by its own index: success 6, dynamic 5, server 4, error 3, pause 2,
        // close 1. Any Throwable from the read or from parseInt falls back to a fixed default; for
        // example, stored text "abc" makes parseInt throw, so successDelay becomes 1000.
        try {
            successDelay = Integer.parseInt(settings.readRecord(
                    "Action", 6));
        } catch (Throwable t) {
            successDelay = 1000;
        }
        try {


            dynamicDelay = Integer.parseInt(
                    settings.readRecord(
                            "Action", 5));
        } catch (Throwable t) {
            dynamicDelay = 1000;
        }
        try {

            serverDelay = Integer.parseInt(
                    settings.readRecord(
                            "Action", 4));
        } catch (Throwable t) {
            serverDelay = 500;
        }
        try {

            errorDelay = Integer.parseInt(
                    settings.readRecord(
                            "Action", 3));
        } catch (Throwable t) {
            errorDelay = 2000;
        }

        try {
            pauseDelay = Integer.parseInt(
                    settings.readRecord(
                            "Action", 2));
        } catch (Throwable t) {
            pauseDelay = 100;
        }
        try {

            closeDelay = Integer.parseInt(
                    settings.readRecord(
                            "Action", 1));
        } catch (Throwable t) {
            closeDelay = 0;
        }

        // The getters create the fields, and setString replaces their initial text with the loaded
        // values. setString throws IllegalArgumentException for text longer than the
        // four-character limit, such as a stored 12345, and nothing here catches it.
        getSuccessField().setString(String.valueOf(successDelay));
        getDynamicField().setString(String.valueOf(dynamicDelay));
        getServerField().setString(String.valueOf(serverDelay));
        getErrorField().setString(String.valueOf(errorDelay));
        getPauseField().setString(String.valueOf(pauseDelay));
        getCloseField().setString(String.valueOf(closeDelay));
    }

    /**
     * Makes next the current screen on this MIDlet's Display.
     */
    private void showScreen(Alert alert, Displayable next) {
        Display display = Display.getDisplay(midlet);
        display.setCurrent(next);

    }



    /**
     * Builds the form on the first call and returns the same instance afterwards. It adds the hint
     * text, the six fields in success, dynamic, server, error, pause, close order, and the Back
     * and Save commands. commandAction responds only after this has run, since it compares against
     * the form and command fields set here.
     */
    public final Form getForm() {
        if (form == null) {
            form = new Form("Настройка оповещения",
                    new Item[]{vibrationHint = new StringItem("Длительность вибрации при завершении операций (в мсек, отрицательное число для закрытия приложения). ", ""),
                            getSuccessField(), getDynamicField(), getServerField(),
                            getErrorField(), getPauseField(),
                            getCloseField()});
            form.addCommand(backCommand());
            form.addCommand(saveCommand());
            form.setCommandListener(this);
        }

        return form;
    }

    /**
     * Like the other five fields, this one accepts up to four characters under NUMERIC, so values
     * from -999 to 9999. Its initial text is replaced by the constructor.
     */
    private TextField getSuccessField() {
        if (successDelay == null) {
            successDelay = new TextField(
                    "При успешном завершении загрузки: ",
                    "1000", 4, TextField.NUMERIC);
        }
        return successDelay;
    }

    private TextField getDynamicField() {
        if (dynamicDelay == null) {
            dynamicDelay = new TextField(
                    "При динамическом завершении: ",
                    "1000", 4, TextField.NUMERIC);
        }
        return dynamicDelay;
    }

    private TextField getServerField() {
        if (serverDelay == null) {
            serverDelay = new TextField(
                    "При смене сервера: ",
                    "500", 4, TextField.NUMERIC);
        }
        return serverDelay;
    }

    private TextField getErrorField() {
        if (errorDelay == null) {
            errorDelay = new TextField(
                    "При ошибке: ",
                    "2000", 4, TextField.NUMERIC);
        }
        return errorDelay;
    }

    private TextField getPauseField() {
        if (pauseDelay == null) {
            pauseDelay = new TextField(
                    "При паузе: ",
                    "100", 4, TextField.NUMERIC);
        }
        return pauseDelay;
    }

    private TextField getCloseField() {
        if (closeDelay == null) {
            closeDelay = new TextField(
                    "При закрытии потока (любое завершение): ",
                    "0", 4, TextField.NUMERIC);
        }
        return closeDelay;
    }

    /**
     * Cached so that commandAction can match the pressed command by reference.
     */
    private Command backCommand() {
        if (backCommand == null) {
            backCommand = new Command("Назад",
                    Command.BACK, 0);
        }
        return backCommand;
    }

    private Command saveCommand() {
        if (saveCommand == null) {
            saveCommand = new Command("Сохранить",
                    Command.OK, 0);
        }
        return saveCommand;
    }



    /**
     * Events from any displayable other than this form are ignored. Back returns to returnScreen
     * without writing; Save writes all six field strings in success, dynamic, server, error,
     * pause, close order and then returns to returnScreen.
     */
    public final void commandAction(Command command,
                                    Displayable displayable) {
        if (displayable == form) {
            if (command == backCommand) {
                showScreen(null, returnScreen);
            } else if (command == saveCommand) {
                // Считывание и запись настроек
                settings.writeRecord(
                        "Action", getSuccessField().getString());
                settings.writeRecord(
                        "Action", getDynamicField().getString());
                settings.writeRecord(
                        "Action", getServerField().getString());
                settings.writeRecord(
                        "Action", getErrorField().getString());
                settings.writeRecord(
                        "Action", getPauseField().getString());
                settings.writeRecord(
                        "Action", getCloseField().getString());
                showScreen(null, returnScreen);
            }
        }
    }
}
