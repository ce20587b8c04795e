/*
 * Hands the file, as a file: URL, to the JDIC desktop to open. Any failure goes to the owner's
 * logger at WARNING with an empty message, and the user sees nothing.
 */
package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.util.logging.Level;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

/**
 * Opens a saved file in the program the desktop has for it.
 */
final class OpenFileListener implements ActionListener {
	private BrowserController owner;
	private File file;

	OpenFileListener(BrowserController owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	public final void actionPerformed(ActionEvent e) {
		try {
			// toURL declares MalformedURLException, hence the second catch.
			Desktop.browse(file.toURI().toURL());
		} catch (DesktopException ex) {
			owner.logger.log(Level.WARNING, "", ex);
		} catch (MalformedURLException ex) {
			owner.logger.log(Level.WARNING, "", ex);
		}
	}
}
