/*
 * Lets the user choose whether estimated time and speed are shown, and edit a default URL prefix
 * and a default path, all kept under the "View" record name. The constructor reads records 1 to 4,
 * substitutes defaults and fills the widgets. On Save, commandAction writes the four values back
 * and returns to returnScreen. Back returns without saving.
 */
package GUI;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class DisplaySettingsForm extends Form implements CommandListener {
	Displayable returnScreen = null;
	private StorageHelper settings = new StorageHelper();
	private ChoiceGroup optionsGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
	private TextField urlField = new TextField("", "", 256, TextField.ANY);
	private TextField pathField = new TextField("", "", 256, TextField.ANY);

	public DisplaySettingsForm() {
		super("Отображение");
		try {
			this.setCommandListener(this); // обработка
			this.addCommand(new Command("Назад", Command.BACK, 1));
			this.addCommand(new Command("Сохранить", Command.OK, 1));

			// группа для выбора нескольких вариантов
			optionsGroup.setLabel("Оторазить элементы: ");
			optionsGroup.setLayout(ChoiceGroup.LAYOUT_LEFT | ChoiceGroup.LAYOUT_TOP | ChoiceGroup.LAYOUT_EXPAND | ChoiceGroup.LAYOUT_VEXPAND); // под весь экран
			optionsGroup.append("Расчетное время", null);
			optionsGroup.append("Скорость", null);

			// Both checkboxes start checked and are cleared only when the stored text matches
			// "false" by hash code, so empty or other values leave the item shown.
			boolean showTime = true, showSpeed = true;

			// These reads have no inner try, so an exception from StorageHelper ends the
			// constructor through the outer catch before any widget is appended.
			if (settings.readRecord("View", 2).hashCode() == "false".hashCode())
				showTime = false;
			if (settings.readRecord("View", 1).hashCode() == "false".hashCode())
				showSpeed = false;

			String url = settings.readRecord("View", 4);
			// An empty stored URL or path is replaced by a default, so the field is not blank on
			// first use.
			if (url.hashCode() == "".hashCode())
				url = "http://www.";
			String path = settings.readRecord("View", 3);
			if (path.hashCode() == "".hashCode())
				path = "c:/other/";

			optionsGroup.setSelectedIndex(0, showTime);
			optionsGroup.setSelectedIndex(1, showSpeed);
			this.append(optionsGroup);
			this.append(urlField);
			this.append(pathField);

			urlField.setLabel("Заголовок URL по умолчанию: ");
			urlField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND); // под весь экран
			urlField.setString(url);

			pathField.setLabel("Путь по умолчанию: ");
			pathField.setLayout(TextField.LAYOUT_LEFT | TextField.LAYOUT_TOP | TextField.LAYOUT_EXPAND | TextField.LAYOUT_VEXPAND); // под весь экран
			pathField.setString(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void commandAction(Command c, Displayable s) {
		if (c.getCommandType() == Command.BACK) // назад
			Display.getDisplay(MidletMain.instance).setCurrent(returnScreen);
		else if (c.getCommandType() == Command.OK) { // сохранение
			// The write order is URL, path, time flag, speed flag. That is the reverse of the
			// indexes the constructor reads (4, 3, 2, 1), so changing only one side mismatches
			// them.
			settings.writeRecord("View", urlField.getString());
			settings.writeRecord("View", pathField.getString());

			settings.writeRecord("View", String.valueOf(optionsGroup
					.isSelected(0)));

			settings.writeRecord("View", String.valueOf(optionsGroup
					.isSelected(1)));

			Display.getDisplay(MidletMain.instance).setCurrent(returnScreen);
		}
	}
}
