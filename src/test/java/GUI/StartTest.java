/*
 * Checks the first screen: the soft keys open the main and the task menus, Отмена returns to the
 * download list, and calling startApp again keeps the queue and the scheduler.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

	@Test
	public void softKeysOpenTheMainAndTheTaskMenu() throws Exception {
		Host.start();
		assertSame(MidletMain.screen.downloadList, MidletMain.screen.currentScreen);
		Host.key(-6);
		assertEquals("Настройки", ((ListMenu) MidletMain.screen.currentScreen).getItemText(0));
		// Key -7 opens the task menu, whose first item is Добавить.
		Host.key(-7);
		assertEquals("Добавить", ((ListMenu) MidletMain.screen.currentScreen).getItemText(0));
		Host.choose(9); // Отмена
		assertSame(MidletMain.screen.downloadList, MidletMain.screen.currentScreen);
	}

	@Test
	public void theListKeepsItsTasksThroughTheCentreKeyAndAResumeAfterAPause() throws Exception {
		Host.start();
		Host.add("http://127.0.0.1/a.bin", "a.bin");
		Host.add("http://127.0.0.1/b.bin", "b.bin");
		Host.select(1);
		Host.key(-5); // Выбор on the second task
		assertSame(MidletMain.screen.downloadList, MidletMain.screen.currentScreen);
		Scheduler timer = MidletMain.scheduler;
		MidletMain.instance.startApp(); // the phone calls it again when the paused program goes on
		// The queue still holds both tasks, and the scheduler is the same object, so the second
		// startApp built neither of them anew.
		assertEquals(2, MidletMain.taskQueue.items.size());
		assertSame(timer, MidletMain.scheduler);
	}
}
