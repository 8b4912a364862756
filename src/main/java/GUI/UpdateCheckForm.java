package GUI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

/**
Форма проверки обновлений на сервере. Если найдена более новая версия,
ссылка на её скачивание добавляется в список загрузок.
*/
public final class UpdateCheckForm extends Form implements CommandListener {


	//интерфейс
	private StringItem statusItem=new StringItem("","");
	
	//ссылка на предыдущий экран
	Displayable backScreen=null;
	//проверка версии с сервера
	private UpdateChecker versionInfo=new UpdateChecker();


	public UpdateCheckForm(){
		
	//вызов конструктора
		super("Проверка обновлений");
		try{
		//связка с слушателем команд
		setCommandListener(this);
	
	//кнопка назад
		this.addCommand(new Command("Назад",Command.BACK,1));
	//инициализация stringItem
	statusItem.setLayout(StringItem.LAYOUT_LEFT | StringItem.LAYOUT_TOP | StringItem.LAYOUT_EXPAND | StringItem.LAYOUT_VEXPAND);
	// The check below runs inside the constructor, so the form is complete only after
	// checkForUpdate returns or throws.
	statusItem.setText("Подождите...");
	//скачать информацию о версии с сервера
	try
	{		
	//вывод статуса
			this.append(statusItem);
	
	//проверяем найдена ли новая версия?
	String result=versionInfo.checkForUpdate();
	
		
	// Any result whose hashCode differs from MidletMain.version counts as an available update;
	// versions are not otherwise compared. A null result throws and is reported as the server
	// being unavailable.
	if (result.hashCode()!=MidletMain.version.hashCode())
	{

		//вычисляем ссылку на скачивание
		String updateUrl=versionInfo.updateUrl;
		//добавить элемент в список загрузок
		((ListMenu)MidletMain.screen.downloadList).addItem(updateUrl,Image.createImage("/images/download/paused.png"));
		//создаем нить скачки
		DownloadTask task=new DownloadTask(updateUrl,"c:/other/","",5,true,"","",0,0);
		//нить создаётся, но не запускается
		new Thread(task);
		
		//добавляем задание на закачку в очередь
		MidletMain.taskQueue.addTask(updateUrl,"c:/other/","",5,task,true,"","",0,0);

		//сообщение
		statusItem.setText("Доступна более новая версия "+result+"\nСсылка на её скачивание добавлена в список загрузок");
	
	}
	else
	{
	//сообщение
	statusItem.setText("У вас уже установлена последняя версия");
	}
	//в случае ошибки
}catch (java.lang.Throwable err){
	// Also reached on failures after the server answered, such as the image load. The list item
	// may already have been added when this runs.
	err.printStackTrace();
	
	//показать сообщение для пользователя
	statusItem.setText("Сервер обновлений недоступен");
	
} // try

}catch(java.lang.Exception e)
{
	// Covers failures before the inner try, such as setting up the command or layout.
	e.printStackTrace();
}


} //UpdateCheckForm



	//метод commandAction предназначен для обработки команд.
	/**
	Вызывается, когда нужно совершить некое действие в процессе работы формы.
	@param command Указатель команду исполнить.
	@param displayable x
	*/
public final void commandAction(Command command, Displayable displayable) {

//отбираем полученную команду по коду
  switch ( command.getCommandType() ) {
   
	  //назад
    case Command.BACK:
	  //возврат на предыдущий экран
      Display.getDisplay( MidletMain.instance ).setCurrent(backScreen);
      break; 
      
  }
}

} //class
