package GUI;

final class SignalThread extends Thread {
    private final MainCanvas parent;
    
    SignalThread(MainCanvas parameter){
        parent=parameter;
    }
    
    //при нажатии на соответствующий пункт меню
    public final void run(){
            
            //перерисовать список
            parent.showDownloadList();
    }

}//SignalThread
