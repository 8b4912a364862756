/*
 * Checks the update check against a version file served by the test. A newer version puts its
 * download in the queue, where Старт saves it. The same version, a missing file or a file without
 * an address adds nothing.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

/** Главное меню -> Проверка обновления against a version file that the test serves. */
public class UpdateCheckTest {

	@Before
	public void start() throws Exception {
		Host.start();
	}

	private String check() throws Exception {
		// Main menu item 2 opens the check, and its result is the text of the form's first item.
		Host.mainMenu(2);
		return ((StringItem) Host.shown(UpdateCheckForm.class).get(0)).getText();
	}

	@Test
	public void aNewerVersionPutsItsDownloadInTheListAndStartDownloadsIt() throws Exception {
		String download = Host.serve("MobilePump-2.2.jad", Host.data(700));
		// The version file holds the version on one line and the download address on the next.
		Host.serve("version.txt", ("2.2\r\n" + download + "\r\n").getBytes());
		assertTrue(check().startsWith("Доступна более новая версия 2.2"));
		assertEquals(download, Host.item(0));
		assertEquals(1, MidletMain.taskQueue.items.size());

		// The download is expected under c:/other, two levels above Host.folder.
		File folder = new File(Host.folder.getParentFile().getParentFile(), "c:/other");
		folder.mkdirs();
		Host.taskMenu(0, 3); // Старт
		Host.waitForStatus(0, "Успешно завершено");
		assertEquals(700, Files.readAllBytes(new File(folder, "MobilePump-2.2.jad").toPath()).length);
	}

	@Test
	public void theSameVersionOrNoVersionFileAddsNothing() throws Exception {
		Host.serve("version.txt", "2.1\nhttp://127.0.0.1/MobilePump-2.1.jad\n".getBytes());
		assertEquals("У вас уже установлена последняя версия", check());
		// Clearing the served files leaves no version file to fetch.
		Host.served.clear();
		assertEquals("Сервер обновлений недоступен", check());
		// A version line with no address after it is treated the same as an unreachable server.
		Host.serve("version.txt", "2.2\n".getBytes());
		assertEquals("Сервер обновлений недоступен", check());
		assertEquals(0, MidletMain.taskQueue.items.size());
	}
}
