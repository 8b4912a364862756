/*
 * Edits four buffer settings kept under the "Buffer" record name: a buffer type, a size, an upper
 * limit and a flag for logging buffer changes. The constructor builds the form, reads records 1 to
 * 4 through StorageHelper and fills the widgets. commandAction either returns to previousScreen
 * without saving, or writes the four values back and then returns. The caller must set
 * previousScreen, because both commands switch the display to it.
 */
package GUI;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Позволяет редактировать настройки буфера
 */
public final class BufferSettingsForm extends Form implements CommandListener {

	private StorageHelper settings = new StorageHelper();
	/**
	 * Screen shown again after Back or OK; it is assigned from outside the class.
	 */
	Displayable previousScreen = null;
	private ChoiceGroup bufferTypeGroup = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);		
	/**
	 * A NUMERIC field accepts only an integer, so a stored size or limit with other characters
	 * makes setString throw. The outer catch absorbs that and leaves the widgets after it
	 * unconfigured.
	 */
	private TextField bufferSizeField = new TextField("", "", 150, TextField.NUMERIC);	
	private TextField bufferLimitField = new TextField("", "", 150, TextField.NUMERIC);	
	private ChoiceGroup fixBufferGroup = new ChoiceGroup("",ChoiceGroup.MULTIPLE);
	
	/**
	 * Создает и инициализирует все элементы формы
	 */
	public BufferSettingsForm() {
		super("Настройки буфера");
		try {
			this.setCommandListener(this); //обработка
			this.addCommand(new Command("Назад", Command.BACK, 1));
			this.addCommand(new Command("OK", Command.OK, 1));
			this.append(bufferTypeGroup);
			this.append(bufferSizeField);
			this.append(bufferLimitField);
			this.append(fixBufferGroup);
			
			int bufferType = 0;
			String bufferSize = "2048";
			String bufferLimit = "65536";
			boolean fixBuffer = false;
			String fixBufferS = "";
			try {
				// Values are read one by one, so a failure partway keeps what was already read. If
				// record 1 parses but record 2 fails, the stored type is kept while size, limit
				// and flag stay at their defaults. A non-numeric record 1 fails at parseInt and
				// keeps every default.
				bufferType = Integer.parseInt(settings.readRecord("Buffer", 1));
				bufferSize = settings.readRecord("Buffer", 2);
				bufferLimit = settings.readRecord("Buffer", 3);
				fixBufferS = settings.readRecord("Buffer", 4);
				if ( fixBufferS.hashCode() == "true".hashCode() ) fixBuffer = true; 
			} catch (Throwable t) {
				//при ошибке чтения остаются значения по умолчанию
			}
			
			//группа для выбора одного из вариантов
			bufferTypeGroup.setLabel("Тип буфера:");
			bufferTypeGroup.setLayout(ChoiceGroup.LAYOUT_LEFT | ChoiceGroup.LAYOUT_TOP | ChoiceGroup.LAYOUT_EXPAND | ChoiceGroup.LAYOUT_VEXPAND); //под весь экран
			bufferTypeGroup.append("Плавающий (рекомендуется)", null);
			bufferTypeGroup.append("Ручной", null);
			// A stored type other than 0 or 1 makes this call throw. The outer catch then stops
			// setup here, so the text fields get no labels or values.
			bufferTypeGroup.setSelectedIndex(bufferType, true);
			bufferSizeField.setLabel("Размер буфера (байт):");
			bufferSizeField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND); //под весь экран
			bufferSizeField.setString(bufferSize);
			bufferLimitField.setLabel("Потолок буфера (байт):");
			bufferLimitField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND); //под весь экран
			bufferLimitField.setString(bufferLimit);
			fixBufferGroup.setLabel("Фиксировать изменения значений буфера в логе");
			fixBufferGroup.append("Да, фиксировать", null);
			fixBufferGroup.setSelectedIndex(0, fixBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Устанавливает действия для команд
	 */
	public final void commandAction(Command c, Displayable s) {
		if(c.getCommandType() == Command.BACK) { //назад
			Display.getDisplay(MidletMain.instance).setCurrent(previousScreen);
			
		}
		else if(c.getCommandType() == Command.OK) { //сохранить значения			
			// Values are written in reverse of the indexes read in the constructor: flag (4),
			// limit (3), size (2), type (1). The other settings forms follow the same pattern.
			// Keep both orders in step, or values end up in the wrong slots on the next load.
			settings.writeRecord("Buffer", String.valueOf(fixBufferGroup.isSelected(0)));
			settings.writeRecord("Buffer", bufferLimitField.getString());
			settings.writeRecord("Buffer", bufferSizeField.getString());
			settings.writeRecord("Buffer", String.valueOf(bufferTypeGroup.getSelectedIndex()));
			
			Display.getDisplay(MidletMain.instance).setCurrent(previousScreen);			
		}
	}

}
