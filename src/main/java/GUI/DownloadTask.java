package GUI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

// Класс, инициируемый для каждого скачивания
// в отдельном потоке.
// Для графического отображения своего состояния
// использует экземпляр класса ProgressBox.
public final class DownloadTask implements Runnable {

    private Placeholder placeholder;
    /**
     * Receives the label and the percentage keyed by sourceUrl. It stays null if the cast in the
     * constructor fails, because that failure is swallowed.
     */
    private ProgressBox statusListener;
    /**
     * Address currently being fetched. A redirect found in the response headers replaces it, and
     * showIcon uses it to find this task's row in the queue.
     */
    private String sourceUrl;
    private String fileName;
    /**
     * Byte position in the remote file reached so far. run() advances it after each chunk written
     * and uses it as the start of the Range header. It is package-visible and keeps its value when
     * retryLater restarts the task.
     */
    long offset;
    /**
     * Read by both copy loops, by the code that runs after the copy and by retryLater. When true,
     * the copy stops after the current chunk, a pause alert is played and no retry is scheduled.
     */
    boolean paused;
    /**
     * Applied to the running thread at the end of run(), raised to at least Thread.MIN_PRIORITY.
     */
    int priority;
    Thread thread; // поток загрузки: его приоритет меняет PriorityForm
    private String folder;
    /**
     * Used only when scaling from the local file size is off. If false and offset is still 0, the
     * existing local file is deleted and recreated empty.
     */
    private boolean resume;
    private String username;
    private String password;
    /**
     * Percentages of the remote length that bound the byte range requested when range mode is on.
     * An endPercent of 0 disables the range.
     */
    private long startPercent;
    private long endPercent;

    private StorageHelper config;
    /**
     * Current read buffer length in bytes. run() takes its start value from the "Buffer" records
     * and may grow or shrink it during the copy, up to maxBufferSize.
     */
    private int bufferSize;
    private boolean advancedRequest;
    private boolean createLogContentType;
    private boolean regainFileName;
    /**
     * When true, the download resumes from the current size of the local file.
     */
    private boolean scale;
    /**
     * Enables requesting only the startPercent..endPercent slice of the remote file.
     */
    private boolean range;
    /**
     * Allows a Range header to be sent when offset is nonzero. Range mode forces it on.
     */
    private boolean sendRange;
    private boolean enableLog;
    private ErrorText errorText;
    private int maxBufferSize; 

    private boolean logBufferChanges;

    private boolean redirected;

    /**
     * The vibration durations for each alert kind. playAlert reloads them on every call.
     */
    private int successVibrate;
    private int dynVibrate;
    private int changeVibrate;
    private int errorVibrate;
    private int pauseVibrate;
    private int closedVibrate;

    /**
     * Last percentage and label sent to the listener, kept so that refreshStatus can resend them.
     */
    private int progressPercent;
    private String statusText;

    /**
     * Builds the task and sets the label shown before the download starts. No network or file work
     * happens here; that happens in run().
     */
    public DownloadTask(String url, String folder, String fileName,
                        int priority, boolean resume,
                        String username, String password,
                        long startPercent, long endPercent) {

        this.placeholder = new Placeholder();

        config = new StorageHelper();
        // Defaults for the first attempt. run() overwrites most of them from stored settings
        // before connecting.
        bufferSize = 1024*2;
        advancedRequest = false; 
        createLogContentType = false;
        regainFileName = true;
        scale = true;
        range = false;
        sendRange = true;
        enableLog = true;
        errorText = new ErrorText();
        maxBufferSize = 1024*64;

        logBufferChanges = false;

        redirected = false;

        progressPercent = 0;
        statusText = new String();

        sourceUrl = new String();

        this.priority = priority;
        this.folder = folder;
        this.fileName = fileName;

        if (this.fileName.length() != 0) {
            try {
                statusListener = (ProgressBox)MidletMain.screen.progressPanel;

                String path = folder + fileName;

                statusText = path.substring((path).lastIndexOf('/') + 1, (path).length());

                statusListener.updateText(statusText, sourceUrl);
            } 
            catch (Throwable e) {};
        } else {
            try {
                statusListener = (ProgressBox)MidletMain.screen.progressPanel;

                String path = url;
                
                statusText = path.substring((path).lastIndexOf('/') + 1, (path).length());

                statusListener.updateText(statusText, sourceUrl);
            } 
            catch (Throwable e) {};
        }
        // The URL is stored only after the label has been sent to the listener.
        sourceUrl = url;
        this.resume = resume;
        this.username = username;
        this.password = password;
        this.startPercent = startPercent;
        this.endPercent = endPercent;
    }


// Функция задает звуковой и вибро-сигнал на акции.
	private void playAlert(int action) {
        int v = 0;
        String s = null;

        // Reads "Action" records 6 down to 1 on every call, so a changed setting takes effect on
        // the next alert. A missing or non-numeric record falls back to the built-in duration in
        // milliseconds.
        try {
            successVibrate = Integer.parseInt(config.readRecord("Action", 6));
        } catch (Throwable e) {
            successVibrate = 1000;
        }
        try {
            dynVibrate = Integer.parseInt(config.readRecord("Action", 5));
        } catch (Throwable e) {
            dynVibrate = 1000;
        }
        try {
            changeVibrate = Integer.parseInt(config.readRecord("Action", 4));
        } catch (Throwable e) {
            changeVibrate = 500;
        }
        try {
            errorVibrate = Integer.parseInt(config.readRecord("Action", 3));
        } catch (Throwable e) {
            errorVibrate = 2000;
        }
        try {
            pauseVibrate = Integer.parseInt(config.readRecord("Action", 2));
        } catch (Throwable e) {
            pauseVibrate = 100;
        }
        try {
            closedVibrate = Integer.parseInt(config.readRecord("Action", 1));
        } catch (Throwable e) {
            closedVibrate = 0;
        }

        // Action codes: 0 success, 1 dynamic finish, 2 server change, 3 error, 4 pause, 5
        // vibration only, 6 stream closed. Any other code leaves v at 0 and s null, so nothing
        // happens.
        switch (action) {
            case 0:
                v = successVibrate;
                s = "/sounds/success.mid";
                break;
            case 1:
                v = dynVibrate;
                s = "/sounds/dyn.mid";
                break;
            case 2:
                v = changeVibrate;
                s = "/sounds/change.mid";
                break;
            case 3:
                v = errorVibrate;
                s = "/sounds/error.mid";
                break;
            case 4:
                v = pauseVibrate;
                s = "/sounds/pause.mid";
                break;
            case 5:
                // Code 5 uses a fixed 1000 ms vibration and plays no sound.
                v = 1000;
                break;
            case 6:
                v = closedVibrate;
                s = "/sounds/closed.mid";
                break;
        }
        if (s != null) {
            // The MIDI file is loaded from the application's own resources and started without
            // waiting for it to finish. Media and IO errors are only printed.
            InputStream is = getClass().getResourceAsStream(s);

            try {
                Player p = Manager.createPlayer(is, "audio/midi");
                p.start();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (MediaException me) {
                me.printStackTrace();
            }
        }
        // A positive duration vibrates for that many milliseconds, and zero does nothing. A
        // negative stored value instead saves all settings and quits the application, so for
        // example a closed-stream setting of -1 exits after a download ends.
        if (v > 0) {
            Display display = Display.getDisplay(MidletMain.instance);
            display.vibrate(v);
        } else if (v < 0) {
            StorageHelper sh = new StorageHelper();
            sh.saveAll();
            MidletMain.quit();
        }
    }

    private void showIcon(int tag) {
        // Tags map to state images: 0 completed, 1 paused, 2 stopped, 3 connecting, 4 started, 5
        // nooverload, 6 text completed, 7 error, 8 readdressing. An unknown tag or a failed load
        // leaves i null, and null is passed to the list.
        Image i = null;

        try {
            switch (tag) {
                case 0:
                    i = Image.createImage("/images/download/completed.png");
                    break;
                case 1:
                    i = Image.createImage("/images/download/paused.png");
                    break;
                case 2:
                    i = Image.createImage("/images/download/stopped.png");
                    break;
                case 3:
                    i = Image.createImage("/images/download/connecting.png");
                    break;
                case 4:
                    i = Image.createImage("/images/download/started.png");
                    break;
                case 5:
                    i = Image.createImage("/images/download/nooverload.png");
                    break;
                case 6:
                    i = Image.createImage("/images/download/textcompleted.png");
                    break;
                case 7:
                    i = Image.createImage("/images/download/witherror.png");
                    break;
                case 8:
                    i = Image.createImage("/images/download/readdressing.png");
                    break;
            }
        } catch (IOException ioe) {};

        // Если задача не найдена, используется последняя позиция списка
        int position = 0;
        String taskUrl = "";
        // Scans the queue comparing the hash of each task's first element with this task's URL.
        // With an empty queue, position stays 0 and taskUrl stays "".
        for (int index = 0; index < MidletMain.taskQueue.items.size(); index ++)
        {
            position = index;
            taskUrl = (String)MidletMain.taskQueue.getTask(position).elementAt(0);

            if (taskUrl.hashCode() == this.sourceUrl.hashCode())
            {
                break;
            }
        } 

        ((ListMenu)MidletMain.screen.downloadList).setItem(position, taskUrl, i);
        ((ListMenu)MidletMain.screen.downloadList).refresh();
    }

    // Функция добавляет строку msg в протокол, ассоциированный с url.
    // Функция работает при включенном журнале событий.
	private void addLog(String url, String msg) {
        // lists[0] and lists[1] are parallel vectors. Removing the message list and reinserting it
        // at the same index keeps both aligned, and a new URL gets its list appended at the
        // matching last index.
        if (enableLog) synchronized (MidletMain.logBuffer) { // потоки загрузок пишут в журнал одновременно
            // lists[0] - адреса, lists[1] - списки сообщений для них
            Vector messages = new Vector();
            int index;
            if ((index = MidletMain.logBuffer.lists[0].indexOf(url)) != -1) {
                messages = (Vector)MidletMain.logBuffer.lists[1].elementAt(index);
                MidletMain.logBuffer.lists[1].removeElementAt(index);
            } else {
                MidletMain.logBuffer.lists[0].addElement(url);
                index = MidletMain.logBuffer.lists[0].size() - 1;
            }
            messages.addElement(msg);
            MidletMain.logBuffer.lists[1].insertElementAt(messages, index);
        }
    }

    public final void run()  {
        // Recorded on every start, including restarts after a redirect and new threads from
        // retryLater, so the field always names the latest thread running this task.
        thread = Thread.currentThread();
        try {
            InputStream in = null;
    
            HttpConnection connection = null;
            FileConnection fc = null;
            OutputStream out = null;
            
    		// This local copy shadows the field. The redirect code updates both so that log
    		// entries and the listener use the new address.
    		String sourceUrl = this.sourceUrl;

            // Each flag is set by comparing the stored string's hash with "true" or "false", so a
            // missing or other value gives the default: scale, sendRange, enableLog and
            // regainFileName default on; range, advancedRequest and createLogContentType default
            // off.
            if (this.config.readRecord("Overload", 3).hashCode() == "false".hashCode()) {
                this.scale = false;
            } else {
                this.scale = true;
            }

            if (this.config.readRecord("Overload", 2).hashCode() == "true".hashCode()) {
                this.range = true;
            } else {
                this.range = false;
            }

            if (this.config.readRecord("Overload", 1).hashCode() == "false".hashCode()) {
                this.sendRange = false;
            } else {
                this.sendRange = true;
            }

            if (this.config.readRecord("Logs", 1).hashCode() == "false".hashCode()) {
                this.enableLog = false;
            } else {
                this.enableLog = true;
            }

            if (this.config.readRecord("SendReceive", 3).hashCode() == "true".hashCode()) {
                this.advancedRequest = true;
            } else {
                this.advancedRequest = false;
            }

            if (this.config.readRecord("SendReceive", 2).hashCode() == "true".hashCode()) {
                this.createLogContentType = true;
            } else {
                this.createLogContentType = false;
            }

            if (this.config.readRecord("SendReceive", 1).hashCode() == "false".hashCode()) {
                this.regainFileName = false;
            } else {
                this.regainFileName = true;
            }
    
            int skipped = 0;
            long rangeEnd = 0;
            long desiredSize = 0;

            boolean showTimeLeft = true;
            if (this.config.readRecord("View", 2).hashCode() == "false".hashCode())
                showTimeLeft = false;

            boolean showSpeed = true;
            if (this.config.readRecord("View", 1).hashCode() == "false".hashCode())
                showSpeed = false;

            String userAgent = "MobilePump";
            String method = "GET";
            String accept = "*/*";
            String pragma = "no-cache";
            String control = "no-cache";
            String connectionHeader = "close";

            int bufferType = 0;

            try {
                // Records 6 down to 1 are read in order. If one read throws, the values read
                // before it are kept and the rest keep the defaults above.
                userAgent = this.config.readRecord("Network", 6);
                method = this.config.readRecord("Network", 5);
                accept = this.config.readRecord("Network", 4);
                pragma = this.config.readRecord("Network", 3);
                control = this.config.readRecord("Network", 2);
                connectionHeader = this.config.readRecord("Network", 1);
            } catch (Throwable e) {
            }

            // An empty stored method is treated as "no network settings saved", and all six header
            // values return to their defaults.
            if (method.hashCode() == "".hashCode()) {
                userAgent = "MobilePump";
                method = "GET";
                accept = "*/*";
                pragma = "no-cache";
                control = "no-cache";
                connectionHeader = "close";
            }

            try {
                // Buffer type 0 enables the adaptive buffer. If a record fails to parse, the
                // fields assigned before it keep their new values and the rest keep the
                // constructor values.
                bufferType = Integer.parseInt(this.config.readRecord("Buffer", 1));
                this.bufferSize = Integer.parseInt(this.config.readRecord("Buffer", 2));
                this.maxBufferSize = Integer.parseInt(this.config.readRecord("Buffer", 3));
                if (this.config.readRecord("Buffer", 4).hashCode() == "true".hashCode()) {
                    this.logBufferChanges = true;
                }
            } catch (Throwable e) {
            }

            try {
                showIcon(3);
                addLog(sourceUrl, "Connecting remote...");

                try {
                    String referer = sourceUrl.substring(0, sourceUrl.lastIndexOf('/'));
                    String endHost = sourceUrl.substring(7);

                    String host = endHost.substring(0, endHost.indexOf('/')); // localhost from http://localhost/

                    // The first connection is used only to read the name, headers and length.
                    // Reading them makes it contact the server.
                    connection = (HttpConnection)Connector.open(sourceUrl, Connector.READ); // open remote connection

                    // The server's name replaces the chosen one when regainFileName is on or no
                    // name was given. It starts as the last segment of the URL path and may be
                    // replaced from the headers below.
                    if (this.regainFileName || this.fileName.hashCode() == "".hashCode())
                    {
                        fileName = connection.getFile();
                        fileName = fileName.substring(fileName.lastIndexOf('/')+1, fileName.length());

                        String headerFileName = null; 
                        int headerIndex = 0;
                        this.redirected = false;

                        // Walks the header values by index until getHeaderField returns null.
                        // Headers that do not match an attachment prefix move on to the next
                        // index; the first attachment match falls through to the name assignment
                        // and ends the loop.
                        while (true) {
                            String header = connection.getHeaderField(headerIndex);
                            if (header != null) {
                                headerIndex++;
                                addLog(sourceUrl, header);
                                if (header == null) {
                                    continue;
                                }
                                // The quoted form drops the last character as the closing quote,
                                // so `attachment; filename="song.mp3"` yields song.mp3. The
                                // unquoted form keeps the rest of the header.
                                if (header.length() >= "attachment; filename=\"".length()
                                    && header.substring(0, "attachment; filename=\"".length()).hashCode() == "attachment; filename=\"".hashCode())
                                {
                                    headerFileName = header.substring("attachment; filename=\"".length(), header.length() - 1);
                                } 
                                else if (header.length() >= "attachment; filename=".length()
                                    && header.substring(0, "attachment; filename=".length()).hashCode() == "attachment; filename=".hashCode())
                                {
                                    headerFileName = header.substring("attachment; filename=".length(), header.length());
                                }
                                else
                                {
                                    if (header.length() >= "http://".length() 
                                        && header.substring(0, "http://".length()).hashCode() == "http://".hashCode()) 
                                    {
                                        headerFileName = header.substring(header.lastIndexOf('/')+1, header.length());
                                        sourceUrl = header;
                                        this.sourceUrl = sourceUrl;
                                        this.redirected = true;
                                        // notify() вне synchronized бросает исключение,
                                        // и обработчик ниже перезапускает загрузку по новому адресу
                                        this.notify();
                                    }
                                    continue;
                                }
                            }
                            if (headerFileName != null) { // без папок из заголовка: файл остаётся в выбранной папке
                                this.fileName = headerFileName.substring(headerFileName.lastIndexOf('/') + 1);
                            }
                            break;
                        }
                    } else {
                        addLog(sourceUrl, "Service ignored by user.");
                    }
                    // From here on the label is the resolved file name.
                    statusListener.updateText(statusText = fileName, sourceUrl);

                    addLog(sourceUrl, "Data receiving OK"); //получил данные с сайта

                    addLog(sourceUrl, "Attach: ".concat(fileName));

                    // The folder is concatenated directly, so it must end with a slash. The file
                    // is opened read-write and created if absent, so fileSize() below is 0 for a
                    // new file.
                    fc = (FileConnection)Connector.open("file:///" + folder + fileName, Connector.READ_WRITE);
                    addLog(sourceUrl, "Establishing connection with local OK.");

                    if (!fc.exists()) {
                        addLog(sourceUrl, "File doesn't exist");
                        fc.create();
                        addLog(sourceUrl, "Seccessfully created.");
                    }
                    long lowerRange = fc.fileSize(); // текущий размер файла

                    addLog(sourceUrl, "Requesting for size OK.");
                    // Choosing offset: with scale on it equals the local size. With scale off, no
                    // resume and offset 0, the file is emptied and both are 0. Otherwise offset is
                    // kept but limited to the local size; for example, offset 0 or 5000 with a
                    // 3000-byte file becomes 3000, while 2000 stays 2000.
                    if (scale) {
                        offset = lowerRange; // получил размер с которого надо качать
                    }
                    else if (resume == false && offset == 0)
                    {
                        addLog(sourceUrl, "Without owerload. Removing file.");
                        fc.delete();
                        addLog(sourceUrl, "Seccessfully removed.");
                        fc.create();
                        addLog(sourceUrl, "Seccessfully created."); // уже как в первый раз
                        offset = lowerRange = 0; // положил ее ноль (уже как в первый раз)
                    } 
                    else 
                    {
                        if (offset == 0 || offset > lowerRange) 
                            offset = lowerRange;
                        addLog(sourceUrl, "Setting lower range");
                    }

                    // getLength returns -1 when the server sends no length. That value selects the
                    // dynamic byte-by-byte path further down.
                    desiredSize = connection.getLength();
                    addLog(sourceUrl, "Requesting remote file size OK"); // получил размер получаемого файла

                    long lastOffset = 0;
                    // Worked range: length 1000, startPercent 20, endPercent 50 gives rangeEnd 500
                    // and offset 200. If the previous offset was 350, lastOffset is 150, and that
                    // many zero bytes are written at the local append position before the copy
                    // starts.
                    if (range) {
                        if (desiredSize != -1 && endPercent != 0) {
                            long tmpRange = offset;
                            addLog(sourceUrl, "Creating range...");
                            rangeEnd = (int)((desiredSize * endPercent) / 100); //ок по
                            offset = (desiredSize * startPercent) / 100; // ок с
                            desiredSize = connection.getLength();

                            addLog(sourceUrl, "Requesting remote file size OK");
                            sendRange = true;
                            lastOffset = tmpRange - offset;

                            if (lastOffset < 0) lastOffset = 0;
                            addLog(sourceUrl, "ScalePoint setted...");
                        }
                    } else {
                        addLog(sourceUrl, "Service ignored by user.");
                    }

                    if (createLogContentType) {
                        addLog(sourceUrl, "Getting for file type...");

                        String fileType = connection.getType();

                        addLog(sourceUrl, "Content Type: " + fileType);

                        System.out.println(fileType);
                    } else {
                        addLog(sourceUrl, "Service ignored by user.");
                    }
                    // новое соединение, чтобы задать свойства запроса до подключения
                    connection.close();
                    // The first connection has already talked to the server, and request headers
                    // can only be set before a connection is made, so the same address is opened
                    // again.
                    connection = (HttpConnection)Connector.open(sourceUrl, Connector.READ);
                    if (advancedRequest) {
                        addLog(sourceUrl, "Sending and requesting...");

                        connection.setRequestMethod(method);

                        addLog(sourceUrl, "Method: " + method);
                        connection.setRequestProperty("Host", host);

                        addLog(sourceUrl, "Host: " + host);
                        connection.setRequestProperty("Referer", referer);
                        addLog(sourceUrl, "Referer: " + referer);
                        connection.setRequestProperty("Accept", accept);
                        addLog(sourceUrl, "Accept: " + accept);
                        connection.setRequestProperty("User-Agent", userAgent);
                        addLog(sourceUrl, "User-Agent: " + userAgent);

                        // Credentials are sent only if at least one of username or password is
                        // nonempty. They are Base64-encoded with the helper below, and the log
                        // shows only the user name.
                        if (!username.equals("") || !password.equals("")) {
                            connection.setRequestProperty("Authorization", "Basic " + base64(username + ":" + password));
                            addLog(sourceUrl, "Authorization: Basic " + username + ":***");
                        }

                        connection.setRequestProperty("Pragma", pragma);
                        addLog(sourceUrl, "Pragma: " + pragma);
                        connection.setRequestProperty("Control", control);
                        addLog(sourceUrl, "Control: " + control);
                        connection.setRequestProperty("Connection", connectionHeader);
                        addLog(sourceUrl, "Connection: " + connectionHeader);
                    } else {
                        addLog(sourceUrl, "Service ignored by user.");
                    }

                    if (sendRange) {
                        // A Range header is sent only for a nonzero offset. Without a range end it
                        // is open-ended, for example "bytes=3000-"; with one it is bounded, for
                        // example "bytes=200-500". If setting it fails, offset resets to 0.
                        if (offset != 0) {
                            addLog(sourceUrl, "Responsing range...");

                            try {
                                System.out.println("filename: ".concat(fileName));

                                String str = "";
                                if (rangeEnd != 0) {
                                    str = String.valueOf((int)rangeEnd);
                                }
                                addLog(sourceUrl, "Range: bytes=".concat(String.valueOf((int)offset)).concat("-").concat(str));
                                connection.setRequestProperty("Range", "bytes=".concat(String.valueOf((int)offset)).concat("-").concat(str));

                                addLog(sourceUrl, "Seccessfully.");
                            }
                            catch (Throwable e) {
                                System.out.println("===" + errorText.describeError(e.getMessage()));
                                addLog(sourceUrl, "Error responsing: " + e.getMessage());
                                offset = 0;
                            }
                            try {
                                int expectedCode = 200;
                                // Asking for the response code sends the request. The code is only
                                // printed here, and failures are logged but do not stop the
                                // download.
                                int code = connection.getResponseCode();
                                System.out.println("Response: " + code + " from " + expectedCode);
                            } catch (Throwable e) {
                                addLog(sourceUrl, "Error requesting: " + e.getMessage());
                            }
                        }
                    } else {
                        addLog(sourceUrl, "Service ignored by user.");
                    }

                    int status = connection.getResponseCode(); // страницу ошибки сервера не сохраняем как файл
                    // Any other status throws into the outer handler. If offset already equals the
                    // known length, as when a finished file is requested again, that handler
                    // reports success instead of an error.
                    if (status != HttpConnection.HTTP_OK && status != HttpConnection.HTTP_PARTIAL) throw new IOException("HTTP " + status);
                    addLog(sourceUrl, "Creating input stream.");

                    in = connection.openInputStream();

                    addLog(sourceUrl, "OK.");

                    if (desiredSize > 0) { //учитывая то что файл создается по кусочкам делаем следующее если был отдан размер полного файла отличнее нулевого, в противном случае мы делаем так (см ниже)
                        showIcon(4);
                        addLog(sourceUrl, "Downloading static file");
                        // Output appends at the current end of the local file, not at offset.
                        out = fc.openOutputStream(lowerRange);

                        // Zero-filled padding for range mode, so that the local position lines up
                        // with the requested start.
                        if (lastOffset != 0) {
                            try {
                                addLog(sourceUrl, "Scaling file");

                                out.write(new byte[(int)lastOffset]);
                                out.flush();
                            } 
                            catch (Throwable e) {
                                addLog(sourceUrl, "Scale error: " + e.getMessage());
                            }
                        }

                        addLog(sourceUrl, "Output stream created.");
                        addLog(sourceUrl, "Creating fixed buffer: ".concat(String.valueOf(bufferSize)));
                        byte[] data = new byte[bufferSize];
                        int result = 1;
                        long start;
                        long end;
                        int readCount = 0;
                        long averageRead = 0;
                        long lastAverage = 0;
                        addLog(sourceUrl, "Downloading...");
                        int previousBufferSize = 1024;
                        long speed = 1;
                        long sessionBytes = 0;
                        long sessionTime = 0;
                        long sessionStart = new Date().getTime();
                        String speedText;
                        String timeText;
                        // The copy stops at end of stream, on pause, or once offset passes the
                        // length reported by the first connection.
                        while (in != null) {
                            if ((result == -1) || paused || offset > desiredSize) {
                                break;
                            }

                            start = new Date().getTime();
                            result = in.read(data);
                            if (result == -1) break; // конец файла
                            out.write(data, 0, result);
                            out.flush();

                            end = new Date().getTime();

                            offset += result;
                            sessionBytes += result;
                            // Speed in bytes per second is the mean of the previous estimate and
                            // the session average. For example, speed 1 with 20480 bytes in 2000
                            // ms gives (1 + 10240) / 2 = 5120.
                            if ((sessionTime = new Date().getTime() - sessionStart) != 0) {
                                speed = (speed + ((1000 * sessionBytes) / sessionTime)) / 2;
                            } else {
                                speed = 0;
                            }

                            if (showTimeLeft == true) {
                                // The time left is remaining KB divided by whole KB per second,
                                // with both clamped to avoid division by zero. For example, 102400
                                // bytes left at 5120 B/s gives 100 / 5 = 20 seconds.
                                if (speed == 0) {
                                    speed = 1024;
                                }
                                long speedKb = speed / 1024;
                                if (speedKb == 0) {
                                    speedKb = 1;
                                }
                                timeText = new String() 
                                    + "Осталось: " 
                                    + String.valueOf((int)((desiredSize - offset) / 1024) / speedKb) + "сек" + '\n'
                                    + "Прошло всего: " 
                                    + String.valueOf((int)((new Date().getTime() - sessionStart) / 1000)) + "сек" + '\n';
                            } else {
                                timeText = "";
                            }

                            if (showSpeed == true) {
                                speedText = String.valueOf((int)(speed / 1024)) + " Кбайт/сек" + '\n';
                            } else {
                                speedText = "";
                            }

                            // подстройка размера буфера по среднему объему за пять чтений
                            if (bufferType == 0) {
                                // Five reads are summed, and the next read triggers the adjustment
                                // without adding its own count. Example: last average 2048, new
                                // average 1024, buffer 2048 shrinks by 1024 to 1024. With equal
                                // averages of 2048 and a buffer of 2048, the buffer doubles to
                                // 4096 and then gains 2048*4/3 = 2730, giving 6826.
                                if (readCount >= 5) {
                                    readCount = 0;
                                    averageRead /= 5;
                                    if (lastAverage != 0) {
                                        if (lastAverage > averageRead) {
                                            previousBufferSize = bufferSize;
                                            if ((lastAverage - averageRead) >= bufferSize) {
                                                bufferSize = 1;
                                            } else {
                                                bufferSize -= (lastAverage - averageRead);
                                            }
                                        } else if (lastAverage < averageRead) {
                                            bufferSize += (averageRead - lastAverage);
                                        } else { // if equals
                                            if (averageRead == bufferSize) {
                                                bufferSize = bufferSize << 1; // X2
                                            }
                                            if (averageRead < bufferSize) {
                                                bufferSize += ((averageRead << 2) / 3);
                                            }
                                        }

                                        // Growth beyond free heap or maxBufferSize is undone.
                                        // previousBufferSize is updated only when shrinking, so
                                        // this falls back to the size saved there, or 1024 at
                                        // first. A new array is allocated only when the size is
                                        // accepted.
                                        if ((bufferSize > Runtime.getRuntime().freeMemory()) || (bufferSize > maxBufferSize)) {
                                            // отмена
                                            bufferSize = previousBufferSize;
                                        } else {
                                            if (logBufferChanges == true) {
                                                addLog(sourceUrl, "New buffer size: ".concat(String.valueOf(bufferSize)));
                                            }

                                            data = new byte[bufferSize];
                                        }
                                    }
                                    lastAverage = averageRead;
                                } else {
                                    readCount ++;
                                    averageRead += result;
                                }
                            }
                            if (desiredSize > 0) {
                                // Integer percentage of the known length. For example, 512000 of
                                // 1024000 bytes gives 50.
                                progressPercent = (int)(100 * offset / desiredSize);
                                statusListener.updateValue(progressPercent, sourceUrl);
                            }

                            // The label stacks the file name, the optional speed and time lines,
                            // and done/total in KB, for example "a.zip", then "5 Кбайт/сек", then
                            // "500/1000 Кб".
                            statusText = fileName + '\n' + speedText + timeText + String.valueOf((int)(offset / 1024))
                              + "/" + String.valueOf((int)(desiredSize / 1024))
                              + " Кб";


                            statusListener.updateText(statusText, sourceUrl);

                            if (paused) {
                                break;
                            }
                        }
                        addLog(sourceUrl, "Downloading complete.");
                        out.close();
                        fc.close();
                        addLog(sourceUrl, "Stream closed.");
                    } else {
                        // The length is unknown, so the local file is always restarted from empty
                        // and no resume or progress percentage is possible.
                        showIcon(4);
                        addLog(sourceUrl, "Downloading dynamic file");
                        addLog(sourceUrl, "Removing file.");
                        fc.delete();
                        addLog(sourceUrl, "Seccessfully.");
                        fc.create();
                        addLog(sourceUrl, "Creating file OK.");

                        addLog(sourceUrl, "Creating output stream");
                        out = fc.openOutputStream();
                        addLog(sourceUrl, "Stream created.");

                        addLog(sourceUrl, "Downloading...");
                        int read;
                        // Copies one byte per read until end of stream or pause, with no progress
                        // updates.
                        while ((read = in.read()) != -1 && !paused) {
                            out.write(read);
                            if (paused) {
                                break;
                            }
                        }
                        addLog(sourceUrl, "Downloading complete.");
                        out.close();
                        addLog(sourceUrl, "Stream closed.");
                    }

                    in.close();
                    fc.close();
                    connection.close();
                    
                    addLog(sourceUrl, "Connection closed.");
                } catch (ClassCastException e) {
                    // Connector.open returns something other than an HttpConnection for a non-HTTP
                    // address. This is turned into IllegalArgumentException and reported by the
                    // outer handler as an error.
                    if (in != null) in.close();
                    if (connection != null) connection.close();

                    throw new IllegalArgumentException("Not an HTTP URL");
                } finally {
                    // Closes whatever was opened on every exit from the transfer block, including
                    // after the normal closes above.
                    if (in != null) {
                        in.close();
                        connection.close();
                    }
                    if (connection != null) {
                        connection.close();
                        if (in != null) in.close();
                    }
                    if (out != null) out.close();
                    if (fc != null) fc.close();
                }

                // After a normal end of the transfer block, a pause shows the paused icon and
                // alert. Otherwise a known length means success, and an unknown length means a
                // dynamic finish.
                if (paused) {
                    in.close();
                    connection.close();

                    statusListener.updateText(statusText = "Пауза", sourceUrl);

                    showIcon(1);
                    playAlert(4);
                } else {
                    in.close();
                    connection.close();

                    if (desiredSize > 0) {
                        showIcon(0);
                        statusListener.updateText(statusText = "Успешно завершено", sourceUrl);

                        playAlert(0);
                        playAlert(6); // закрытие потока - при любом завершении
                    } else {
                        showIcon(6);
                        statusListener.updateText(statusText = "Завершено динамически", sourceUrl);

                        playAlert(1);
                    }
                }
            } catch (Throwable e) {
                // A transfer that had already reached the known length counts as finished even
                // though it threw, for example on a server refusal of a range starting past the
                // end.
                if (offset >= desiredSize && desiredSize > 0) {
                    statusListener.updateText(statusText = "Успешно завершено", sourceUrl);

                    showIcon(0);
                    addLog(sourceUrl, "Downloading complete");
                    playAlert(0);
                } else if (redirected) {
                    // A redirect clears the flag, waits one second and calls run() again on this
                    // thread with the new sourceUrl. The server-change alert sounds only after
                    // that nested run returns.
                    redirected = false;

                    statusListener.updateText(statusText = "Смена сервера...", sourceUrl);
                    addLog(sourceUrl, "Looking up moved document");

                    showIcon(8);

                    try {
                        Thread.currentThread().sleep(1000);
                    } catch (InterruptedException ie) {
                    }

                    System.out.println(sourceUrl);

                    run();

                    playAlert(2);
                } else {
                    // Any other failure shows a readable message from ErrorText, logs the raw
                    // message and hands over to retryLater.
                    statusListener.updateText(statusText = "Ошибка: " + errorText.describeError(String.valueOf(e.getMessage())), sourceUrl);
                    addLog(sourceUrl, "Downloading error: " + e.getMessage());

                    showIcon(2);
                    playAlert(3);
                    retryLater();
                } 
                if (in != null) in.close();
                if (connection != null) connection.close();
                addLog(sourceUrl, "Stream closed.");
                playAlert(6);
            }
            if (in != null) in.close();
            if (connection != null) connection.close();

            // The stored priority is applied with a floor of Thread.MIN_PRIORITY, so 0 becomes 1
            // while 5 stays 5.
            Thread.currentThread().setPriority(Math.max(Thread.MIN_PRIORITY, priority)); // шкала приоритета начинается с 0

        } catch (Throwable e) {
            // Any failure outside the inner handler, including one raised inside it, also goes to
            // retryLater.
            retryLater();
        }
    }

    // Функция реализует удобную задержку между
    // попытками установки связи при соответствующих
    // установках. Если повторные попытки не требуются,
    // или если пользователь поставил задачу на паузу 
    // (принудительную), установка связи блокируется.
    private void retryLater() {
        // Retrying is on only when "Network" record 7 is "true". Record 8 gives the delay in
        // milliseconds, and an unreadable value means 5000.
        boolean repeat = false;
        int delay = 0;

        if (config.readRecord("Network", 7).hashCode() == "true".hashCode()) {
            repeat = true;
        }
        
        try {
            delay = Integer.parseInt(config.readRecord("Network", 8));
        } catch (Throwable e) {
            delay = 5000;
        }

        // A paused task is not restarted. Otherwise the calling thread sleeps for the delay and
        // then starts a fresh thread on this same task, so offset and fileName carry over.
        if (!paused && repeat == true) {
            try { Thread.currentThread().sleep(delay); } catch (InterruptedException ie) {}
            showIcon(4);
            new Thread(this).start(); // новый поток: стек не растёт с каждой попыткой
        }
    }

    // Base64 для заголовка Authorization: Basic
    private static String base64(String text) {
        // Standard Base64 alphabet. The input is turned into bytes with the platform default
        // encoding.
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        byte[] data = text.getBytes();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < data.length; i += 3) {
            // Packs up to three bytes into a 24-bit number, with missing bytes left as zero bits.
            int n = (data[i] & 0xFF) << 16;
            if (i + 1 < data.length) n |= (data[i + 1] & 0xFF) << 8;
            if (i + 2 < data.length) n |= data[i + 2] & 0xFF;
            // Output character j is real while i+j-1 is inside the data and "=" otherwise. For
            // example, "ab" (0x61 0x62) gives n = 0x616200 and the output "YWI=".
            for (int j = 0; j < 4; j++)
                result.append(i + j - 1 < data.length ? alphabet.charAt((n >> (18 - 6 * j)) & 63) : '=');
        }
        return result.toString();
    }


    /**
     * Resends the cached label and percentage to the listener without touching the download state.
     * It relies on statusListener having been set in the constructor.
     */
    public final void refreshStatus() {
        statusListener.updateText(statusText, sourceUrl);
        statusListener.updateValue(progressPercent, sourceUrl);
    }
}
