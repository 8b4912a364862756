/*
 * Checks each Настройки form in two steps. First it opens the form with settings(), changes
 * choices and fields, saves with OK, and reopens the form to see that the value was kept. Then it
 * runs a download, a restart or a timed start to see the program act on that value. Before each
 * test, start() calls Host.start(). The choice and text helpers cast form items by their index, so
 * every test depends on the order of items in its form.
 */
package GUI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/** Главное меню -> Настройки: each form keeps its values, and the program obeys them. */
public class SettingsTest {

	@Before
	public void start() throws Exception {
		Host.start();
	}

	/** Opens Настройки, then the items given, and gives the form shown. */
	static Form settings(int... items) throws Exception {
		// Key -6 opens the main menu and choosing 0 opens Настройки. Each further index picks an
		// item one level deeper, so settings(4, 1) chooses item 4 and then item 1 inside it.
		Host.key(-6);
		Host.choose(0);
		for (int n : items) Host.choose(n);
		return Host.shown(Form.class);
	}

	static ChoiceGroup choice(Form form, int n) {
		// The cast fails with ClassCastException if the index points at an item of another kind.
		return (ChoiceGroup) form.get(n);
	}

	static TextField text(Form form, int n) {
		return (TextField) form.get(n);
	}

	@Test
	public void displaySettingsGiveNewTasksTheirStartAndHideSpeedAndTimeLeft() throws Exception {
		Form form = settings(0); // Отображение
		// Both of the first two boxes are cleared, and the reopened form must still show box 1
		// unchecked.
		choice(form, 0).setSelectedIndex(0, false);
		choice(form, 0).setSelectedIndex(1, false);
		// The address and folder saved here must appear as the starting values of the next task's
		// form.
		text(form, 1).setString(Host.url(""));
		text(form, 2).setString("c/other/");
		Host.command(Command.OK);
		assertFalse(choice(settings(0), 0).isSelected(1));
		Host.command(Command.BACK);

		Host.taskMenu(0, 0); // Добавить
		AddDownloadForm task = Host.shown(AddDownloadForm.class);
		assertEquals(Host.url(""), task.urlField.getString());
		assertEquals("c/other/", task.saveDirField.getString());
		task.urlField.setString(Host.serve("a.bin", Host.data(100000)));
		Host.slow.add("/a.bin");
		Host.command(Command.OK);
		Host.taskMenu(0, 3);
		Set<String> shown = new HashSet<>();
		// Each poll adds the current status to the set. The loop ends only when the status is
		// already in the set and reads done, so every distinct status shown on the way is
		// recorded.
		Host.waitFor(() -> !shown.add(Host.status(0)) && Host.status(0).equals("Успешно завершено"));
		// Byte counts are shown in whole kilobytes: 100000 / 1024 = 97.6, shown as 97.
		assertTrue(shown.stream().anyMatch(s -> s.endsWith("/97 Кб")));
		assertFalse(shown.stream().anyMatch(s -> s.contains("Кбайт/сек") || s.contains("Осталось")));
	}

	@Test
	public void networkSettingsRetryAFailedDownloadAndSendTheirHeaders() throws Exception {
		Form form = settings(2); // Сеть
		choice(form, 0).setSelectedIndex(0, true);
		text(form, 1).setString("100");
		text(form, 2).setString("TestAgent/1");
		text(form, 4).setString("application/octet-stream");
		Host.command(Command.OK);
		// The value read back from the reopened form shows that the user agent was stored, not
		// just typed.
		assertEquals("TestAgent/1", text(settings(2), 2).getString());
		Host.command(Command.BACK);
		form = settings(4, 0); // Упр. сервисами -> Приём-передача: extended request
		choice(form, 0).setSelectedIndex(0, true);
		Host.command(Command.OK);

		// Nothing is served at late.bin yet, so every request for it fails and the task has to
		// retry.
		AddDownloadForm task = Host.fill(Host.url("late.bin"), "late.bin");
		task.authLoginField.setString("user");
		task.authPasswordField.setString("pass");
		Host.command(Command.OK);
		Host.taskMenu(0, 3);
		Host.waitFor(() -> Collections.frequency(Host.requests, "/late.bin") >= 6); // three tries
		// Only stack frames of GUI.DownloadTask.run on the task's own thread are counted.
		long runs = Arrays.stream(Host.task(0).thread.getStackTrace())
				.filter(frame -> frame.getClassName().equals("GUI.DownloadTask") && frame.getMethodName().equals("run")).count();
		assertTrue(runs <= 1); // each try starts anew, not inside the last one
		// The file is served only after the failed tries, so a later retry can finish the
		// download.
		Host.serve("late.bin", Host.data(5000));
		Host.waitForDone(0);
		assertEquals(5000, Host.saved("late.bin").length);
		assertEquals("TestAgent/1", Host.lastRequest.get("user-agent"));
		assertEquals("application/octet-stream", Host.lastRequest.get("accept"));
		assertEquals("Basic dXNlcjpwYXNz", Host.lastRequest.get("authorization")); // user:pass in Base64

		Host.moved.put("/old.bin", Host.serve("new.bin", Host.data(5000)));
		Host.fill(Host.url("old.bin"), "old.bin").priorityGauge.setValue(0); // the lowest the gauge gives
		Host.command(Command.OK);
		Host.taskMenu(1, 3);
		Host.waitForStatus(1, "Успешно завершено");
		// Requests are counted only after the thread ends, so one made after the status change is
		// not missed.
		Host.waitFor(() -> !Host.task(1).thread.isAlive()); // the download and what follows it are over
		assertEquals(2, Collections.frequency(Host.requests, "/new.bin")); // moved, at priority 0: its size, then the file, and no second download
	}

	@Test
	public void bufferSettingsSetTheBufferAndLogItsChanges() throws Exception {
		Form form = settings(3); // Буфер
		choice(form, 0).setSelectedIndex(0, true); // floating
		text(form, 1).setString("4096");
		choice(form, 3).setSelectedIndex(0, true);
		Host.command(Command.OK);
		assertEquals("4096", text(settings(3), 1).getString());
		Host.command(Command.BACK);

		Host.download("a.bin", Host.data(300000));
		Host.waitForDone(0);
		String log = MidletMain.logBuffer.findEntries(Host.item(0)).toString();
		// The log must show the fixed size typed in and that the size was changed during the
		// download.
		assertTrue(log.contains("Creating fixed buffer: 4096"));
		assertTrue(log.contains("New buffer size: "));
	}

	@Test
	public void sendReceiveSettingsLogTheContentTypeAndKeepTheTasksFileName() throws Exception {
		Form form = settings(4, 0); // Упр. сервисами -> Приём-передача
		choice(form, 0).setSelectedIndex(1, true);
		choice(form, 0).setSelectedIndex(2, false);
		Host.command(Command.OK);
		assertFalse(choice(settings(4, 0), 0).isSelected(2));
		Host.command(Command.BACK);

		// The server name and the task's file name differ, so the test can tell which name the
		// file is saved under.
		Host.add(Host.serve("server.bin", Host.data(1000)), "mine.bin");
		Host.taskMenu(0, 3);
		Host.waitForDone(0);
		assertEquals(1000, Host.saved("mine.bin").length);
		// No file may appear under the server's name.
		assertFalse(new File(Host.folder, "server.bin").exists());
		assertTrue(MidletMain.logBuffer.findEntries(Host.item(0)).toString().contains("Content Type: "));
	}

	@Test
	public void downloadSettingsWithPartsAskForThePartOfTheFile() throws Exception {
		Form form = settings(4, 1); // Упр. сервисами -> Докачка
		choice(form, 0).setSelectedIndex(2, true);
		Host.command(Command.OK);
		assertTrue(choice(settings(4, 1), 0).isSelected(2));
		Host.command(Command.BACK);

		byte[] data = Host.data(100000);
		AddDownloadForm task = Host.fill(Host.serve("a.bin", data), "a.bin");
		task.startPercentGauge.setValue(50);
		task.endPercentGauge.setValue(100);
		Host.command(Command.OK);
		Host.taskMenu(0, 3);
		Host.waitForDone(0);
		// The parts come from the gauges: 50% of 100000 is 50000 and 100% is 100000.
		assertEquals("bytes=50000-100000", Host.lastRequest.get("range"));
		// copyOfRange excludes its end, so the saved file must hold bytes 50000 to 99999.
		assertArrayEquals(Arrays.copyOfRange(data, 50000, 100000), Host.saved("a.bin"));
	}

	@Test
	public void logSettingsOffKeepNoLog() throws Exception {
		Form form = settings(4, 2); // Упр. сервисами -> Логи
		choice(form, 0).setSelectedIndex(0, false);
		Host.command(Command.OK);
		assertFalse(choice(settings(4, 2), 0).isSelected(0));
		Host.command(Command.BACK);

		Host.download("nolog.bin", Host.data(1000));
		Host.waitForStatus(0, "Успешно завершено");
		assertEquals(1000, Host.saved("nolog.bin").length);
		// With logging off, the finished task must have no log entries at all.
		assertTrue(MidletMain.logBuffer.findEntries(Host.item(0)).isEmpty());
	}

	@Test
	public void storageSettingsKeepTheQueueButNotTheLogsAcrossAStart() throws Exception {
		Form form = settings(5); // Хранение
		choice(form, 0).setSelectedIndex(0, true);
		// Only the first box, which keeps the queue, stays checked.
		choice(form, 0).setSelectedIndex(1, false);
		Host.command(Command.OK);
		assertTrue(choice(settings(5), 0).isSelected(0));
		Host.command(Command.BACK);

		Host.download("a.bin", Host.data(1000));
		Host.waitForDone(0);
		Host.mainMenu(1); // Сохранить очередь
		Host.restart(MidletMain.instance);
		assertEquals(Host.url("a.bin"), Host.item(0));
		// The queue survives the restart, but the task's log does not.
		assertTrue(MidletMain.logBuffer.findEntries(Host.item(0)).isEmpty());
	}

	@Test
	public void heapFormSwitchesTheMonitorResetsAndCollectsAndKeepsItsState() throws Exception {
		Form form = settings(6); // АвтоHEAP
		Host.command(Command.ITEM); // Вкл/Выкл
		assertEquals("Текущее состояние: работает", ((StringItem) form.get(0)).getText());
		Host.command(Command.STOP); // Сброс
		assertEquals("Собрано мусора: 0 Кб", ((StringItem) form.get(1)).getText());
		((StringItem) form.get(2)).setText("");
		Host.command(Command.OK); // Очистить
		assertTrue(((StringItem) form.get(2)).getText().contains("Свободно: "));

		// The monitor from before the restart is kept so it can be stopped once a new one exists.
		MemoryMonitor before = MidletMain.heapCleaner;
		Host.restart(MidletMain.instance);
		// Stopping the old monitor leaves only the new one, and the new one must be running
		// because the state was kept across the start.
		before.running = false;
		assertTrue(MidletMain.heapCleaner.running);
		assertEquals("Текущее состояние: работает", ((StringItem) settings(6).get(0)).getText());
		Host.command(Command.ITEM);
		assertFalse(MidletMain.heapCleaner.running);
	}

	@Test
	public void timerSettingsSetTheSchedulersPeriodAndSwitchItOff() throws Exception {
		// Past second 50, an 11 s sleep moves the test into the next minute before the start time
		// is set to now.
		if (Calendar.getInstance().get(Calendar.SECOND) > 50) Thread.sleep(11000);
		Form form = settings(7); // Таймер
		choice(form, 0).setSelectedIndex(0, true);
		text(form, 1).setString("100");
		Host.command(Command.OK);
		assertEquals("100", text(settings(7), 1).getString());
		Host.command(Command.BACK);

		AddDownloadForm task = Host.fill(Host.serve("a.bin", Host.data(1000)), "a.bin");
		((DateField) task.get(9)).setDate(new Date());
		Host.command(Command.OK);
		// The time is taken just after OK, so the span measured below covers only the wait for the
		// scheduler.
		long added = System.currentTimeMillis();
		Host.waitForDone(0);
		assertTrue(System.currentTimeMillis() - added < 3000); // not the default 10 s

		form = settings(7);
		choice(form, 0).setSelectedIndex(1, true); // Нет
		Host.command(Command.OK);
		// The program is started again with the timer set to Нет before a second timed task is
		// added.
		Host.restart(MidletMain.instance);
		task = Host.fill(Host.serve("b.bin", Host.data(1000)), "b.bin");
		((DateField) task.get(9)).setDate(new Date());
		Host.command(Command.OK);
		Thread.sleep(1000);
		// A second after OK the timed file still does not exist, so with the timer off nothing
		// started it.
		assertFalse(new File(Host.folder, "b.bin").exists());
	}
}
