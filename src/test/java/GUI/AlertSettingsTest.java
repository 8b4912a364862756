/*
 * Sets the alert settings' text fields 1 and 6 to 50 and -1 and checks that reopening the settings
 * shows both values saved. It then lets a 1000-byte download finish and expects the MIDlet to end
 * with the whole file on disk.
 */
package GUI;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Настройки -> Оповещение (a negative value closes the program, so this class has its own JVM). */
public class AlertSettingsTest {

	@Test
	public void aNegativeValueClosesTheProgramAtTheEndOfADownload() throws Exception {
		Host.start();
		Form form = SettingsTest.settings(1);
		((TextField) form.get(1)).setString("50");
		((TextField) form.get(6)).setString("-1");
		Host.command(Command.OK);
		form = SettingsTest.settings(1);
		assertEquals("50", ((TextField) form.get(1)).getString());
		assertEquals("-1", ((TextField) form.get(6)).getString());
		Host.command(Command.BACK);

		Host.download("a.bin", Host.data(1000));
		Host.waitFor(() -> MidletMain.instance == null);
		assertEquals(1000, Host.saved("a.bin").length);
	}
}
