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
			QueueProgressForm queueprogressform;
			(queueprogressform = new QueueProgressForm()).queueGauge.setLabel("Чтение файла...");
			Display.getDisplay(MidletMain.instance).setCurrent(queueprogressform);
			DataInputStream datainputstream = fc.openDataInputStream();
			long fileSize;
			byte buffer[] = new byte[bufferSize];
			long total = (fileSize = fc.fileSize()) + bufferSize;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(); // буквы в UTF-8 занимают по нескольку байт
			int i = 0;
			for (i = 0; i < total ; i += bufferSize) {
				int read = datainputstream.read(buffer);
				if (read > 0) bytes.write(buffer, 0, read);
				queueprogressform.queueGauge
				.setValue( (int) (i * 100 / total));
			}
			datainputstream.close();
			fc.close();
			String s = new String(bytes.toByteArray(), "UTF-8");
			queueprogressform.queueGauge.setValue(100);
			queueprogressform.queueGauge.setLabel("Чтение завершено");
			Image image = null;
			try {
				image = (Image) Image.createImage("/images/download/paused.png");
			}
			catch (IOException ioexception) {
			}
			ItemParser itemparser;
			Vector vector = (itemparser = new ItemParser())
			.parse(s);
			for (i = 0; i < vector.size(); i++) {
				MidletMain.taskQueue.items
				.addElement(vector.elementAt(i));
				((ListMenu) MidletMain.screen.downloadList)
				.addItem(String.valueOf(
						((Vector)vector.elementAt(i)).elementAt(0)), 
						image);
			}
			Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);			
		}
		catch (final Throwable t)
		{
			Alert alert;
			(alert = new Alert("Ошибка чтения",
					"Произошло исключение при чтении файла: " + t.getMessage(), null, AlertType.WARNING)
			).setTimeout(Alert.FOREVER);
			Display.getDisplay(MidletMain.instance).setCurrent(alert, MidletMain.screen);
		}	
	}
}
