package GUI;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

//внутренний класс для ОТКРЫТЬ МЕНЮ
final class ControlMenuThread extends Thread {
    
    private final MainCanvas parent;
    
    ControlMenuThread(MainCanvas parameter){
        parent=parameter;
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
        try
        {
			//данные для пунтов меню
	        Thread her[]=new Thread[4];  
	        her[0]=new OpenHistoryScreenThread(parent);
	        her[1]=new OpenDownloadSettingsThread(parent);
	        her[2]=new StartupThread(parent);
			her[3]=new ReturnToMenuThread(parent);
	        
	        
	        	        	        
	        //текущий список
	        parent.currentScreen=parent.servicesMenu;
	        
           
            
		
			//настройка внешнего вида списка
            Vector sp=new Vector();
            sp.addElement(new MenuItem(new String("Приём-передача"),Image.createImage("/images/prop/img_sendreceive.png")));
            sp.addElement(new MenuItem(new String("Докачка"),Image.createImage("/images/prop/img_overload.png")));
            sp.addElement(new MenuItem(new String("Логи"),Image.createImage("/images/prop/img_logs.png")));
            sp.addElement(new MenuItem(new String("Отмена"),Image.createImage("/images/img_back.png")));
            
            
            //отобразить диалог
            parent.servicesMenu.setup(-40,-60, -1,-1, "Управление",sp,her);
            parent.servicesMenu.show(true);	       
            

        }catch(IOException e){
			e.printStackTrace();
		}
    }
    
}//ControlMenuThread
