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
        MainCanvas mainCanvas = this.owner;
        try {
            Thread [] arrthread;
            arrthread = new Thread[10];
            arrthread[0] = new LogScreenOpener(mainCanvas);
            arrthread[1] = new SettingsOpener(mainCanvas);
            arrthread[2] = new OpenNetworkSettingsThread(mainCanvas);
            arrthread[3] = new OpenViewerThread(mainCanvas);
            arrthread[4] = new ControlMenuThread(mainCanvas);
            arrthread[5] = new OpenPanelThread(mainCanvas);
            arrthread[6] = new OpenSettingsThread(mainCanvas);
            arrthread[7] = new OpenTimerSettingsThread(mainCanvas);
            arrthread[8] = new UpdateThread(mainCanvas);
            mainCanvas.currentScreen = mainCanvas.settingsMenu;
            Vector<MenuItem> vector = new Vector<MenuItem>();
            vector.addElement(new MenuItem("\u041e\u0442\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435", Image.createImage("/images/prop/img_view.png")));
            vector.addElement(new MenuItem("\u041e\u043f\u043e\u0432\u0435\u0449\u0435\u043d\u0438\u0435", Image.createImage("/images/prop/img_action.png")));
            vector.addElement(new MenuItem("\u0421\u0435\u0442\u044c", Image.createImage("/images/prop/img_network.png")));
            vector.addElement(new MenuItem("\u0411\u0443\u0444\u0435\u0440", Image.createImage("/images/prop/img_buffer.png")));
            vector.addElement(new MenuItem("\u0423\u043f\u0440. \u0441\u0435\u0440\u0432\u0438\u0441\u0430\u043c\u0438", Image.createImage("/images/prop/img_servicesprop.png")));
            vector.addElement(new MenuItem("\u0425\u0440\u0430\u043d\u0435\u043d\u0438\u0435", Image.createImage("/images/prop/img_save.png")));
            vector.addElement(new MenuItem("\u0410\u0432\u0442\u043eHEAP", Image.createImage("/images/prop/img_heap.png")));
            vector.addElement(new MenuItem("\u0422\u0430\u0439\u043c\u0435\u0440", Image.createImage("/images/prop/img_timer.png")));
            vector.addElement(new MenuItem("\u041e\u0442\u043c\u0435\u043d\u0430", Image.createImage("/images/img_back.png")));
            mainCanvas.settingsMenu.setup(-20, -40, -1, -1, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", vector, arrthread);
            mainCanvas.settingsMenu.show(true);
            return;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return;
        }
    }
}
