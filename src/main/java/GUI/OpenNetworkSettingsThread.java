package GUI;

import javax.microedition.lcdui.Display;

//внутренний класс для ОТКРЫТЬ СВОЙСТВА СЕТИ
final class OpenNetworkSettingsThread extends Thread {
    
    private final MainCanvas parent;
    
    OpenNetworkSettingsThread(MainCanvas parameter){
        parent=parameter;
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
        
        //переключаемся на форму, которая позволяет прописать параметры протокола HTTP
        NetworkSettingsForm form=new NetworkSettingsForm();
        form.backScreen=MidletMain.screen;
        Display.getDisplay(MidletMain.instance).setCurrent(form);
	    //перейти в список
	        parent.showDownloadList();
        
    }
    
}//OpenNetworkSettingsThread
