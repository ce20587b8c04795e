/*
 * Starts the whole program with French as the preferred locale and a truncated French i18n file
 * under res/i18n in the working directory. It then checks that the menus come out in English, that
 * the preference falls back to English and that the error log names the file.
 */
package lanvaza;

import static lanvaza.TestSupport.*;
import static org.junit.Assert.*;

import com.wellabex.lanvaza.main.StartLanvaZa;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

/**
 * A locale other than English or German is read from res/i18n on disk; a broken file is reported
 * and English is used.
 */
public class BrokenLocaleStartTest {
	@Test(timeout = 60000)
	public void brokenLocaleFileIsReportedAndEnglishIsUsed() throws Exception {
		freshHome();
		demoLicence();
		File localeFile = new File("res/i18n/i18n_fr.xml");
		localeFile.getParentFile().mkdirs();
		// The element is left unclosed, so parsing fails.
		Files.write(localeFile.toPath(), "<i18n><menu>".getBytes());
		try {
			SystemPreferences.getInstance().setLocale(Locale.FRENCH);
			StartLanvaZa.main(new String[] { servePages() + "index.html" });

			BrowserFrame frame = BrowserFrame.getInstance();
			waitUntil(() -> frame.window.isShowing());
			assertEquals("File", frame.window.getJMenuBar().getMenu(0).getText());
			assertEquals(Locale.ENGLISH, SystemPreferences.getInstance().getLocale());
			String errors = new String(Files.readAllBytes(new File(System.getProperty("user.home"), ".lanvaza/lanvaza_err.txt").toPath()));
			assertTrue(errors.contains("XML error") && errors.contains("i18n_fr.xml"));
		} finally {
			// The directories are deleted innermost first, because File.delete removes only empty
			// ones.
			localeFile.delete();
			localeFile.getParentFile().delete();
			localeFile.getParentFile().getParentFile().delete();
		}
	}
}
