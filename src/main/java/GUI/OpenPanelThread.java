package GUI;

import javax.microedition.lcdui.Display;

//внутренний класс для ОТКРЫТЬ ПАНЕЛЬ
final class OpenPanelThread extends Thread {
    
    private final MainCanvas parent;
    
    OpenPanelThread(MainCanvas parameter){
        parent=parameter;
        
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
        //переключаемся на форму, которая позволяет прописать пути для файлов
        StorageSettingsForm form=new StorageSettingsForm();
        form.previous=MidletMain.screen;
        Display.getDisplay(MidletMain.instance).setCurrent(form);
     //перерисовываем список
	        parent.showDownloadList();
    }//run
    
}//OpenPanelThread
