/*
 * Background task that blanks the MIDlet's display, then has the owning MainCanvas show its
 * download list.
 */
package GUI;

import javax.microedition.lcdui.Display;

final class ClearDisplayThread extends Thread {
    private final MainCanvas owner;

    ClearDisplayThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        Display.getDisplay(MidletMain.instance).setCurrent(null);
        this.owner.showDownloadList();
    }
}
