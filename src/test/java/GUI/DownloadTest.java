/*
 * Drives the whole program through Host. Each test first calls Host.start, which empties c/other
 * and, after the first start, deletes the record stores. Tests pick menu items by position, serve
 * files from a local HTTP server and wait on status texts, log lines and saved files. The task
 * menu positions used here are 0 add, 2 delete, 3 start, 4 pause, 5 stop, 6 task submenu, 7 logs
 * and 8 list, and a task's index is its row in the download list.
 */
package GUI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/** The task menu's jobs, the list's import and the saved queue, run on files served on this machine. */
public class DownloadTest {

	@Before
	public void start() throws Exception {
		Host.start();
	}

	@Test
	public void startDownloadsEachTaskIntoItsFolder() throws Exception {
		// The files are 150000 and 3000 bytes. Tasks are numbered in the order they were added, so
		// a.bin is 0 and b.bin is 1.
		byte[] a = Host.data(150000), b = Host.data(3000);
		Host.download("a.bin", a);
		Host.download("b.bin", b);
		Host.waitForDone(0);
		Host.waitForDone(1);
		assertArrayEquals(a, Host.saved("a.bin"));
		assertArrayEquals(b, Host.saved("b.bin"));
		assertTrue(MidletMain.logBuffer.findEntries(Host.item(0)).contains("Downloading..."));
		assertEquals("Connection closed.", Host.lastLog(0)); // the end of the file ends the download on its own path, not in the error handler
	}

	@Test
	public void pauseKeepsTheBytesAndStartResumesWithRange() throws Exception {
		byte[] data = Host.data(200000);
		// Paths in Host.slow get a 20 ms pause per 1024-byte chunk: 200000 bytes take 196 chunks,
		// about 4 s, which leaves time to pause once more than 20000 bytes are on disk.
		Host.slow.add("/big.bin");
		Host.download("big.bin", data);
		Host.waitFor(() -> new File(Host.folder, "big.bin").length() > 20000);
		Host.taskMenu(0, 4); // Пауза
		Host.waitForStatus(0, "Пауза");
		long saved = Host.saved("big.bin").length;
		assertTrue(saved < data.length);
		Host.slow.clear();
		// Start on a paused task resumes it; the server is fast again and must be asked for the
		// rest, beginning at the saved length.
		Host.taskMenu(0, 3);
		Host.waitForDone(0);
		// Example: 30720 bytes kept give "bytes=30720-", and the server answers 206 with the
		// remainder.
		assertEquals("bytes=" + saved + "-", Host.lastRequest.get("range"));
		assertArrayEquals(data, Host.saved("big.bin"));
	}

	@Test
	public void stopResetsTheOffsetSoTheNextStartBeginsAnew() throws Exception {
		Host.mainMenu(0, 4, 1); // Докачка: the size is not taken from the file
		((ChoiceGroup) Host.shown(DownloadSettingsForm.class).get(0)).setSelectedIndex(1, false);
		Host.command(Command.OK);
		byte[] data = Host.data(200000);
		Host.slow.add("/big.bin");
		Host.download("big.bin", data);
		Host.waitFor(() -> new File(Host.folder, "big.bin").length() > 20000);
		Host.taskMenu(0, 4);
		Host.waitForStatus(0, "Пауза");
		Host.taskMenu(0, 5); // Остановить
		assertTrue(Host.task(0).paused);
		Host.slow.clear();
		Host.taskMenu(0, 3);
		Host.waitForDone(0);
		// No Range header means the restart began at zero, and equal bytes show the old partial
		// file was overwritten rather than appended to.
		assertNull(Host.lastRequest.get("range"));
		assertArrayEquals(data, Host.saved("big.bin"));
	}

	@Test
	public void deleteRemovesTheTaskFromTheListTheQueueAndTheTimer() throws Exception {
		Host.add("http://127.0.0.1/a.bin", "a.bin");
		Host.add("http://127.0.0.1/b.bin", "b.bin");
		// A timer row for a.bin at 0:00 goes straight into the scheduler's three parallel vectors.
		MidletMain.scheduler.entries[0].addElement("http://127.0.0.1/a.bin");
		MidletMain.scheduler.entries[1].addElement("0");
		MidletMain.scheduler.entries[2].addElement("0");
		DownloadTask removed = Host.task(0);
		Host.taskMenu(0, 2); // Удалить
		// After row 0 is deleted, the queue holds only b.bin, which moves to row 0; the timer row
		// goes too, and the removed task is left paused.
		assertEquals(1, MidletMain.taskQueue.items.size());
		assertEquals("http://127.0.0.1/b.bin", Host.item(0));
		assertEquals(0, MidletMain.scheduler.entries[0].size());
		assertTrue(removed.paused);
	}

	@Test
	public void priorityFormChangesThePriorityOfTheTask() throws Exception {
		Host.slow.add("/a.bin");
		Host.download("a.bin", Host.data(200000));
		// The priority is changed only once the download thread exists, so the test can check that
		// thread's priority.
		Host.waitFor(() -> Host.task(0).thread != null);
		Host.taskMenu(0, 6, 1); // Задача -> Сменить приоритет
		Gauge priority = (Gauge) Host.shown(PriorityForm.class).get(0);
		// 5 is the starting value of the add form's priority gauge.
		assertEquals(5, priority.getValue());
		priority.setValue(8);
		Host.command(Command.OK);
		assertEquals(8, Host.task(0).priority);
		assertEquals(8, Host.task(0).thread.getPriority()); // the thread of the download, not of the screen
		// Pausing stops the slow download before the test ends.
		Host.taskMenu(0, 4);
		Host.waitForStatus(0, "Пауза");
	}

	@Test
	public void logListShowsTheLogOfTheTask() throws Exception {
		Host.download("a.bin", Host.data(1000));
		Host.waitForDone(0);
		Host.taskMenu(0, 7, 0); // Логи -> Лог загрузки
		List log = Host.shown(LoadLogList.class);
		assertEquals(MidletMain.logBuffer.findEntries(Host.item(0)), Arrays.asList(Host.entries(log)));
		// A finished download leaves more than ten log lines.
		assertTrue(log.size() > 10);
	}

	@Test
	public void exportWritesTheLogToTheChosenFolderAndRefusesAnExistingFile() throws Exception {
		Host.download("a.bin", Host.data(1000));
		Host.waitForDone(0);
		// The same export is done twice into the same folder: the first writes a.log, and the
		// second finds it there and ends in the error alert.
		for (int i = 0; i < 2; i++) {
			Host.taskMenu(0, 7, 1); // Логи -> Экспорт лога
			LogExportForm form = Host.shown(LogExportForm.class);
			assertEquals("a.log", form.fileNameField.getString());
			Host.command(Command.HELP); // Выбрать папку
			FileBrowser browser = Host.shown(FileBrowser.class);
			Host.open(browser, "c/");
			Host.highlight(browser, "other/");
			Host.command(Command.OK); // Установить
			assertEquals("c/other/", Host.shown(LogExportForm.class).folderField.getString());
			Host.command(Command.OK); // Экспорт
		}
		assertEquals("Ошибка!", Host.shown(Alert.class).getTitle());
		Vector log = MidletMain.logBuffer.findEntries(Host.item(0));
		String text = new String(Host.saved("a.log"), "UTF-8");
		// The file holds each log line followed by CRLF, in UTF-8.
		assertEquals(String.join("\r\n", log) + "\r\n", text);
	}

	@Test
	public void clearLogEmptiesTheLogOfTheTask() throws Exception {
		Host.download("a.bin", Host.data(1000));
		Host.waitForDone(0);
		Host.taskMenu(0, 7, 2); // Логи -> Очистить лог
		assertEquals(0, MidletMain.logBuffer.findEntries(Host.item(0)).size());
	}

	@Test
	public void importAddsEachItemOfAnOmlList() throws Exception {
		// Each OML item has four records: address, 0, 5 and the full save path. The Cyrillic name
		// checks the UTF-8 reading.
		String oml = "<p_list>\n";
		for (String name : new String[] {"x.bin", "отчёт.bin"})
			oml += "<p_item><p_record>http://127.0.0.1/" + name + "</p_record><p_record>0</p_record>"
					+ "<p_record>5</p_record><p_record>c/other/" + name + "</p_record></p_item>\n";
		Files.write(new File(Host.folder, "list.oml").toPath(), (oml + "</p_list>\n").getBytes("UTF-8"));
		Host.taskMenu(0, 8, 0); // Список -> Импорт списка
		List browser = Host.shown(FolderBrowser2.class);
		Host.open(browser, "c/");
		Host.open(browser, "other/");
		Host.open(browser, "list.oml");
		// The import finishes on its own, so the test waits for both tasks and for the main screen
		// to come back.
		Host.waitFor(() -> MidletMain.taskQueue.items.size() == 2 && Host.current() == MidletMain.screen);
		// The path record is split into the folder c/other/ and the file name, and the items keep
		// their order from the file.
		assertEquals("[http://127.0.0.1/отчёт.bin, c/other/, отчёт.bin, 5]", MidletMain.taskQueue.getTask(1).subList(0, 4).toString());
		assertEquals("http://127.0.0.1/x.bin", Host.item(0));
	}

	@Test
	public void startAllAndPauseAllActOnEveryTask() throws Exception {
		byte[] data = Host.data(200000);
		for (String name : new String[] {"a.bin", "b.bin"}) {
			Host.slow.add("/" + name);
			Host.add(Host.serve(name, data), name);
		}
		Host.taskMenu(0, 8, 1); // Список -> Стартовать все
		// Both files having bytes before Pause-all shows that both tasks were started.
		Host.waitFor(() -> new File(Host.folder, "a.bin").length() > 0 && new File(Host.folder, "b.bin").length() > 0);
		Host.taskMenu(0, 8, 2); // Список -> Приостановить все
		Host.waitForStatus(0, "Пауза");
		Host.waitForStatus(1, "Пауза");
		Host.slow.clear();
		Host.taskMenu(0, 8, 1);
		Host.waitForDone(0);
		Host.waitForDone(1);
		assertArrayEquals(data, Host.saved("b.bin"));
	}

	@Test
	public void savedQueueAndLogsComeBackInTheirOrderAtTheNextStart() throws Exception {
		Host.mainMenu(0, 5); // Настройки -> Хранение: the queue and the logs
		ChoiceGroup kept = (ChoiceGroup) Host.shown(StorageSettingsForm.class).get(0);
		kept.setSelectedIndex(0, true);
		kept.setSelectedIndex(1, true);
		Host.command(Command.OK);
		Host.download("a.bin", Host.data(1000));
		Host.waitForDone(0);
		Host.add("http://127.0.0.1/b.bin", "b.bin");
		Vector log = MidletMain.logBuffer.findEntries(Host.item(0));
		Host.mainMenu(1); // Сохранить очередь
		Host.waitFor(() -> Host.current() == MidletMain.screen);

		// The restart keeps the record stores, so both tasks and a.bin's log must be read back in
		// their earlier order.
		Host.restart(MidletMain.instance);
		assertEquals(2, MidletMain.taskQueue.items.size());
		assertEquals("[http://127.0.0.1/b.bin, c/other/, b.bin, 5]", MidletMain.taskQueue.getTask(1).subList(0, 4).toString());
		assertEquals("http://127.0.0.1/b.bin", Host.item(1));
		assertEquals(log, MidletMain.logBuffer.findEntries(Host.item(0)));
	}

	@Test
	public void contentDispositionNamesTheSavedFile() throws Exception {
		// Quoted, unquoted and path-carrying filename values are tried in turn, one per task.
		Host.extraHeaders.put("Content-Disposition", "attachment; filename=\"report.txt\"");
		Host.download("a.bin", Host.data(1000));
		Host.waitForDone(0);
		Host.extraHeaders.put("Content-Disposition", "attachment; filename=notes.txt");
		Host.download("b.bin", Host.data(1000));
		Host.waitForDone(1);
		Host.extraHeaders.put("Content-Disposition", "attachment; filename=\"../up.txt\"");
		Host.download("c.bin", Host.data(1000));
		Host.waitForDone(2);
		assertTrue(new File(Host.folder, "report.txt").exists());
		assertTrue(new File(Host.folder, "notes.txt").exists());
		assertTrue(new File(Host.folder, "up.txt").exists()); // the name's folders are dropped: the file stays in the task's folder
		// The served name a.bin is not used once the header names the file.
		assertFalse(new File(Host.folder, "a.bin").exists());
	}

	@Test
	public void anUnreachableAddressOrAPageInPlaceOfTheFileEndsInTheErrorStatus() throws Exception {
		// Nothing listens on port 1, so the connection is refused.
		Host.add("http://127.0.0.1:1/a.bin", "a.bin");
		Host.taskMenu(0, 3);
		Host.waitFor(() -> Host.lastLog(0).startsWith("Downloading error: "));
		String error = Host.lastLog(0);
		assertEquals("Downloading error: Connection refused", error); // the failure itself, not one of closing what was never opened
		// The status appends the describeError text of what follows the 19-character "Downloading
		// error: " prefix.
		assertEquals("Ошибка: " + ErrorText.describeError(error.substring(19)), Host.status(0));

		Host.moved.put("/moved.bin", "/elsewhere.bin"); // the server answers with a page, not the file
		Host.download("moved.bin", "<html>Moved</html>".getBytes());
		Host.waitFor(() -> Host.status(1).startsWith("Ошибка: "));
		// The page of the 302 answer is not written: the file exists but is empty.
		assertEquals(0, Host.saved("moved.bin").length);
	}
}
