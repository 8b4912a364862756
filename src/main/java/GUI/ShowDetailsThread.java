package GUI;

import javax.microedition.lcdui.Display;

//внутренний класс для ОТКРЫТЬ СВОЙСТВА ПРИОРИТЕТА
final class ShowDetailsThread extends Thread {
    
    private final MainCanvas parent;
    
    ShowDetailsThread(MainCanvas parameter)
    {
        parent=parameter;
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
        //получаем текущий элемент
        int her=(( ListMenu) MidletMain.screen.downloadList).selectedIndex;
        //если там есть задание на загрузку
        if (her != -1) {
            //открываем форму приоритета
            PriorityForm form = new PriorityForm(her);
            
            Display.getDisplay(MidletMain.instance).setCurrent(form);
        } // if her!=-1
        
	       //вернуться в список
        parent.showDownloadList();
    }
    
} //ShowDetailsThread
