/*
 * Checks the task form, AddDownloadForm, as it is reached from Добавить, Править and Дублировать.
 * The form is filled by typing the address in its box and picking the folder in FolderBrowser. It
 * refuses duplicates and empty addresses, and a task with a start time runs on its own. Each test
 * starts from Host.start(); tasks are then read back from MidletMain.taskQueue and the list
 * through Host.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;

import org.junit.Before;
import org.junit.Test;

/** Добавить, Править, Задача -> Дублировать and the timed start (AddDownloadForm). */
public class TaskFormTest {

	@Before
	public void start() throws Exception {
		Host.start();
	}

	@Test
	public void addPutsEachTaskInTheQueueAndTheList() throws Exception {
		Host.add("http://127.0.0.1/a.bin", "a.bin");
		Host.taskMenu(0, 0); // Добавить, the address typed in its box and the folder chosen
		Host.command(Command.ITEM);
		Host.shown(UrlInputBox.class).setString("http://127.0.0.1/b.bin");
		Host.command(Command.OK);
		Host.shown(AddDownloadForm.class);
		File c = Host.folder.getParentFile();
		// Five folders and five plain files are made beside the download folder, so the browser
		// has both kinds of entry to sort out.
		for (int i = 0; i < 5; i++) { // files between the folders
			new File(c, "d" + i).mkdir();
			new File(c, "f" + i).createNewFile();
		}
		Host.command(Command.HELP);
		FolderBrowser browser = Host.shown(FolderBrowser.class);
		Host.open(browser, "c/");
		// The browser holds as many entries as c has directories, so the files made above are not
		// listed.
		assertEquals(c.listFiles(File::isDirectory).length, browser.size());
		Host.highlight(browser, "other/");
		Host.command(Command.OK);
		// The folder field is emptied so that only the second browse below can fill it again.
		Host.shown(AddDownloadForm.class).saveDirField.setString("");
		Host.command(Command.HELP);
		browser = Host.shown(FolderBrowser.class);
		Host.open(browser, "c/");
		Host.open(browser, "other/");
		Host.command(Command.OK); // Установить in a folder without subfolders chooses that folder
		Host.shown(AddDownloadForm.class);
		Host.command(Command.OK);
		assertEquals(2, MidletMain.taskQueue.items.size());
		assertEquals("http://127.0.0.1/b.bin", Host.item(1));
		// The stored task begins with the address, the chosen folder and the file name.
		assertEquals("[http://127.0.0.1/b.bin, c/other/, b.bin, 5]", MidletMain.taskQueue.getTask(1).subList(0, 4).toString());
	}

	@Test
	public void refusesTheSameTaskAgainAndAnEmptyAddress() throws Exception {
		Host.add("http://127.0.0.1/a.bin", "a.bin");
		Host.fill("http://127.0.0.1/a.bin", "a.bin");
		Host.command(Command.OK);
		assertEquals("Такая загрузка уже есть в списке", Host.shown(Alert.class).getString());
		Host.fill("", "a.bin");
		Host.command(Command.OK);
		assertEquals("Не задан адрес загрузки", Host.shown(Alert.class).getString());
		assertEquals(1, MidletMain.taskQueue.items.size());
	}

	@Test
	public void editChangesTheSelectedTaskInPlace() throws Exception {
		Host.add("http://127.0.0.1/a.bin", "a.bin");
		Host.add("http://127.0.0.1/b.bin", "b.bin");
		DownloadTask old = Host.task(1);
		Host.taskMenu(1, 1); // Править
		AddDownloadForm form = Host.shown(AddDownloadForm.class);
		assertEquals("b.bin", form.fileNameField.getString());
		form.fileNameField.setString("c.bin");
		Host.command(Command.OK);
		assertEquals(2, MidletMain.taskQueue.items.size());
		assertEquals("c.bin", MidletMain.taskQueue.getTask(1).elementAt(2));
		assertEquals("http://127.0.0.1/b.bin", Host.item(1));
		// Editing leaves the list entry in place and pauses the task object that was there before.
		assertTrue(old.paused);
	}

	@Test
	public void duplicateAddsACopyOfTheSelectedTask() throws Exception {
		Host.add("http://127.0.0.1/a.bin", "a.bin");
		Host.taskMenu(0, 6, 0); // Задача -> Дублировать
		AddDownloadForm form = Host.shown(AddDownloadForm.class);
		assertEquals("http://127.0.0.1/a.bin", form.urlField.getString());
		form.fileNameField.setString("copy.bin");
		Host.command(Command.OK);
		assertEquals(2, MidletMain.taskQueue.items.size());
		assertEquals("copy.bin", MidletMain.taskQueue.getTask(1).elementAt(2));
	}

	@Test
	public void aTaskWithAStartTimeStartsItselfThoughAnotherIsSelected() throws Exception {
		// Past second 45, a 16 s sleep moves the test into the next minute before the start time
		// is set to now.
		if (Calendar.getInstance().get(Calendar.SECOND) > 45) Thread.sleep(16000);
		Host.add(Host.serve("first.bin", Host.data(1000)), "first.bin");
		AddDownloadForm form = Host.fill(Host.serve("timed.bin", Host.data(3000)), "timed.bin");
		((DateField) form.get(9)).setDate(new Date());
		Host.command(Command.OK);
		// Selecting the first task shows that the timed task does not depend on being the selected
		// one.
		Host.select(0);
		Host.waitForStatus(1, "Успешно завершено");
		assertEquals(3000, Host.saved("timed.bin").length);
		// The first task was never started, so its file must not exist.
		assertFalse(new File(Host.folder, "first.bin").exists());
	}
}
