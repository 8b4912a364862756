/*
 * Shows the four-entry services popup on the owning canvas. It first builds one callback thread
 * per entry and makes servicesMenu the canvas's current screen. It then loads an icon for each
 * entry and passes the labels and callbacks to servicesMenu.setup before showing the menu. If any
 * icon fails to load, the IOException is printed and the menu is neither set up nor shown, even
 * though currentScreen has already been switched.
 */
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
	        Thread callbacks[]=new Thread[4];  
	        // Callback index must match the entry's position in items: 0 is the first label added
	        // below, and 3 is the cancel entry.
	        callbacks[0]=new OpenHistoryScreenThread(parent);
	        callbacks[1]=new OpenDownloadSettingsThread(parent);
	        callbacks[2]=new StartupThread(parent);
			callbacks[3]=new ReturnToMenuThread(parent);
	        
	        
	        	        	        
	        //текущий список
	        parent.currentScreen=parent.servicesMenu;
	        
           
            
		
			//настройка внешнего вида списка
            Vector items=new Vector();
            items.addElement(new MenuItem("Приём-передача",Image.createImage("/images/prop/img_sendreceive.png")));
            items.addElement(new MenuItem("Докачка",Image.createImage("/images/prop/img_overload.png")));
            items.addElement(new MenuItem("Логи",Image.createImage("/images/prop/img_logs.png")));
            items.addElement(new MenuItem("Отмена",Image.createImage("/images/img_back.png")));
            
            
            //отобразить диалог
            parent.servicesMenu.setup(-40,-60, -1,-1, "Управление",items,callbacks);
            // Must follow setup so the menu is shown with the new labels, icons and callbacks.
            parent.servicesMenu.show(true);	       
            

        }catch(IOException e){
			e.printStackTrace();
		}
    }
    
}//ControlMenuThread
