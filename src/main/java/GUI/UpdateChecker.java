/*
 * Makes one HTTP request to the update address from the application descriptor and returns the
 * reply's first line as the version, leaving the second line in updateUrl.
 */
package GUI;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
Читает с сервера обновлений файл версии: первая строка - новейшая версия,
вторая - адрес её скачивания. Адрес файла задан атрибутом MobilePump-Update-URL.
*/
public final class UpdateChecker {

	//ссылка на скачивание новейшей версии
	String updateUrl = null;

	public final String checkForUpdate() throws IOException {
		HttpConnection connection = (HttpConnection) Connector.open(MidletMain.instance.getAppProperty("MobilePump-Update-URL"), Connector.READ);
		InputStream in = null;
		try {
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) throw new IOException("HTTP " + connection.getResponseCode());
			in = connection.openInputStream();
			StringBuffer text = new StringBuffer();
			int c;
			while ((c = in.read()) != -1) text.append((char) c);
			// Each byte becomes one char, and turning CR into LF lets CRLF files split too.
			// Example: "1.2\r\nU\r\n" becomes "1.2\n\nU" after trim; the first newline is at 3,
			// and the rest trims to "U".
			String lines = text.toString().replace('\r', '\n').trim();
			int end = lines.indexOf('\n');
			if (end == -1) throw new IOException("Неверный файл версии");
			updateUrl = lines.substring(end + 1).trim();
			int next = updateUrl.indexOf('\n');
			if (next != -1) updateUrl = updateUrl.substring(0, next);
			return lines.substring(0, end).trim();
		} finally {
			if (in != null) in.close();
			connection.close();
		}
	}
}
