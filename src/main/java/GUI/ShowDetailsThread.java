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
        int selected=(( ListMenu) MidletMain.screen.downloadList).selectedIndex;
        //если там есть задание на загрузку
        if (selected != -1) {
            //открываем форму приоритета
            PriorityForm form = new PriorityForm(selected);
            
            // PriorityForm receives the list index. showDownloadList below runs whether or not an
            // item was selected, -1 meaning no selection.
            Display.getDisplay(MidletMain.instance).setCurrent(form);
        } // if selected!=-1
        
	       //вернуться в список
        parent.showDownloadList();
    }
    
} //ShowDetailsThread
