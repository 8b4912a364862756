/*
 * Opens a DisplaySettingsForm on a separate thread, sets its return target to the current
 * MidletMain screen before showing it, and then calls the owner's showDownloadList.
 */
package GUI;

import javax.microedition.lcdui.Display;

final class LogScreenOpener extends Thread {

    private final MainCanvas owner;

    LogScreenOpener(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        DisplaySettingsForm settings =
                new DisplaySettingsForm();
        settings.returnScreen = MidletMain.screen;
        Display.getDisplay(MidletMain.instance).
                setCurrent(settings);
        this.owner.showDownloadList();
    }
}
