/*
 * Checks the menus and texts built from the i18n files, how locales are stored and read back,
 * preferences export and import, and the Preferences dialog. The texts test scans every Java
 * source under src/main/java for text lookups and resolves each one in English and German. The
 * dialog test changes the locale with OK, then with Cancel, and reads the stored value each time.
 * Tests that change the locale set English again afterwards.
 */
package lanvaza;

import static lanvaza.TestSupport.*;
import static org.junit.Assert.*;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Texts and menus from the i18n files, and the Preferences dialog.
 */
public class TextsAndPreferencesTest {
	@BeforeClass
	public static void newUser() throws Exception {
		freshHome();
		demoLicence();
	}

	@Test
	public void menusHoldTheItemsTheMenuBarHandles() throws Exception {
		// Built on the event thread with a null argument; only the texts and action commands are
		// read.
		MenuBar menuBar = onEdt(() -> new MenuBar(null));
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			JMenu menu = menuBar.getMenu(i);
			items.append(menu.getText()).append(':');
			for (int j = 0; j < menu.getItemCount(); j++) {
				// Each item is written as action command=text, so the expected string below fixes
				// both the order and the wording.
				items.append(' ').append(menu.getItem(j).getActionCommand()).append('=').append(menu.getItem(j).getText());
			}
			items.append('\n');
		}
		assertEquals("File: load_file=Open... file.preferences=Preferences... quit=Quit\n"
				+ "Help: help.about=About LanvaZa help.register=Register... help.purchase=Purchase... help.webpage=LanvaZa on the Web\n",
				items.toString());
	}

	@Test
	public void everyTextTheCodeAsksForIsInEnglishAndGerman() throws Exception {
		// Group 1 is the method name and group 2 its first string literal. For example,
		// createLabel("x") is looked up as "x/text", while createMessageNew("a/b") is looked up as
		// "a/b".
		Pattern call = Pattern.compile("(createMessageNew|createLabel|createButton)\\(\\s*\"([^\"]+)\"");
		StringBuilder code = new StringBuilder();
		// The relative path assumes the tests run from the project root.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			files.filter(f -> f.toString().endsWith(".java")).forEach(f -> {
				try {
					code.append(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			});
		}
		MessageResources messages = MessageResources.getInstance();
		for (String name : new String[] { "i18n.xml", "i18n_de.xml" }) {
			// Loads each language in turn into the shared configuration that MessageResources
			// reads.
			assertTrue(LanguageConfig.getInstance().load(getClass().getResource("/res/i18n/" + name)));
			Matcher m = call.matcher(code);
			int count = 0;
			while (m.find()) {
				String path = m.group(1).equals("createMessageNew") ? m.group(2) : m.group(2) + "/text";
				// An empty result means the key is missing from that file.
				assertNotEquals(name + " lacks " + path, "", messages.createMessageNew(path));
				count++;
			}
			// More than 40 hits per language guards against a pattern that silently matches
			// nothing.
			assertTrue(count > 40);
		}
		// Puts English back, since the loaded language is shared with later tests.
		LanguageConfig.getInstance().load(getClass().getResource("/res/i18n/i18n.xml"));
	}

	@Test
	public void aLocaleWithACountryIsReadBackWhole() {
		try {
			// Locale.GERMANY carries the country DE as well, and it has to come back whole, not as
			// plain German.
			SystemPreferences.getInstance().setLocale(Locale.GERMANY);
			assertEquals(Locale.GERMANY, SystemPreferences.getInstance().getLocale());
		} finally {
			SystemPreferences.getInstance().setLocale(Locale.ENGLISH);
		}
	}

	@Test
	public void exportAndImportOfThePreferencesSayWhetherTheyWorked() throws Exception {
		SystemPreferences prefs = SystemPreferences.getInstance();
		File file = File.createTempFile("preferences", ".xml");
		assertTrue(prefs.exportPreferences(file));
		assertTrue(prefs.importPreferences(file));
		// Export and import into a folder that does not exist must both report failure instead of
		// throwing.
		File missing = new File(file.getParentFile(), "no-such-folder/preferences.xml");
		assertFalse(prefs.exportPreferences(missing));
		assertFalse(prefs.importPreferences(missing));
	}

	@Test(timeout = 60000)
	public void preferencesShowTheLocalesOfTheResourceJarAndOkStoresTheChosenOne() throws Exception {
		BrowserFrame frame = onEdt(BrowserFrame::getInstance);
		// Menu 0, item 1 is Preferences in the checked menu layout.
		SwingUtilities.invokeLater(() -> frame.window.getJMenuBar().getMenu(0).getItem(1).doClick());
		ClosableWindow window = window(ClosableWindow.class, w -> true);
		CursorToggleButton userInterface = first(window, CursorToggleButton.class);
		onEdt(() -> {
			// Entering the toggle button must switch it to the hand cursor.
			userInterface.dispatchEvent(new MouseEvent(userInterface, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
			return null;
		});
		assertEquals(Cursor.HAND_CURSOR, userInterface.getCursor().getType());
		JComboBox<?> locales = showing(JComboBox.class);
		assertEquals("English", String.valueOf(locales.getSelectedItem()));
		// Only English and German are offered, with English selected at first.
		assertEquals(2, locales.getItemCount());
		onEdt(() -> {
			locales.setSelectedIndex(1);
			return null;
		});
		assertEquals("Deutsch", String.valueOf(locales.getSelectedItem()));
		// OK stores the chosen German locale.
		press(window, "OK");
		waitUntil(() -> !window.isShowing());
		assertEquals(Locale.GERMAN, SystemPreferences.getInstance().getLocale());

		SystemPreferences.getInstance().setLocale(Locale.ENGLISH);
		SwingUtilities.invokeLater(() -> frame.window.getJMenuBar().getMenu(0).getItem(1).doClick());
		// The dialog window and its combo box are reused when Preferences is opened again, so the
		// same references still apply.
		waitUntil(window::isShowing);
		onEdt(() -> {
			locales.setSelectedIndex(1);
			return null;
		});
		// Cancel discards the selection, so English stays stored.
		press(window, "Cancel");
		waitUntil(() -> !window.isShowing());
		assertEquals(Locale.ENGLISH, SystemPreferences.getInstance().getLocale());
	}
}
