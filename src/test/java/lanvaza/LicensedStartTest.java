/*
 * Starts the program with the flags set in memory and a page URL as its only argument, then checks
 * that the main window shows that page and remembers it. A second test opens About and closes the
 * splash with a click.
 */
package lanvaza;

import static lanvaza.TestSupport.*;
import static org.junit.Assert.*;

import com.wellabex.lanvaza.main.StartLanvaZa;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A start behind the licence check, the demo flags set in memory: it runs through to the main
 * window, which loads the page named on the command line.
 */
public class LicensedStartTest {
	/**
	 * URL passed on the command line, which later serves as the expected last web page.
	 */
	private static String page;

	@BeforeClass
	public static void start() throws Exception {
		freshHome();
		demoLicence();
		page = servePages() + "index.html";
		// main is called on the test thread; with the flags set, it goes on to the main window
		// without a licence dialog.
		StartLanvaZa.main(new String[] { page });
	}

	@Test(timeout = 60000)
	public void startShowsTheMainWindowWithTheCommandLinePage() throws Exception {
		BrowserFrame frame = BrowserFrame.getInstance();
		// Both conditions are polled on the event thread until the window is up and the page has
		// loaded.
		waitUntil(() -> frame.window.isShowing() && frame.navigationPanel.captureButton.isEnabled());
		assertTrue(pageText(frame.browser).contains("Hello from localhost"));
		assertEquals(page, SystemPreferences.getInstance().getLastWebpage());
		assertEquals("File", frame.window.getJMenuBar().getMenu(0).getText());
		// The start is expected to store a positive process ID in the preferences.
		assertTrue(SystemPreferences.getInstance().getPID() > 0);
	}

	@Test(timeout = 60000)
	public void aboutShowsTheSplashWithoutProgressAndAClickClosesIt() throws Exception {
		BrowserFrame frame = BrowserFrame.getInstance();
		// Menu 1, item 0 is About in the menu layout the texts test checks.
		SwingUtilities.invokeLater(() -> frame.window.getJMenuBar().getMenu(1).getItem(0).doClick());
		StartLanvaZa splash = StartLanvaZa.getInstance();
		waitUntil(splash::isShowing);
		// When reopened from About, the splash hides its progress bar.
		assertFalse(splash.progressBar.isVisible());
		onEdt(() -> {
			// A single click at (10,10), dispatched on the event thread, must close the splash.
			splash.dispatchEvent(new MouseEvent(splash, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
			return null;
		});
		waitUntil(() -> !splash.isShowing());
	}
}
