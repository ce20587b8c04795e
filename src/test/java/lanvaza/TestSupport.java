package lanvaza;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Shared by the tests: a fresh home, the demo licence flags in memory, a page server on this
 * machine, a trap for System.exit, and finding and pressing things in windows.
 */
final class TestSupport {
	/**
	 * Volatile because the exiting thread writes it while the test thread polls it.
	 */
	static volatile Integer exitStatus;

	private TestSupport() {
	}

	/** Empties ~/.lanvaza and the stored preferences; call before anything reads them. */
	static void freshHome() throws Exception {
		// Removes ~/.lanvaza and the preference node; the flush writes the removal to the backing
		// store.
		delete(new File(System.getProperty("user.home"), ".lanvaza"));
		// Makes sure the home folder itself exists for the program's first writes.
		new File(System.getProperty("user.home")).mkdirs();
		Preferences node = Preferences.userRoot().node("com/wellabex/lanvaza/prefs");
		node.removeNode();
		Preferences.userRoot().flush();
	}

	/**
	 * Deletes depth first so each folder is empty when its turn comes; failures are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Features 2, 0 and 1 on, as a demo licence has them; set in memory behind the check. */
	static void demoLicence() {
		LicenseManager2.getInstance().licenseEntries.put("2", "1");
		LicenseManager2.getInstance().licenseEntries.put("0", "1");
		LicenseManager2.getInstance().licenseEntries.put("1", "1");
	}

	/** Serves /index.html and /page2.html on 127.0.0.1; returns the base URL. */
	static String servePages() throws IOException {
		// Port 0 takes any free port; backlog 0 leaves the queue length to the system.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String body = path.endsWith("page2.html") ? "<html><body><h1>Second page</h1></body></html>"
					: path.endsWith("index.html") ? "<html><body><h1>Hello from localhost</h1><p>Test page</p></body></html>" : null;
			// Any other path gets 404 with the body "missing".
			byte[] bytes = (body == null ? "missing" : body).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			// The exact body length is sent before the body is written.
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** System.exit throws instead, after noting the status. */
	@SuppressWarnings("removal")
	static void trapExit() {
		// checkPermission is empty so every other permission is granted; only exits are
		// intercepted.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				// the program's exits are noted; the test runner's own exit goes through
				String stack = java.util.Arrays.toString(new Throwable().getStackTrace());
				if (stack.contains("java.lang.Runtime.exit") && !stack.contains("org.apache.maven.surefire")) {
					exitStatus = status;
					// The throw stops the exit, so the calling thread gets a SecurityException
					// instead.
					throw new SecurityException("exit " + status);
				}
			}
		});
	}

	/** Collects the records of a logger. */
	static List<LogRecord> recordLog(String name) {
		final List<LogRecord> records = new ArrayList<>();
		// The handler stays on the logger for the rest of the run.
		Logger.getLogger(name).addHandler(new Handler() {
			public void publish(LogRecord record) {
				// Records arrive on the program's threads, so adding is synchronized.
				synchronized (records) {
					records.add(record);
				}
			}

			public void flush() {
			}

			public void close() {
			}
		});
		return records;
	}

	/**
	 * On the event thread the work runs directly, because invokeAndWait cannot be called from
	 * there.
	 */
	static <T> T onEdt(Callable<T> work) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return work.call();
		}
		FutureTask<T> task = new FutureTask<>(work);
		SwingUtilities.invokeAndWait(task);
		// An exception from the work comes back wrapped in an ExecutionException.
		return task.get();
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls on the event thread every 50 ms and gives up after 20 seconds, well inside the
		// tests' 60-second timeouts.
		long end = System.currentTimeMillis() + 20000;
		while (!onEdt(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** Waits for a showing window that matches. */
	static <T extends Window> T window(final Class<T> type, final Predicate<T> match) throws Exception {
		// The list carries the match out of the lambda; it is read only after the wait succeeded.
		final List<T> found = new ArrayList<>();
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing() && match.test(type.cast(w))) {
					found.add(type.cast(w));
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	/** Waits for a showing window whose texts contain the text. */
	static Window windowWith(String text) throws Exception {
		return window(Window.class, w -> text(w).contains(text));
	}

	/** All label, button, text and option pane texts of the visible components. */
	static String text(Component c) {
		StringBuilder s = new StringBuilder();
		// A hidden component and all its children add nothing.
		if (c.isVisible()) {
			if (c instanceof JLabel) {
				s.append(((JLabel) c).getText()).append('\n');
			} else if (c instanceof AbstractButton) {
				s.append(((AbstractButton) c).getText()).append('\n');
			} else if (c instanceof JTextComponent) {
				s.append(((JTextComponent) c).getText()).append('\n');
			} else if (c instanceof JOptionPane) {
				// The message may be any object; it is appended through String.valueOf.
				s.append(((JOptionPane) c).getMessage()).append('\n');
			}
			if (c instanceof Container) {
				for (Component child : ((Container) c).getComponents()) {
					s.append(text(child));
				}
			}
		}
		return s.toString();
	}

	/** The first showing button with this text. */
	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			// Only a showing button counts; the search goes depth first in component order.
			if (child instanceof AbstractButton && child.isShowing() && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** The first component of the type in the tree. */
	static <T extends Component> T first(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = first(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for a showing component of the type in any window. */
	static <T extends Component> T showing(final Class<T> type) throws Exception {
		return first(window(Window.class, w -> {
			T c = first(w, type);
			return c != null && c.isShowing();
		}), type);
	}

	/** The text of the page a browser shows. */
	static String pageText(Component browser) throws Exception {
		return onEdt(() -> {
			javax.swing.text.Document doc = first(browser, javax.swing.JEditorPane.class).getDocument();
			return doc.getText(0, doc.getLength());
		});
	}

	/** Presses a button of a window later on the event thread, so a modal dialog it opens does not block. */
	static void press(Container c, String text) throws Exception {
		// The button is looked up on the event thread; the click is only queued.
		final AbstractButton b = onEdt(() -> button(c, text));
		if (b == null) {
			throw new AssertionError("no button " + text + " in\n" + text(c));
		}
		SwingUtilities.invokeLater(b::doClick);
	}
}
