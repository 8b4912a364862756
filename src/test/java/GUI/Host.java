package GUI;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import com.sun.net.httpserver.HttpServer;

import org.microemu.app.Headless;

/** Runs MobilePump headless in MicroEmulator (HOST.md item 4) and serves files on a local port. */
final class Host {
	/**
	 * This is the emulator's directory for the phone path c/other/, which the tests type into the
	 * forms.
	 */
	static final File folder = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/other");
	static final Map<String, byte[]> served = new HashMap<>();
	static final Map<String, String> extraHeaders = new HashMap<>();
	/**
	 * A path in this set sleeps 20 ms after each 1024-byte chunk it sends.
	 */
	static final Set<String> slow = new HashSet<>();
	/** Paths answered with 302 and this Location. */
	static final Map<String, String> moved = new HashMap<>();
	/** The paths asked for, in order. */
	static final Vector<String> requests = new Vector<>();
	/**
	 * Server threads replace the whole map on each request, and the test thread reads it, so the
	 * field is volatile.
	 */
	static volatile Map<String, String> lastRequest = new HashMap<>();
	static HttpServer server;

	/** Starts the MIDlet once a JVM, else starts it again with empty record stores; c/other/ is emptied. */
	static void start() throws Exception {
		File[] old = folder.listFiles();
		// listFiles gives null when the folder does not exist yet. Only plain files are expected
		// here.
		for (int i = 0; old != null && i < old.length; i++) old[i].delete();
		folder.mkdirs();
		served.clear();
		slow.clear();
		moved.clear();
		requests.clear();
		extraHeaders.clear();
		// Headless boots the MIDlet only once per JVM. Later tests reuse the same MIDlet and only
		// clear its stores.
		if (MidletMain.instance == null) {
			// the update address of the suite's JAD points at this test's server
			String jad = new String(Files.readAllBytes(new File("MobilePump.jad").toPath()), "UTF-8")
					.replaceAll("MobilePump-Update-URL: .*", "MobilePump-Update-URL: " + url("version.txt"));
			File test = new File("target/test.jad");
			Files.write(test.toPath(), jad.getBytes("UTF-8"));
			Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", test.getPath(), "GUI.MidletMain"});
		} else {
			String[] stores = RecordStore.listRecordStores();
			for (int i = 0; stores != null && i < stores.length; i++) {
				String store = stores[i];
				waitFor(() -> { // a download of the last test may still have it open
					try {
						RecordStore.deleteRecordStore(store);
						return true;
					} catch (RecordStoreException e) {
						// A store that is already gone counts as deleted.
						return e instanceof RecordStoreNotFoundException;
					}
				});
			}
			restart(MidletMain.instance);
		}
		// The first screen is ready only when the main canvas is current.
		waitFor(() -> MidletMain.screen != null && current() == MidletMain.screen);
	}

	/** A new start of the program that keeps the record stores, as the phone's next start does: it begins with no program state. */
	static void restart(MidletMain midlet) throws Exception {
		MidletMain.instance = null;
		midlet.startApp();
		waitFor(() -> current() == MidletMain.screen);
	}

	/** Runs what ends the MIDlet in a thread of its own and waits for the end: the event thread ends with the MIDlet, so a wait for it would not return. */
	static void exit(Runnable action) throws InterruptedException {
		Thread exit = new Thread(action);
		// The thread is a daemon, so an action that never returns cannot keep the JVM alive.
		exit.setDaemon(true);
		exit.start();
		waitFor(() -> MidletMain.instance == null);
	}

	static Displayable current() {
		return Display.getDisplay(MidletMain.instance).getCurrent();
	}

	/** Waits for a screen of this class to be shown and gives it. */
	static <T> T shown(Class<T> type) throws InterruptedException {
		try {
			waitFor(() -> type.isInstance(current()));
		} catch (AssertionError e) {
			throw new AssertionError(type.getSimpleName() + " is not shown but " + current());
		}
		return type.cast(current());
	}

	/** Runs the action on the event thread, where the phone calls keyPressed, paint and commandAction, and waits for it. */
	static void onEventThread(Runnable action) {
		// The array carries a throwable out of the lambda to this thread.
		Throwable[] thrown = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(MidletMain.instance).callSerially(() -> {
			try {
				action.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
			done.countDown();
		});
		try {
			// If the event thread does not finish within 30 s, the call fails instead of hanging.
			if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("the event thread is busy");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Runtime exceptions are rethrown as they are. Anything else is wrapped, so that tests see
		// the original failure.
		if (thrown[0] instanceof RuntimeException) throw (RuntimeException) thrown[0];
		if (thrown[0] != null) throw new AssertionError(thrown[0]);
		if (action != SETTLE) onEventThread(SETTLE); // a screen that the action set is shown after it
	}

	/**
	 * Calls queued through callSerially run in order. When this empty call finishes, every screen
	 * change queued before it has been handled.
	 */
	private static final Runnable SETTLE = () -> { };

	static void key(int code) {
		onEventThread(() -> MidletMain.screen.keyPressed(code));
	}

	/** Chooses item n of the menu open on the canvas, as the arrows and the centre key do. */
	static void choose(int n) {
		onEventThread(() -> {
			((ListMenu) MidletMain.screen.currentScreen).selectedIndex = n;
			// -5 is the centre key, which selects the item set as selectedIndex.
			MidletMain.screen.keyPressed(-5);
		});
	}

	/** Opens a task menu item with the task selected in the list. */
	static void taskMenu(int task, int... items) {
		// The task is selected first, so the menu acts on it.
		select(task);
		key(-7);
		for (int n : items) choose(n);
	}

	static void mainMenu(int... items) {
		key(-6);
		for (int n : items) choose(n);
	}

	static void select(int task) {
		onEventThread(() -> ((ListMenu) MidletMain.screen.downloadList).selectedIndex = task);
	}

	static String item(int n) {
		return ((ListMenu) MidletMain.screen.downloadList).getItemText(n);
	}

	/** Gives the current screen a command of this type, as its soft key does. */
	static void command(int type) {
		Displayable screen = current();
		onEventThread(() -> {
			try { // the screen's own command and listener, which MIDP keeps to itself
				Method commands = Displayable.class.getDeclaredMethod("getCommands");
				Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
				commands.setAccessible(true);
				listener.setAccessible(true);
				// The first command of the matching type is the one used.
				for (Object command : (Vector) commands.invoke(screen))
					if (((Command) command).getCommandType() == type) {
						((CommandListener) listener.invoke(screen)).commandAction((Command) command, screen);
						return;
					}
				throw new AssertionError("no command of type " + type + " on " + screen);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	static DownloadTask task(int n) {
		return (DownloadTask) MidletMain.taskQueue.getTask(n).elementAt(4);
	}

	/** The status text that the task shows in the progress panel. */
	static String status(int n) {
		try {
			// statusText is private, so it is read through reflection.
			Field f = DownloadTask.class.getDeclaredField("statusText");
			f.setAccessible(true);
			return (String) f.get(task(n));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The wait polls every 20 ms and gives up after 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	static void waitForStatus(int n, String text) throws InterruptedException {
		try {
			waitFor(() -> status(n).equals(text));
		} catch (AssertionError e) {
			// On timeout, the message shows the actual status and the task's log.
			throw new AssertionError("status: " + status(n) + " log: " + MidletMain.logBuffer.findEntries(item(n)));
		}
	}

	/** The last line of task n's log. */
	static String lastLog(int n) {
		Vector log = MidletMain.logBuffer.findEntries(item(n));
		// An empty log gives "".
		return log.isEmpty() ? "" : String.valueOf(log.lastElement());
	}

	/** Waits for task n to end its download successfully, to log its last lines and to end its thread. */
	static void waitForDone(int n) throws InterruptedException {
		waitForStatus(n, "Успешно завершено");
		// The status comes first, then the last log lines and the thread's end. After this, the
		// log is final and no thread touches the file.
		waitFor(() -> lastLog(n).endsWith("closed.") && !task(n).thread.isAlive());
	}

	/** Opens Добавить and fills in the address, folder c/other/ and the file name. */
	static AddDownloadForm fill(String url, String name) throws Exception {
		taskMenu(0, 0);
		AddDownloadForm form = shown(AddDownloadForm.class);
		form.urlField.setString(url);
		form.saveDirField.setString("c/other/");
		form.fileNameField.setString(name);
		return form;
	}

	/** Adds a task through Добавить and OK. */
	static void add(String url, String name) throws Exception {
		fill(url, name);
		command(Command.OK);
		waitFor(() -> current() == MidletMain.screen);
	}

	/** Adds a served file as a task and starts it with Старт. */
	static String download(String name, byte[] data) throws Exception {
		String url = Host.serve(name, data);
		Host.add(url, name);
		// add appends the task, so the new task is the last one in the list.
		Host.taskMenu(MidletMain.taskQueue.items.size() - 1, 3);
		return url;
	}

	static byte[] data(int size) {
		byte[] data = new byte[size];
		// Example values: data[1] is 31, and data[9] is 279 cast to a byte, which is 23.
		for (int i = 0; i < size; i++) data[i] = (byte) (i * 31 + i / 251);
		return data;
	}

	static String url(String name) throws IOException {
		if (server == null) {
			// Port 0 takes a free port. The server is created once and shared by every test in the
			// JVM.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				String name1 = exchange.getRequestURI().getPath();
				Map<String, String> request = new HashMap<>();
				// Header names are lowercased, and only the first value of each is kept.
				exchange.getRequestHeaders().forEach((k, v) -> request.put(k.toLowerCase(), v.get(0)));
				lastRequest = request;
				requests.add(name1);
				byte[] body = served.get(name1);
				String range = exchange.getRequestHeaders().getFirst("Range");
				int status = 200;
				if (moved.containsKey(name1)) {
					status = 302;
					exchange.getResponseHeaders().set("Location", moved.get(name1));
					// A moved path answers 302 with an empty body, unless bytes are also served
					// for it.
					if (body == null) body = new byte[0];
				} else if (body == null) {
					status = 404;
					body = new byte[0];
				} else if (range != null) { // "bytes=N-" or "bytes=N-M": from N to the end
					// The start offset follows the 6 characters of "bytes=". "bytes=100-" sends
					// from byte 100, and any end is ignored.
					body = Arrays.copyOfRange(body, Integer.parseInt(range.substring(6, range.indexOf('-'))), body.length);
					status = 206;
				}
				extraHeaders.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
				// For this server, -1 means no body is sent at all.
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				try {
					// Each chunk is flushed, so the client sees the bytes arrive in steps.
					for (int i = 0; i < body.length; i += 1024) {
						out.write(body, i, Math.min(1024, body.length - i));
						out.flush();
						if (slow.contains(name1)) Thread.sleep(20);
					}
				} catch (Exception e) {
					// the client went away
				}
				out.close();
			});
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	/** Serves the bytes under /name and gives its address. */
	static String serve(String name, byte[] data) throws IOException {
		// The key carries the leading slash, matching the path of a request.
		served.put("/" + name, data);
		return url(name);
	}

	/** Opens the entry of a FolderBrowser or FolderBrowser2 list, as its select key does. */
	static void open(List list, String entry) throws Exception {
		highlight(list, entry);
		// SELECT_COMMAND is what the list's select key sends to its listener.
		Host.onEventThread(() -> ((CommandListener) list).commandAction(List.SELECT_COMMAND, list));
	}

	static void highlight(List list, String entry) throws Exception {
		// The list may fill in after it is shown, so wait until the entry appears.
		Host.waitFor(() -> Arrays.asList(entries(list)).contains(entry));
		list.setSelectedIndex(Arrays.asList(entries(list)).indexOf(entry), true);
	}

	static String[] entries(List list) {
		String[] entries = new String[list.size()];
		for (int i = 0; i < entries.length; i++) entries[i] = list.getString(i);
		return entries;
	}

	static byte[] saved(String name) throws IOException {
		return Files.readAllBytes(new File(folder, name).toPath());
	}
}
