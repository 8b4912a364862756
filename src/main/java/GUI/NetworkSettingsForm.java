package GUI;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
Форма установки свойств сети. Тут задаются данные протокола HTTP,
а также возобновление загрузки после сбоя и задержка перед повтором.
*/
public final class NetworkSettingsForm extends Form implements CommandListener {


	//вспомогательный класс для хранения данных
	private StorageHelper settings=new StorageHelper();
	
	//ссылка на предыдущий экран
	Displayable backScreen=null;
	
	//включить и выключить повторную загрузку при серьезной ошибке
	private ChoiceGroup retryEnabled=new ChoiceGroup("",ChoiceGroup.MULTIPLE);
	
	//текстовые поля
	
	private TextField userAgentField=new TextField("","",  150, TextField.ANY);
	private TextField methodField=new TextField("","",  150, TextField.ANY);
	private TextField acceptField=new TextField("","",  150, TextField.ANY);
	private TextField pragmaField=new TextField("","",  150, TextField.ANY);
	private TextField controlField=new TextField("","",  150, TextField.ANY);
	private TextField connectionField=new TextField("","",  150, TextField.ANY);
	//задание времени простоя
	private TextField retryPeriodField=new TextField("","", 150, TextField.NUMERIC);

	
	
public NetworkSettingsForm(){
//конструктор формы
	super("Настойки сети");
	try{
	//связка с слушателем команд
	setCommandListener(this);
	
	//кнопка назад
	this.addCommand(new Command("Назад",Command.BACK,1));
		
	//сохранить по кнопке OK
	this.addCommand(new Command("OK",Command.OK,1));

	
	//вспомогательные переменные
	//таймаут соединения
	int timeout=5000;
	//если повторная загрузка при серьзных ошибках разрешена 
	String retryenabled="";
	
	//значения HTTP заголовков по умолчанию
	String useragent=new String("MobilePump"),method=new String("GET"),acc=new String("*/*"),pragma=new String("no-cache"),control=new String("no-cache"),connection=new String("close");
	//читаем данные
	try{
	//таймаут соединения
	timeout=java.lang.Integer.parseInt(settings.readRecord("Network",8));
	}catch(Throwable e){
			//таймаут соединения по умолчанию
			timeout=5000;
	}
	//если повторная загрузка проводится
	if (settings.readRecord("Network",7).hashCode()==new String("true").hashCode()) retryenabled="true";
	
	try{
	useragent=settings.readRecord("Network",6);
	method=settings.readRecord("Network",5);
	acc=settings.readRecord("Network",4);
	pragma=settings.readRecord("Network",3);
	control=settings.readRecord("Network",2);
	connection=settings.readRecord("Network",1);
	}catch(Throwable e){}
        //если данных нет вообще
		if (method.hashCode()==new String("").hashCode()) {
			//используем данные по умалчанию
		useragent=new String("MobilePump");
			method=new String("GET");
		acc=new String("*/*");
			pragma=new String("no-cache");
			control=new String("no-cache");
			connection=new String("close");
		}
		
	//включить и выключить повторную закачку при серьезной ошибке
	retryEnabled.setLabel("Возобновление загрузки после сбоя сети");
	//если да
	retryEnabled.append("Да, возобновлять загрузку",null);
	
	if (retryenabled.hashCode()==new String("true").hashCode()) retryEnabled.setSelectedIndex(0,true);
	
	append(retryEnabled);


	
	
	//инициализируем общий вид содержимого формы
	append(retryPeriodField);
	
	append(userAgentField);
	
	append(methodField);
	
	append(acceptField);
	
	append(pragmaField);
	
	append(controlField);
	
	append(connectionField);
	
		
	//установить исходные значения таймаута
	retryPeriodField.setLabel("Простой при повторе (мсек):");
    		
	retryPeriodField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	
	
	//установить значения полей
	retryPeriodField.setMaxSize(256);
		
	retryPeriodField.setString(java.lang.String.valueOf(timeout));
	
	
	//отображаем соответствующие поля
	userAgentField.setLabel("User Agent:");
    		
	userAgentField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	
	//установить значения полей
	userAgentField.setMaxSize(256);
		
	userAgentField.setString(useragent);

	methodField.setLabel("Method: ");
    		
	methodField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	
	//установить значения полей
	methodField.setMaxSize(256);
		
	methodField.setString(method);
	

	acceptField.setLabel("Accept: ");
    		
	acceptField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	

	acceptField.setMaxSize(256);
	
	acceptField.setString(acc);

	pragmaField.setLabel("Pragma: ");
    		
	pragmaField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	
	//установить значения полей
	
	pragmaField.setMaxSize(256);
		
	pragmaField.setString(pragma);

	controlField.setLabel("Control: ");
    		
	controlField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	
	//установить значения полей
	
	controlField.setMaxSize(256);
		
	controlField.setString(control);

	connectionField.setLabel("Connection: ");
    		
	connectionField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	
	//установить значения полей
	
	connectionField.setMaxSize(256);
		
	connectionField.setString(connection);

//если ошибка
	}catch(Exception e){
		e.printStackTrace();
		
}

}


	//метод commandAction предназначен для обработки команд.
	/**
	Вызывается, когда нужно совершить некое действие в процессе работы формы.
	@param command Указатель команду исполнить.
	@param displayable x
	*/
public final void commandAction(Command command, Displayable displayable) {
//отбираем полученную команду по коду
  switch ( command.getCommandType() ) {
   
	  //на общий список
    case Command.BACK:
	  //возврат на предыдущий экран
      Display.getDisplay( MidletMain.instance ).setCurrent(backScreen);
      break;
	   case Command.OK:
	    //задаем параметры
	settings.writeRecord("Network",retryPeriodField.getString()); 
	 settings.writeRecord("Network",java.lang.String.valueOf(retryEnabled.isSelected(0)));   
	 
	
	//данные HTTP
	//User Agent
   settings.writeRecord("Network",userAgentField.getString());
   //метод запроса
   settings.writeRecord("Network",methodField.getString());
   
   //клиентские воможности
   settings.writeRecord("Network",acceptField.getString());
   //Pragma
   settings.writeRecord("Network",pragmaField.getString());
   //Control
   settings.writeRecord("Network",controlField.getString());
	//Connection
   settings.writeRecord("Network",connectionField.getString());
	    //возврат на предыдущую форму
	Display.getDisplay( MidletMain.instance ).setCurrent(backScreen);
	  break;
	  	  
	  
  }//switch
}//commandAction

} //class
