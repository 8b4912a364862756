/*
 * Builds and shows the settings menu on the owner canvas. It creates one callback thread per
 * action and switches owner.currentScreen to settingsMenu. Then it loads an icon for each of the
 * nine labeled entries and passes entries and callbacks to setup before showing the menu.
 */
package GUI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

final class MenuInitThread extends Thread {
    private final MainCanvas owner;

    MenuInitThread(MainCanvas mainCanvas) {
        this.owner = mainCanvas;
    }

    public final void run() {
        try {
            // The array has ten slots but only nine callbacks are created, so index 9 stays null.
            // Callbacks are listed in the same order as the nine menu items below.
            Thread[] callbacks = new Thread[10];
            callbacks[0] = new LogScreenOpener(owner);
            callbacks[1] = new SettingsOpener(owner);
            callbacks[2] = new OpenNetworkSettingsThread(owner);
            callbacks[3] = new OpenViewerThread(owner);
            callbacks[4] = new ControlMenuThread(owner);
            callbacks[5] = new OpenPanelThread(owner);
            callbacks[6] = new OpenSettingsThread(owner);
            callbacks[7] = new OpenTimerSettingsThread(owner);
            callbacks[8] = new UpdateThread(owner);
            // currentScreen is switched before the icons load. If a load fails, it already points
            // at a menu that was never set up or shown.
            owner.currentScreen = owner.settingsMenu;
            Vector<MenuItem> items = new Vector<MenuItem>();
            // Image.createImage throws IOException when the resource is missing. The catch below
            // then skips both setup and show.
            items.addElement(new MenuItem("Отображение", Image.createImage("/images/prop/img_view.png")));
            items.addElement(new MenuItem("Оповещение", Image.createImage("/images/prop/img_action.png")));
            items.addElement(new MenuItem("Сеть", Image.createImage("/images/prop/img_network.png")));
            items.addElement(new MenuItem("Буфер", Image.createImage("/images/prop/img_buffer.png")));
            items.addElement(new MenuItem("Упр. сервисами", Image.createImage("/images/prop/img_servicesprop.png")));
            items.addElement(new MenuItem("Хранение", Image.createImage("/images/prop/img_save.png")));
            items.addElement(new MenuItem("АвтоHEAP", Image.createImage("/images/prop/img_heap.png")));
            items.addElement(new MenuItem("Таймер", Image.createImage("/images/prop/img_timer.png")));
            items.addElement(new MenuItem("Отмена", Image.createImage("/images/img_back.png")));
            owner.settingsMenu.setup(-20, -40, -1, -1, "Настройки", items, callbacks);
            owner.settingsMenu.show(true);
        }
        catch (IOException exc) {
            exc.printStackTrace();
        }
    }
}
