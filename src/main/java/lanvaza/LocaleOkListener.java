package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for "OK" button on locale panel.
 */
final class LocaleOkListener implements ActionListener {
	private ClosableWindow window;

	/**
	 * Constructor: LocaleOkListener
	 * 
	 * @param w
	 *            the preferences window
	 */
	LocaleOkListener(ClosableWindow w) {
		this.window = w;
	}

	/**
	 * Action listener
	 * 
	 * @param e
	 *            the action event
	 */
	public final void actionPerformed(ActionEvent e) {
		// The panel exists only after the user-interface card has been opened. Otherwise the
		// dialog just closes.
		if (window.guiOptionsPanel != null) {
			LocalePanel p = window.guiOptionsPanel;
			LocaleItem item = (LocaleItem) p.localeCombo.getSelectedItem();
			if (item != null) {
				p.prefs.setLocale(item.locale);
			}
		}

		window.dispose();

	}
}
