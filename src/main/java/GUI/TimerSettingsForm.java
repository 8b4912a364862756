package GUI;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
Форма настроек таймера. Тут задаются все данные для таймера.
*/
public final class TimerSettingsForm extends Form implements CommandListener {


	//интерфейс
	private ChoiceGroup timerEnabled=new ChoiceGroup("",ChoiceGroup.EXCLUSIVE);
	/**
	 * Limited to 15 characters; the field becomes numeric below.
	 */
	private TextField periodField=new TextField("","",  15, TextField.ANY);
	
	//ссылка на предыдущий экран
	Displayable backScreen=null;


	//вспомогательный класс для хранения данных
	private StorageHelper settings=new StorageHelper();
	
	
	
public TimerSettingsForm(){
//вызов конструктора
	super("Настройки таймера");
	try{
	//связка с слушателем команд
	setCommandListener(this);
	
	//кнопка назад
	this.addCommand(new Command("Назад",Command.BACK,1));
	
	
			
	//сохранить по кнопке yes
	this.addCommand(new Command("Сохранить",Command.OK,1));
		
	
	
	//читаем данные
	//таймер
	String timer="";
	//таймер включен?
	String timerenabled="";
	
	//читаем данные
	try{
	//таймер включен?
	timerenabled=settings.readRecord("Timer",2);
	//период таймера
	timer=settings.readRecord("Timer",1);
	}catch(Throwable e){
		//таймер по умолчанию
		timer="";
		// Both are cleared so the default branch below applies when either read fails.
		timerenabled="";
	}
	
	// With no stored period, 10000 ms is used and index 0 ("Да") is selected, so the timer starts
	// enabled.
	if (timer.hashCode()=="".hashCode()) {
		timer="10000";
		timerenabled="0";
	}
	
	
		
	
	//включить и выключить таймер
		timerEnabled.setLabel("Включить функцию таймера");
		
	timerEnabled.append("Да",null);
	timerEnabled.append("Нет",null);
	
	// The stored value is the index of the chosen item: 0 for "Да", 1 for "Нет". Anything else
	// throws here, and the rest of the setup, including both appends, is skipped.
	timerEnabled.setSelectedIndex(Integer.parseInt(timerenabled),true);
	
	//таймер включен?
	append(timerEnabled);
	
	//задание времени опроса
	append(periodField);

	periodField.setLabel("Период обновления (мсек):");
        	
	// The constraint is set before the text, so a stored period that is not numeric makes
	// setString throw.
	periodField.setConstraints(TextField.NUMERIC);
	periodField.setString(timer);
	
		
		//если что пошло не так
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
   
	  //назад
    case Command.BACK:
	  //возврат на предыдущий экран
      Display.getDisplay( MidletMain.instance ).setCurrent(backScreen);
      break;
	  
	  //разрешаем
	  case Command.OK:
	  //сохранение настроек
         settings.writeRecord("Timer",String.valueOf(timerEnabled.getSelectedIndex()));
         // Enabled state is written before the period, the reverse of the record numbers read in
         // the constructor: enabled is read as 2 and the period as 1.
         settings.writeRecord("Timer",periodField.getString());       
		//вкл.выкл таймер старта заданий
	
		if (timerEnabled.getSelectedIndex()==0)
		{
	   //запуск таймера, который стартует задания в заданное время
	   MidletMain.scheduler.running=true;
	   // Each save with "Да" starts another thread on the same scheduler object. Saving with "Нет"
	   // does not touch running here.
	   new Thread(MidletMain.scheduler).start();
		}
	  //возврат на предыдущий экран
      Display.getDisplay( MidletMain.instance ).setCurrent(backScreen);
	  break;
      
  }
}
	
	
} //class
