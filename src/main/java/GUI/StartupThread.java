package GUI;

import javax.microedition.lcdui.Display;

//внутренний класс для ОТКРЫТЬ НАСТРОЙКИ ЛОГОВ
final class StartupThread extends Thread {
    
    private final MainCanvas parent;
    
    StartupThread(MainCanvas parameter){
        parent=parameter;
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
        // previous makes the form's return go to the main canvas. Meanwhile the canvas itself is
        // switched back to the download list.
        LogSettingsForm form=new LogSettingsForm();
        form.previous=MidletMain.screen;
        Display.getDisplay(MidletMain.instance).setCurrent(form);
        //вернуться в список
        parent.showDownloadList();
    }//run
    
}//StartupThread
