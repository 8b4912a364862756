package GUI;

import javax.microedition.lcdui.Display;

//внутренний класс для ОТКРЫТЬ НАСТРОЙКИ
final class OpenSettingsThread extends Thread {
    
    private final MainCanvas parent;
    
    OpenSettingsThread(MainCanvas parameter){
        parent=parameter;
        
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
        //переключаемся на форму настроек
        HeapCleanForm form=new HeapCleanForm();
        form.previousScreen=MidletMain.screen;
        Display.getDisplay(MidletMain.instance).setCurrent(form);
     	//вернуться в список
	    parent.showDownloadList();
    }//run
    
}//OpenSettingsThread
