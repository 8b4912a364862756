/*
 * Implicit list titled as the download log, whose one close command puts the MIDlet's main screen
 * back on display.
 */
package GUI;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Список для просмотра лога загрузки
 */
public final class LoadLogList extends List implements CommandListener {
	
	/**
	 * Конструктор по умолчанию
	 */
	public LoadLogList() {
		super("Лог загрузки", List.IMPLICIT);
		try {
			this.setCommandListener(this);
			
			
			this.addCommand(new Command("Закрыть", Command.EXIT, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Обрабатывает основные команды
	 */
	public final void commandAction(Command c, Displayable s) {		
		// The command argument is not checked, so both close and an implicit item selection return
		// to MidletMain.screen.
		Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);
	}
}
