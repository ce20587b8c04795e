/*
 * UI test of the main window, shown once for all methods and driven as a user would drive it:
 * through loadPage, the address field, F11, the menus and a raw request to the command server.
 * Pages come from the address that servePages returns. waitForPage waits for both buttons to come
 * back on and then for the page text, because a load disables the buttons until the page is shown.
 */
package lanvaza;

import static lanvaza.TestSupport.*;
import static org.junit.Assert.*;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window: loading pages by every way the program offers, Back, the command server, the
 * Help > Webpage fallback, and quitting.
 */
public class BrowserWindowTest {
	private static String server;
	private static BrowserFrame frame;

	@BeforeClass
	public static void openWindow() throws Exception {
		freshHome();
		demoLicence();
		trapExit();
		server = servePages();
		frame = onEdt(BrowserFrame::getInstance);
		onEdt(() -> {
			frame.setVisible(true);
			return null;
		});
	}

	private static void waitForPage(String text) throws Exception {
		waitUntil(() -> frame.navigationPanel.loadButton.isEnabled() && frame.navigationPanel.captureButton.isEnabled());
		waitUntil(() -> pageText(frame.browser).contains(text));
	}

	@Test(timeout = 60000)
	public void loadPageDisablesLoadAndCaptureUntilShownAndStoresTheLastPage() throws Exception {
		String page = server + "index.html";
		// The buttons are read in the same event-thread call as loadPage, so the load cannot
		// finish before they are checked.
		boolean disabled = onEdt(() -> {
			frame.loadPage(page);
			return !frame.navigationPanel.loadButton.isEnabled() && !frame.navigationPanel.captureButton.isEnabled();
		});
		assertTrue(disabled);
		waitForPage("Hello from localhost");
		assertEquals(page, SystemPreferences.getInstance().getLastWebpage());
	}

	@Test(timeout = 60000)
	public void typedAddressLoadsOnEnterAndLoadAndBackReturns() throws Exception {
		onEdt(() -> {
			frame.loadPage(server + "index.html");
			return null;
		});
		waitForPage("Hello from localhost");
		onEdt(() -> {
			frame.navigationPanel.addressField.setText(server + "page2.html");
			// postActionEvent fires the field's action listeners as Enter would.
			frame.navigationPanel.addressField.postActionEvent();
			return null;
		});
		waitForPage("Second page");
		press(frame, "Back");
		waitUntil(() -> pageText(frame.browser).contains("Hello from localhost"));

		onEdt(() -> {
			frame.navigationPanel.addressField.setText(server + "page2.html");
			return null;
		});
		press(frame, "Load");
		waitForPage("Second page");
	}

	@Test(timeout = 60000)
	public void pageThatCannotBeLoadedShowsTheErrorAndLeavesTheWindowUsable() throws Exception {
		onEdt(() -> {
			frame.loadPage(server + "missing.html");
			return null;
		});
		waitForPage("The page cannot be displayed");
		onEdt(() -> {
			// This is not a URL at all; the error page still shows, and it quotes the typed text.
			frame.loadPage("no such place");
			return null;
		});
		waitForPage("The page cannot be displayed");
		assertTrue(pageText(frame.browser).contains("no such place"));
	}

	@Test(timeout = 60000)
	public void f11LoadsTheAddress() throws Exception {
		onEdt(() -> {
			frame.navigationPanel.addressField.setText(server + "page2.html");
			JEditorPane pane = first(frame.browser, JEditorPane.class);
			// F11 is sent to the editor pane inside the browser, where the document's keydown
			// listener turns it into loading the address.
			pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		waitForPage("Second page");
	}

	@Test(timeout = 60000)
	public void openLoadsAChosenFileAndRemembersItsFolder() throws Exception {
		File file = new File(System.getProperty("java.io.tmpdir"), "lanvaza-open-test.html");
		Files.write(file.toPath(), "<html><body>Local file page</body></html>".getBytes());
		// File > Open runs later on the event thread, so this thread can wait for the shared
		// chooser to show.
		SwingUtilities.invokeLater(() -> frame.window.getJMenuBar().getMenu(0).getItem(0).doClick());
		waitUntil(SaveFileChooser.instance::isShowing);
		onEdt(() -> {
			SaveFileChooser.instance.setSelectedFile(file);
			SaveFileChooser.instance.approveSelection();
			return null;
		});
		waitForPage("Local file page");
		assertEquals(file.getAbsolutePath(), frame.navigationPanel.addressField.getText());
		// The remembered directory is the chosen file itself, as stored.
		assertEquals(file, SystemPreferences.getInstance().getLastDirectory());
	}

	@Test(timeout = 60000)
	public void commandServerAnswersTrueAndLoadsTheUrl() throws Exception {
		try (Socket socket = new Socket("127.0.0.1", 5229)) {
			PrintStream out = new PrintStream(socket.getOutputStream());
			// A single HTTP-style request line; the command and the page URL travel in the path.
			out.print("GET /cmd=SHOW_URL&url=" + server + "page2.html HTTP/1.1\r\n\r\n");
			out.flush();
			// The server answers with the line "true", and the page then loads.
			assertEquals("true", new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
		}
		waitForPage("Second page");
	}

	@Test(timeout = 60000)
	public void webpageThatCannotBeOpenedGivesAnAlert() throws Exception {
		SwingUtilities.invokeLater(() -> frame.window.getJMenuBar().getMenu(1).getItem(3).doClick());
		// Help > Webpage fails here, and an alert with an OK button is shown.
		press(windowWith("Couln't open webpage"), "OK");
	}

	@Test(timeout = 60000)
	public void quitAndTheCloseBoxEndTheProgram() throws Exception {
		// exitStatus is reset so each wait sees only the exit it causes; quitting and the close
		// box both exit with status 0.
		exitStatus = null;
		SwingUtilities.invokeLater(() -> frame.window.getJMenuBar().getMenu(0).getItem(2).doClick());
		waitUntil(() -> exitStatus != null);
		assertEquals(0, (int) exitStatus);

		exitStatus = null;
		// WINDOW_CLOSING is the event the close box sends, and the window's close operation is set
		// to exit.
		SwingUtilities.invokeLater(() -> frame.window.dispatchEvent(new WindowEvent(frame.window, WindowEvent.WINDOW_CLOSING)));
		waitUntil(() -> exitStatus != null);
		assertEquals(0, (int) exitStatus);
	}
}
