package GUI;

import javax.microedition.lcdui.Display;

final class OpenInfoScreenThread extends Thread {
    private final MainCanvas owner;

    OpenInfoScreenThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        UpdateCheckForm updateCheckForm;
        UpdateCheckForm updateCheckForm2 = updateCheckForm = new UpdateCheckForm();
        updateCheckForm2.backScreen = MidletMain.screen;
        Display.getDisplay(MidletMain.instance).setCurrent(updateCheckForm2);
        this.owner.showDownloadList();
    }
}
