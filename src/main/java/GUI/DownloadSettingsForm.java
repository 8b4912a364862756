/*
 * Shows four on/off download-resume services as one multiple-choice group backed by the "Overload"
 * records. The constructor maps record 4 to item 0, record 3 to item 1, record 2 to item 2 and
 * record 1 to item 3. On OK, commandAction writes items 0 to 3 in that order and returns to
 * returnScreen. Back returns without saving.
 */
package GUI;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class DownloadSettingsForm extends Form implements CommandListener {
	Displayable returnScreen = null;
	private StorageHelper settings = new StorageHelper();
	private ChoiceGroup servicesGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
	
	/**
	 * Создает экземпляр формы и отображает в ней настройки докачки
	 */
	public DownloadSettingsForm() {
		super("Докачка");
		try {
			this.setCommandListener(this); // обработка
			this.addCommand(new Command("Назад", Command.BACK, 1));
			this.addCommand(new Command("OK", Command.OK, 1));

			// группа для выбора нескольких вариантов
			servicesGroup.setLabel("Включение, выключение сервисов: ");
			servicesGroup.setLayout(ChoiceGroup.LAYOUT_LEFT | ChoiceGroup.LAYOUT_TOP | ChoiceGroup.LAYOUT_EXPAND | ChoiceGroup.LAYOUT_VEXPAND);
			servicesGroup.append("Докачивание всех прерванных", null);
			servicesGroup.append(
					"Всегда определять размер файла (файловая точка восстановления)",
					null);
			servicesGroup
					.append(
							"Задействовать возможность загрузки частей файла",
							null);
			servicesGroup.append("Возможность докачки", null);

			// Stored text is compared by hash code. Items 0, 1 and 3 are checked unless their
			// record reads "false", while item 2 is checked only when its record reads "true".
			// With empty records, the group shows 0, 1 and 3 on and 2 off.
			if (settings.readRecord("Overload", 4).hashCode() == "false".hashCode())
				servicesGroup.setSelectedIndex(0, false);
			else servicesGroup.setSelectedIndex(0, true);

			if (settings.readRecord("Overload", 3).hashCode() == "false".hashCode())
				servicesGroup.setSelectedIndex(1, false);
			else servicesGroup.setSelectedIndex(1, true);

			if (settings.readRecord("Overload", 2).hashCode() == "true".hashCode())
				servicesGroup.setSelectedIndex(2, true);
			else servicesGroup.setSelectedIndex(2, false);

			if (settings.readRecord("Overload", 1).hashCode() == "false".hashCode())
				servicesGroup.setSelectedIndex(3, false);
			else servicesGroup.setSelectedIndex(3, true);

			// The group is appended only after all four reads succeed. If storage throws first,
			// the form holds nothing but its commands.
			this.append(servicesGroup);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Сохраняет настройки или возвращает на предыдущий экран
	 */
	public final void commandAction(Command c, Displayable s) {
		if (c.getCommandType() == Command.BACK) { // назад
			Display.getDisplay(MidletMain.instance).setCurrent(returnScreen);
		}
		else if (c.getCommandType() == Command.OK) { // сохранение
			// Items are saved 0 to 3, matching the constructor, which reads item 0 from index 4
			// and item 3 from index 1. Keep both in step.
			settings.writeRecord("Overload", String.valueOf(servicesGroup
					.isSelected(0)));
			settings.writeRecord("Overload", String.valueOf(servicesGroup
					.isSelected(1)));
			settings.writeRecord("Overload", String.valueOf(servicesGroup
					.isSelected(2)));
			settings.writeRecord("Overload", String.valueOf(servicesGroup
					.isSelected(3)));
			Display.getDisplay(MidletMain.instance).setCurrent(returnScreen);
		}
	}
}
