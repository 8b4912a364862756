/*
 * Opens the log context menu from a background thread: currentScreen is pointed at logMenu, four
 * captioned items with JAR icons are built, and logMenu is configured with them and four callback
 * threads, then shown. If any icon fails to load, the IOException is printed and the menu is
 * neither set up nor shown, though currentScreen has already changed.
 */
package GUI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

final class LogMenuOpener extends Thread {

    private final MainCanvas owner;

    LogMenuOpener(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            // Колбеки
            Thread[] callbacks = new Thread[] {
                    new ViewLogThread(owner),
                    new ExportLogThread(owner),
                    new RemoveQueueItemThread(owner),
                    new RefreshOnlyThread(owner)};
            owner.currentScreen = owner.logMenu;
            // Список с заголовками
            Vector items = new Vector();
            // Лог
            items.addElement(new MenuItem("Лог загрузки",
                    Image.createImage("/images/wnd/log_img.png")));
            // Экспорт
            items.addElement(new MenuItem("Экспорт лога",
                    Image.createImage("/images/wnd/export_log_img.png")));
            // Очистка
            items.addElement(new MenuItem("Очистить лог",
                    Image.createImage("/images/wnd/clearlog_img.png")));
            // Отмена
            items.addElement(new MenuItem("Отмена",
                    Image.createImage("/images/img_back.png")));
            // Запуск
            owner.logMenu.setup(-owner.getWidth()
                    - 20, -40, -1, -1,
                    "Задача", items, callbacks);
            owner.logMenu.show(true);
        } catch (IOException exc) {
            exc.printStackTrace();
        }
    }
}
