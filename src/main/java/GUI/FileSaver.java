/*
 * Writes the log entries that MidletMain.logBuffer returns for a URL into a new file, one entry
 * per CRLF-terminated line, then switches the display back to MidletMain.screen. Any failure on
 * the way instead closes what was opened and shows an error alert with the thrown message.
 */
package GUI;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public final class FileSaver {

    private FileConnection connection;

    public final void writeLines(String url, String path) {
        OutputStream o = null;
        try {
            this.connection = (FileConnection) Connector.open("file:///" + path,
                    Connector.WRITE);
            this.connection.create();
            o = this.connection.openOutputStream();
            Vector content = MidletMain.logBuffer.findEntries(url);
            for (int i = 0; i < content.size(); i++) {
                // Each entry is turned into text with String.valueOf and encoded in the platform
                // default charset; bytes 13 and 10 then end the line.
                o.write(String.valueOf(content.elementAt(i)).getBytes());
                o.write(13);
                o.write(10);
            }
            o.close();
            this.connection.close();
            Display.getDisplay(MidletMain.instance).setCurrent(MidletMain.screen);
        } catch (Throwable t) {
            // Close failures are ignored so that the alert is still shown.
            try { if (o != null) o.close(); } catch (IOException e) {}
            try { if (this.connection != null) this.connection.close(); } catch (IOException e) {}
            // Отображение предупреждения об ошибке
            Image image = null;
            try {
                image = Image.createImage("/images/download/cryticalerror.png");
            } catch (IOException e) {}
            Alert alert = new Alert("Ошибка!", t.getMessage(), image,
                    AlertType.ERROR);
            Display.getDisplay(MidletMain.instance).setCurrent(alert);
        }
    }
}
