/*
 * Builds and opens the queue context menu on a background thread. It points the canvas's
 * currentScreen at queueMenu, creates four captioned items with icons loaded from the JAR, pairs
 * them with a callback array, configures queueMenu and shows it. An icon that fails to load ends
 * the run with a printed stack trace before setup, while currentScreen has already been switched.
 */
package GUI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

final class ImportMenuOpener extends Thread {

    private final MainCanvas owner;

    ImportMenuOpener(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            // Колбеки (пятый слот остаётся пустым)
            Thread[] callbacks = new Thread[] {
                    new OpenLogScreenThread(owner),
                    new StartAllTasksThread(owner),
                    new PauseAllTasksThread(owner),
                    new RefreshCanvasThread(owner),
                    null};
            owner.currentScreen = owner.queueMenu;
            // Список с заголовками
            Vector items = new Vector();
            // Импорт
            items.addElement(new MenuItem("Импорт списка",
                    Image.createImage("/images/wnd/import_list_img.png")));
            // Старт
            items.addElement(new MenuItem("Стартовать все",
                    Image.createImage("/images/item_menu/img_start.png")));
            // Пауза
            items.addElement(new MenuItem("Приостановить все",
                    Image.createImage("/images/item_menu/img_pause.png")));
            // Отмена
            items.addElement(new MenuItem("Отмена",
                    Image.createImage("/images/img_back.png")));
            // Запуск
            owner.queueMenu.setup(-owner.getWidth() - 20, -40, -1, -1,
                    "Задача", items, callbacks);
            owner.queueMenu.show(true);
        } catch (IOException exc) {
            exc.printStackTrace();
        }
    }
}
