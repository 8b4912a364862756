/*
 * Shows three on/off options loaded from the "SendReceive" records and writes them back when OK is
 * chosen. The constructor reads them in reverse: option 0 from record 3, option 1 from record 2
 * and option 2 from record 1. OK writes the three values in option order 0, 1, 2. Both commands go
 * back to returnScreen, which the caller must set after construction.
 */
package GUI;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class SendReceiveSettingsForm extends Form implements CommandListener {
	Displayable returnScreen = null;
	private StorageHelper settings = new StorageHelper();
	private ChoiceGroup servicesGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE);

	/**
	 * Создает экземпляр формы и отображает в ней настройки приёма-передачи
	 */
	public SendReceiveSettingsForm() {
		super("Приём-передача");
		try {
			this.setCommandListener(this); // обработка
			this.addCommand(new Command("Назад", Command.BACK, 1));
			this.addCommand(new Command("OK", Command.OK, 1));

			// группа для выбора нескольких вариантов
			servicesGroup.setLabel("Включение, выключение сервисов: ");
			servicesGroup.setLayout(ChoiceGroup.LAYOUT_LEFT | ChoiceGroup.LAYOUT_TOP | ChoiceGroup.LAYOUT_EXPAND | ChoiceGroup.LAYOUT_VEXPAND);
			servicesGroup.append("Расширенный запрос (заголовки из настроек сети)", null);
			servicesGroup.append("Записывать в лог тип содержимого", null);
			servicesGroup.append("Брать имя файла с сервера", null);

			servicesGroup.setSelectedIndex(0, settings.readRecord("SendReceive", 3).hashCode() == "true".hashCode());
			servicesGroup.setSelectedIndex(1, settings.readRecord("SendReceive", 2).hashCode() == "true".hashCode());
			// Unlike the first two options, this one is on unless the record reads exactly
			// "false", so a missing or empty record turns it on.
			servicesGroup.setSelectedIndex(2, settings.readRecord("SendReceive", 1).hashCode() != "false".hashCode());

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
			// String.valueOf writes "true" or "false", the two values the constructor's checks
			// compare against.
			settings.writeRecord("SendReceive", String.valueOf(servicesGroup.isSelected(0)));
			settings.writeRecord("SendReceive", String.valueOf(servicesGroup.isSelected(1)));
			settings.writeRecord("SendReceive", String.valueOf(servicesGroup.isSelected(2)));
			Display.getDisplay(MidletMain.instance).setCurrent(returnScreen);
		}
	}
}
