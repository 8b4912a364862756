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
	/**
	 * All header fields take up to 150 characters here; the constructor later asks for 256.
	 */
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
	// An exception anywhere below leaves the form with only the items appended so far.
	try{
	//связка с слушателем команд
	setCommandListener(this);
	
	//кнопка назад
	this.addCommand(new Command("Назад",Command.BACK,1));
		
	//сохранить по кнопке OK
	this.addCommand(new Command("OK",Command.OK,1));

	
	//вспомогательные переменные
	//простой перед повтором
	int retryDelay=5000;
	//если повторная загрузка при серьзных ошибках разрешена 
	String retry="";
	
	//значения HTTP заголовков по умолчанию
	String userAgent="MobilePump",method="GET",accept="*/*",pragma="no-cache",control="no-cache",connection="close";
	//читаем данные
	try{
	//простой перед повтором
	retryDelay=java.lang.Integer.parseInt(settings.readRecord("Network",8));
	}catch(Throwable e){
			//простой по умолчанию
			retryDelay=5000;
	}
	//если повторная загрузка проводится
	if (settings.readRecord("Network",7).hashCode()=="true".hashCode()) retry="true";
	
	// If one read throws, the headers read before it keep their stored values and the rest keep
	// the defaults above.
	try{
	userAgent=settings.readRecord("Network",6);
	method=settings.readRecord("Network",5);
	accept=settings.readRecord("Network",4);
	pragma=settings.readRecord("Network",3);
	control=settings.readRecord("Network",2);
	connection=settings.readRecord("Network",1);
	}catch(Throwable e){}
        //если данных нет вообще
		if (method.hashCode()=="".hashCode()) {
			//используем данные по умалчанию
		userAgent="MobilePump";
			// All six headers are reset together whenever Method is empty, even if the other
			// records held values.
			method="GET";
		accept="*/*";
			pragma="no-cache";
			control="no-cache";
			connection="close";
		}
		
	//включить и выключить повторную закачку при серьезной ошибке
	retryEnabled.setLabel("Возобновление загрузки после сбоя сети");
	//если да
	retryEnabled.append("Да, возобновлять загрузку",null);
	
	// The flag is read back as the text "true", the same text isSelected(0) is saved as on OK.
	if (retry.hashCode()=="true".hashCode()) retryEnabled.setSelectedIndex(0,true);
	
	append(retryEnabled);


	
	
	//инициализируем общий вид содержимого формы
	append(retryPeriodField);
	
	append(userAgentField);
	
	append(methodField);
	
	append(acceptField);
	
	append(pragmaField);
	
	append(controlField);
	
	append(connectionField);
	
		
	//установить исходное значение простоя
	retryPeriodField.setLabel("Простой при повторе (мсек):");
    		
	retryPeriodField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	
	
	//установить значения полей
	retryPeriodField.setMaxSize(256);
		
	// 5000 is shown when record 8 is missing or not an integer.
	retryPeriodField.setString(java.lang.String.valueOf(retryDelay));
	
	
	//отображаем соответствующие поля
	userAgentField.setLabel("User Agent:");
    		
	userAgentField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	
	//установить значения полей
	userAgentField.setMaxSize(256);
		
	userAgentField.setString(userAgent);

	methodField.setLabel("Method: ");
    		
	methodField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	
	//установить значения полей
	methodField.setMaxSize(256);
		
	methodField.setString(method);
	

	acceptField.setLabel("Accept: ");
    		
	acceptField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND);
	

	acceptField.setMaxSize(256);
	
	acceptField.setString(accept);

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
	   // Records are written in the reverse of the numbers read in the constructor: delay is read
	   // as 8 and Connection as 1, yet delay is written first and Connection last. Adding,
	   // removing or reordering a write here must be matched by the record numbers read there.
	   case Command.OK:
	    //задаем параметры
	settings.writeRecord("Network",retryPeriodField.getString()); 
	 // Stored as "true" or "false", matching the "true" check in the constructor.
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
