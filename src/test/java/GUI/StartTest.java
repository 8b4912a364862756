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
		Host.key(-7);
		assertEquals("Добавить", ((ListMenu) MidletMain.screen.currentScreen).getItemText(0));
		Host.choose(9); // Отмена
		assertSame(MidletMain.screen.downloadList, MidletMain.screen.currentScreen);
	}
}
