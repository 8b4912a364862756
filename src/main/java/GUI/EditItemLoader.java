/*
 * Opens an AddDownloadForm prefilled from the download task selected in the list. It reads
 * selectedIndex from the download list and, when it is not -1, copies task elements 0–3 and 5–9
 * from taskQueue into the form fields and makes the form current. Element 4 is never read. Whether
 * or not a task was selected, parent.showDownloadList runs afterwards.
 */
package GUI;

import javax.microedition.lcdui.Display;

//внутренний класс для ИЗМЕНИТЬ ЗАДАНИЕ
final class EditItemLoader extends Thread {
    
    //ссылка на внешний класс
    private final MainCanvas parent;
    
    EditItemLoader(MainCanvas parameter){
        parent=parameter;
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
        //получаем текущий элемент
        int cur = (( ListMenu) MidletMain.screen.downloadList).selectedIndex;
        //если там есть задание на загрузку
        if (cur != -1) {
            //создаем форму и заполняем все текущие значения элемента для изменения
            AddDownloadForm form = new AddDownloadForm();
            String url=String.valueOf(MidletMain.taskQueue.getTask(cur).elementAt(0));
            String path=String.valueOf(MidletMain.taskQueue.getTask(cur).elementAt(1));
            String fileName=String.valueOf(MidletMain.taskQueue.getTask(cur).elementAt(2));
            // parseInt throws NumberFormatException on a non-numeric element, and nothing here
            // catches it, so the form would not be shown.
            int priority=Integer.parseInt(String.valueOf(MidletMain.taskQueue.getTask(cur).elementAt(3)));
            boolean resume=false;
            // resume becomes true only when element 5's text has the same hashCode as "true"; for
            // example "true" gives true and "false" leaves it false.
            if (String.valueOf(MidletMain.taskQueue.getTask((( ListMenu) MidletMain.screen.downloadList).selectedIndex).elementAt(5)).hashCode()=="true".hashCode()) resume=true;
            String login=String.valueOf(MidletMain.taskQueue.getTask((( ListMenu) MidletMain.screen.downloadList).selectedIndex).elementAt(6));
            String pass=String.valueOf(MidletMain.taskQueue.getTask((( ListMenu) MidletMain.screen.downloadList).selectedIndex).elementAt(7));
            int start=Integer.parseInt(String.valueOf(MidletMain.taskQueue.getTask((( ListMenu) MidletMain.screen.downloadList).selectedIndex).elementAt(8)));
            int end=Integer.parseInt(String.valueOf(MidletMain.taskQueue.getTask((( ListMenu) MidletMain.screen.downloadList).selectedIndex).elementAt(9)));
            form.urlField.setString(url);
            form.saveDirField.setString(path);
            form.fileNameField.setString(fileName);
            form.priorityGauge.setValue(priority);
            // Sets the form's resumeChoice entry 0 from the stored resume flag.
            form.resumeChoice.setSelectedIndex(0,resume);
            form.authLoginField.setString(login);
            form.authPasswordField.setString(pass);
            form.startPercentGauge.setValue(start);
            form.endPercentGauge.setValue(end);
            // showDownloadList at the end of run still executes after this call.
            Display.getDisplay(MidletMain.instance).setCurrent(form);
        }
        //сбросить нажатие кнопки
        parent.showDownloadList();
    } // run
	
	    
}//EditItemLoader
