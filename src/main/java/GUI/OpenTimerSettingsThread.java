package GUI;

import javax.microedition.lcdui.Display;

//внутренний класс для ОТКРЫТЬ НАСТРОЙКИ ТАЙМЕРА
final class OpenTimerSettingsThread extends Thread {
    
    private final MainCanvas parent;
    
    OpenTimerSettingsThread(MainCanvas parameter){
        parent=parameter;
        
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
        //переключаемся на форму настроек таймера
        TimerSettingsForm form=new TimerSettingsForm();
        form.backScreen=MidletMain.screen;
        Display.getDisplay(MidletMain.instance).setCurrent(form);
        //вернуться в список
	    parent.showDownloadList();
    }//run
    
}//OpenTimerSettingsThread
