/*
 * Reads a UTF-8 text file on its own thread while showing read progress, parses the text into task
 * records and appends each record to the shared task queue, adding its first field as a paused row
 * in the download list. Any failure in the whole sequence, parsing included, shows a warning
 * alert, after which the main screen is shown.
 */
package GUI;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class FileLoader implements Runnable {

	private FileConnection fc;
	private static int bufferSize = 512;

	public FileLoader(FileConnection connection) {
		fc = connection;
	}

	public final void run() {
		try
		{
			QueueProgressForm progress = new QueueProgressForm();
			progress.queueGauge.setLabel("Чтение файла...");
			Display.getDisplay(MidletMain.instance).setCurrent(progress);
			DataInputStream input = fc.openDataInputStream();
			byte buffer[] = new byte[bufferSize];
			// total is padded by one buffer, so the loop makes one read more than the file needs:
			// 1200 bytes give total 1712 and reads at i = 0, 512, 1024 and 1536.
			long total = fc.fileSize() + bufferSize;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(); // буквы в UTF-8 занимают по нескольку байт
			int i = 0;
			for (i = 0; i < total ; i += bufferSize) {
				int read = input.read(buffer);
				if (read > 0) bytes.write(buffer, 0, read);
				progress.queueGauge
				.setValue( (int) (i * 100 / total));
			}
			input.close();
			fc.close();
			// Decoding happens once over all the collected bytes, so a character split between two
			// reads is still joined.
			String text = new String(bytes.toByteArray(), "UTF-8");
			progress.queueGauge.setValue(100);
			progress.queueGauge.setLabel("Чтение завершено");
			Image image = null;
			try {
				image = Image.createImage("/images/download/paused.png");
			}
			catch (IOException ioexception) {
			}
			Vector items = new ItemParser()
			.parse(text);
			// The queue and the list are filled in the same order, so row i of the download list
			// matches task i, which ListMenu.launch relies on.
			for (i = 0; i < items.size(); i++) {
				MidletMain.taskQueue.items
				.addElement(items.elementAt(i));
				((ListMenu) MidletMain.screen.downloadList)
				.addItem(String.valueOf(
						((Vector)items.elementAt(i)).elementAt(0)), 
						image);
			}
			Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);			
		}
		catch (final Throwable t)
		{
			Alert alert = new Alert("Ошибка чтения",
					"Произошло исключение при чтении файла: " + t.getMessage(), null, AlertType.WARNING);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(MidletMain.instance).setCurrent(alert, MidletMain.screen);
		}	
	}
}
