/*
 * Stores German in the fresh preferences before starting the program and expects German menu and
 * button texts.
 */
package lanvaza;

import static lanvaza.TestSupport.*;
import static org.junit.Assert.*;

import com.wellabex.lanvaza.main.StartLanvaZa;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.util.Locale;

import org.junit.Test;

/**
 * The locale stored in the preferences is used at the next start.
 */
public class LocaleStartTest {
	@Test(timeout = 60000)
	public void germanChosenBeforeGivesGermanTexts() throws Exception {
		freshHome();
		demoLicence();
		// Must come before main, since the start reads the locale once.
		SystemPreferences.getInstance().setLocale(Locale.GERMAN);
		StartLanvaZa.main(new String[] { servePages() + "index.html" });

		BrowserFrame frame = BrowserFrame.getInstance();
		waitUntil(() -> frame.window.isShowing());
		assertEquals("Datei", frame.window.getJMenuBar().getMenu(0).getText());
		assertEquals("Aufnehmen", frame.navigationPanel.captureButton.getText());
	}
}
