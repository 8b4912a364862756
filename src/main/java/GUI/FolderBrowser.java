package GUI;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Представляет собой List, элементы которого - папки и диски внешней
 * памяти. Отображает их и позволяет перемещаться между ними
 */
public final class FolderBrowser extends List implements CommandListener {
	/**
	 * Текущий путь к папке, чье содержимое будет показано
	 */
	private String currentPath = "";
	/**
	 * Само соединение с внешней памятью
	 */
	private FileConnection currentConnection;
	/***
	 * Ссылка на форму, с которой был произведен вызов
	 */
	Displayable returnScreen = null;
	
	/**
	 * On OK, this form receives the chosen folder in its saveDirField.
	 */
	private AddDownloadForm parentScreen;

	/**
	 * Открывает корень внешней памяти и отображает его
	 */
	public FolderBrowser(AddDownloadForm parentScreen) {
		super("Выбрать папку", List.IMPLICIT);
		this.parentScreen = parentScreen;
		try {
			this.setCommandListener(this); // обработка
			this.addCommand(new Command("Назад", Command.BACK, 1));
			this.addCommand(new Command("Установить", Command.OK, 1));
			this.addCommand(new Command("Отмена", Command.CANCEL, 1));
			
			openPath(currentPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Обработка событий. В зависимости от выбранной команды
	 * производится НАЗАД, ОТМЕНА, УСТАНОВИТЬ или ОТКРЫТЬ
	 */
	public final void commandAction(Command c, Displayable s) {
		// Each '/' moves the previous prefix into cachedPath, leaving the parent. For "e:/Music/",
		// cachedPath is "" after the '/' at 2 and "e:" after the '/' at 8, giving "e:/". From
		// "e:/" the result is "/", which lists the drives.
		if (c.getCommandType() == Command.BACK) { // перейти на уровень выше
			String cachedPath = new String();
			String currentString = "";
			char currChar;
			for (int i = 0; i < currentPath.length(); i++) {
				currChar = currentPath.charAt(i);
				if (currChar == '/') {
					cachedPath = currentString;
					char[] curName = new char[i];
					currentPath.getChars(0, i, curName, 0);
					currentString = String.valueOf(curName);
				}
			}
			currentPath = cachedPath + "/";
			openPath(currentPath);
		}
		else if (c.getCommandType() == Command.CANCEL) {
			Display.getDisplay(MidletMain.instance).setCurrent(returnScreen);
		}
		else if (c.getCommandType() == Command.OK) {
			// в папке без подпапок выбирается она сама
			parentScreen.saveDirField.setString(currentPath + (this.getSelectedIndex() == -1 ? "" : this.getString(this.getSelectedIndex())));
			Display.getDisplay(MidletMain.instance).setCurrent(parentScreen);
		}
		else {
			// Selecting an entry appends its name. Listed folders and roots end in '/', so the
			// path stays slash-terminated.
			currentPath += this.getString(this.getSelectedIndex());
			openPath(currentPath);
		}
	}

	/***
	 * Открыть файл по указанному пути и отобразить его содержимое
	 */
	private void openPath(String newPath) {
		// An empty path or "/" lists the drives and resets the path to empty.
		if (newPath.length() > 1) // не список дисков
			try {
				// The previous connection is closed before the new one replaces it.
				if (currentConnection != null) currentConnection.close();
				currentConnection = (FileConnection) Connector.open("file:///"
						+ newPath, Connector.READ);
				// A path that is not a directory leaves the list unchanged.
				if (currentConnection.isDirectory())
					showEntries(currentConnection.list());
			} catch (IOException i) {
				// The error is appended after the current entries, which are not cleared.
				this.append(i.getMessage() + ": " + currentPath, null);
			}
		else {// список дисков
			showEntries(FileSystemRegistry.listRoots());
			currentPath = "";
		}
	}

	/***
	 * Отображает в List папки или диски из переданного перечисления
	 */
	private void showEntries(Enumeration e) {
		try {
			String currentName;
			Image currentImage = null;
			// Records which image is loaded (0 folder, 2 drive, -1 none), so each image is created
			// at most once per listing.
			int currentImg = -1;
			this.deleteAll();
			boolean fileType;
			while (e.hasMoreElements()) {
				currentName = (String) e.nextElement();
				// Names ending in '/' are folders. An empty name throws here, and the catch below
				// ends the listing.
				fileType = (currentName.charAt(currentName.length() - 1) == '/');
				try {
					// At the drive list (path length 1 or less), every entry gets the drive image.
					if ((fileType == true) && (currentPath.length() > 1)) { // открыта
						// папка
						if (currentImg != 0) {
							currentImage = Image.createImage("/images/"
									+ "img_folder" + ".png");
							currentImg = 0;
						}
					}
					else if ((currentPath.length() > 1)) { // открыт файл
						currentImage = null;
						currentImg = -1;
					}
					else // диск
					{
						if (currentImg != 2) {
							currentImage = Image.createImage("/images/"
									+ "img_drive" + ".png");
							currentImg = 2;
						}
					}
				} catch (IOException io) {
				}
				// элементы без изображения (файлы) не показываются
				if (currentImage != null)
					this.append(currentName, currentImage);
			}
			// This throws on an empty list, and the catch below swallows it.
			this.setSelectedIndex(0, true);
		} catch (IndexOutOfBoundsException i) {
			// список пуст
		}
		try {
			if (this.size() >= 0)
				this.setSelectedIndex(0, true);
		} catch (Throwable t) {
		}
	}
}
