/*
 * Opens the per-task submenu from a background thread: it points currentScreen at taskSubmenu,
 * builds three captioned items with icons loaded from the JAR, passes them with three callback
 * threads to setup and shows the menu. An icon that cannot be loaded ends the run with a printed
 * stack trace before setup, so the menu stays hidden.
 */
package GUI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

final class TaskMenuOpener extends Thread {

    private final MainCanvas owner;

    TaskMenuOpener(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            // Колбеки
            Thread[] callbacks = new Thread[] {
                    new EditItemLoader(owner),
                    new ShowDetailsThread(owner),

                    new SignalThread(owner)};
            owner.currentScreen = owner.taskSubmenu;
            // Список с заголовками
            Vector items = new Vector();
            // Дублирование
            items.addElement(new MenuItem("Дублировать",
                    Image.createImage("/images/wnd/duplicate_img.png")));
            // Смена приоритета
            items.addElement(new MenuItem("Сменить приоритет",
                    Image.createImage("/images/wnd/priority_img.png")));
            // Отмена
            items.addElement(new MenuItem("Отмена",
                    Image.createImage("/images/img_back.png")));
            // Запуск
            owner.taskSubmenu.setup(-owner.getWidth()
                    - 20, -40, -1, -1,
                    "Задача", items, callbacks);
            owner.taskSubmenu.show(true);
        } catch (IOException exc) {
            exc.printStackTrace();
        }
    }
}
