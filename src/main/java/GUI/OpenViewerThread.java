package GUI;

import javax.microedition.lcdui.Display;

//внутренний класс для ОТКРЫТЬ НАСТРОЙКИ ЯДРА
final class OpenViewerThread extends Thread {
    
    private final MainCanvas parent;
    
    OpenViewerThread(MainCanvas parameter){
        parent=parameter;
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
        //переключаемся на форму, которая позволяет прописать данные для второго буффера
        BufferSettingsForm form=new BufferSettingsForm();
        form.previousScreen=MidletMain.screen;
        Display.getDisplay(MidletMain.instance).setCurrent(form);
        parent.showDownloadList();
}//run

}//OpenViewerThread
