/*
 * Gathers the fields of one download task and, on OK, stores it in MidletMain.taskQueue and in the
 * main screen's download list. commandAction picks a branch by command type, and only OK reaches
 * saveTask. saveTask rejects an empty address. Unless skipDuplicateCheck is set, it also rejects
 * an address, folder and name that are already queued together. It appends the task to the queue
 * and then either moves it onto the selected row or adds a new row, so queue positions and list
 * rows stay aligned. A start time that has been set also adds a scheduler timer.
 */
package GUI;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Форма задания на загрузку: добавление, правка и дублирование
 */
public final class AddDownloadForm extends Form implements CommandListener {
	TextField urlField = new TextField("Адрес:", "", 768, TextField.URL);
	TextField saveDirField = new TextField("Папка сохранения:", "", 256, TextField.ANY);
	TextField fileNameField = new TextField("Имя файла:", "", 256, TextField.ANY);
	/**
	 * Interactive gauge from 0 to 10, starting at 5.
	 */
	Gauge priorityGauge = new Gauge("Приоритет", true, 10, 5);
	ChoiceGroup resumeChoice = new ChoiceGroup("", Choice.MULTIPLE);
	TextField authLoginField = new TextField("Логин:", "", 150, TextField.ANY);
	TextField authPasswordField = new TextField("Пароль:", "", 150, TextField.PASSWORD);
	Gauge startPercentGauge = new Gauge("Начало части (%)", true, 100, 0);
	Gauge endPercentGauge = new Gauge("Конец части (%)", true, 100, 0);
	/**
	 * Holds no date until the user sets one, so getDate returns null and saveTask schedules
	 * nothing.
	 */
	private DateField startTimeField = new DateField("Время старта:", DateField.TIME);
	// правка выделенного задания вместо добавления нового
	boolean skipDuplicateCheck = false;
	private StorageHelper settings = new StorageHelper();

	public AddDownloadForm() {
		super("Задание");
		try {
			this.setCommandListener(this); // обработка
			this.addCommand(new Command("Назад", Command.BACK, 1));
			this.addCommand(new Command("Ввести адрес", Command.ITEM, 1));
			this.addCommand(new Command("Выбрать папку", Command.HELP, 1));
			this.addCommand(new Command("OK", Command.OK, 1));

			// начало адреса и папка по умолчанию из настроек отображения
			String url = settings.readRecord("View", 4);
			// An empty stored value, compared by hash code, falls back to the built-in default;
			// the folder below works the same way.
			if (url.hashCode() == "".hashCode())
				url = "http://www.";
			String path = settings.readRecord("View", 3);
			if (path.hashCode() == "".hashCode())
				path = "c:/other/";
			urlField.setString(url);
			saveDirField.setString(path);
			resumeChoice.append("Докачивать имеющийся файл", null);

			this.append(urlField);
			this.append(saveDirField);
			this.append(fileNameField);
			this.append(priorityGauge);
			this.append(resumeChoice);
			this.append(authLoginField);
			this.append(authPasswordField);
			this.append(startPercentGauge);
			this.append(endPercentGauge);
			this.append(startTimeField);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void commandAction(Command c, Displayable s) {
		if (c.getCommandType() == Command.BACK) { // назад
			Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);
		} else if (c.getCommandType() == Command.ITEM) { // ввод адреса
			Display.getDisplay(MidletMain.instance).setCurrent(new UrlInputBox(this));
		} else if (c.getCommandType() == Command.HELP) { // выбор папки
			FolderBrowser browser = new FolderBrowser(this);
			browser.returnScreen = this;
			Display.getDisplay(MidletMain.instance).setCurrent(browser);
		} else if (c.getCommandType() == Command.OK) {
			saveTask();
		}
	}

	private void saveTask() {
		String url = urlField.getString();
		String folder = saveDirField.getString();
		String name = fileNameField.getString();
		// Only the address is required: an empty folder or file name is passed on to the task as
		// it is.
		if (url.length() == 0) {
			showAlert("Не задан адрес загрузки");
			return;
		}
		if (!skipDuplicateCheck) {
			// A task counts as a duplicate when queue elements 0, 1 and 2 match the address,
			// folder and name by hash code; the same address saved under another name is accepted.
			for (int i = 0; i < MidletMain.taskQueue.items.size(); i++) {
				Vector task = MidletMain.taskQueue.getTask(i);
				if (String.valueOf(task.elementAt(0)).hashCode() == url.hashCode()
						&& String.valueOf(task.elementAt(1)).hashCode() == folder.hashCode()
						&& String.valueOf(task.elementAt(2)).hashCode() == name.hashCode()) {
					showAlert("Такая загрузка уже есть в списке");
					return;
				}
			}
		}
		// The list's selectedIndex is also used as a queue index, which relies on rows and queue
		// records being in the same order.
		ListMenu list = (ListMenu) MidletMain.screen.downloadList;
		// Element 4 of a queue record holds its DownloadTask object.
		if (skipDuplicateCheck) // заменяемое задание останавливается
			((DownloadTask) MidletMain.taskQueue.getTask(list.selectedIndex).elementAt(4)).paused = true;

		boolean resume = resumeChoice.isSelected(0);
		DownloadTask task = new DownloadTask(url, folder, name, priorityGauge.getValue(), resume,
				authLoginField.getString(), authPasswordField.getString(),
				startPercentGauge.getValue(), endPercentGauge.getValue());
		MidletMain.taskQueue.addTask(url, folder, name, priorityGauge.getValue(), task, resume,
				authLoginField.getString(), authPasswordField.getString(),
				startPercentGauge.getValue(), endPercentGauge.getValue());
		Image icon = null;
		try {
			icon = Image.createImage("/images/download/paused.png");
		} catch (IOException e) {
		}
		if (skipDuplicateCheck) { // новое задание встаёт на место выделенного
			Vector queue = MidletMain.taskQueue.items;
			// addTask appended the new record at the end. Example: with 3 records and row 1
			// selected, addTask made 4; the last one is copied over index 1 and index 3 is
			// removed, leaving 3 records with the new task at 1.
			queue.setElementAt(queue.lastElement(), list.selectedIndex);
			queue.removeElementAt(queue.size() - 1);
			list.setItem(list.selectedIndex, url, icon);
		} else {
			list.addItem(url, icon);
		}

		// The scheduler keeps address, hour and minute in three vectors that are appended
		// together, so one index names one timer; a time of 07:05 adds "7" and "5".
		if (startTimeField.getDate() != null) { // старт по таймеру
			Calendar time = Calendar.getInstance();
			time.setTime(startTimeField.getDate());
			MidletMain.scheduler.entries[0].addElement(url);
			MidletMain.scheduler.entries[1].addElement(String.valueOf(time.get(Calendar.HOUR_OF_DAY)));
			MidletMain.scheduler.entries[2].addElement(String.valueOf(time.get(Calendar.MINUTE)));
		}
		Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);
	}

	/**
	 * Shows a warning that stays until dismissed; since no next screen is given, the display
	 * returns to the screen shown before the alert.
	 */
	private void showAlert(String text) {
		Alert alert = new Alert("Ошибка", text, null, AlertType.WARNING);
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(MidletMain.instance).setCurrent(alert);
	}
}
