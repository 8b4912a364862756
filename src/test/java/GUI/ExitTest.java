package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

import org.junit.Test;

/** Главное меню -> Свернуть and Выход (the MIDlet ends, so this class has its own JVM). */
public class ExitTest {

	@Test
	public void minimizeGoesToTheBackgroundAndExitSavesTheQueueAndEnds() throws Exception {
		Host.start();
		Host.mainMenu(4); // Свернуть
		// Minimizing leaves the download list as the canvas' current screen.
		assertSame(MidletMain.screen.downloadList, MidletMain.screen.currentScreen);
		Host.mainMenu(0, 5); // Хранение: the queue
		((ChoiceGroup) Host.shown(StorageSettingsForm.class).get(0)).setSelectedIndex(0, true);
		Host.command(Command.OK);
		Host.add("http://127.0.0.1/a.bin", "a.bin");
		// Exit goes through Host.exit, because ending the MIDlet also ends the event thread.
		Host.exit(() -> Host.mainMenu(5)); // Выход
		// Record 10 of pumpTasks holding the address shows that exit wrote the queue before
		// ending.
		assertEquals("http://127.0.0.1/a.bin", new StorageHelper().readRecord("pumpTasks", 10));
	}
}
