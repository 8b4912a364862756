package GUI;

import javax.microedition.lcdui.Display;

final class LogScreenOpener extends Thread {

    private final ItemOwner owner;

    LogScreenOpener(ItemOwner owner) {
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
