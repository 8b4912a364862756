/*
 * Opens the notification settings form on a separate thread. It builds a SettingsScreen and sets
 * its return target to the current MidletMain screen before showing its form, because Back and
 * Save switch to that target. It then calls the owner's showDownloadList.
 */
package GUI;

import javax.microedition.lcdui.Display;

final class SettingsOpener extends Thread {

    private final MainCanvas owner;

    SettingsOpener(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        SettingsScreen settings =
                new SettingsScreen(MidletMain.instance);
        settings.returnScreen = MidletMain.screen;
        Display.getDisplay(MidletMain.instance).setCurrent(
                settings.getForm());
        this.owner.showDownloadList();
    }
}
