/*
 * Abstract file chooser that opens in the last directory from SystemPreferences, uses
 * CustomFileChooserUI and writes the chosen file back to the preferences. Subclasses set
 * themselves up in configure, which the constructor calls after installing the UI. showFileDialog
 * opens an open or save dialog by the current dialog type and returns the single selected file or
 * null.
 */
package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Component;
import java.io.File;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public abstract class PersistentFileChooser extends JFileChooser {
	public PersistentFileChooser() {
		this( SystemPreferences.getInstance().getLastDirectory());
	}
	
	/**
	 * configure runs inside this constructor, before subclass field initializers, so an override
	 * must not depend on subclass fields.
	 */
	private PersistentFileChooser(File f) {
		super(f);
		preferences = SystemPreferences.getInstance();
		setUI(new CustomFileChooserUI(this));
		configure();
	}

	protected JDialog createDialog(Component component) {
		JDialog jdialog = super.createDialog(component);
		jdialog.setLocale(Locale.FRENCH);
		// Makes the approve button the root pane's default button, so Enter approves the
		// selection.
		getRootPane().setDefaultButton(((CustomFileChooserUI)this.getUI()).getApproveButton(this));
		return jdialog;
	}

	public final File showFileDialog(Component component) {
		setMultiSelectionEnabled(false);
		File file = null;
		// A dialog type other than OPEN_DIALOG or SAVE_DIALOG shows nothing and keeps this initial
		// value, which is neither CANCEL_OPTION nor ERROR_OPTION, so the current selection is
		// still returned.
		int i = 128;
		if (getDialogType() == JFileChooser.OPEN_DIALOG) {
			i = showOpenDialog(component);
		} else if (getDialogType() == JFileChooser.SAVE_DIALOG) {
			i = showSaveDialog(component);
		}
		if (i != JFileChooser.CANCEL_OPTION && i != JFileChooser.ERROR_OPTION) {
			file = this.getSelectedFile();
		}
		// Only a non-null selection updates the stored last directory; a cancelled dialog leaves
		// it unchanged.
		if (file != null) {
			preferences.setLastLoadDirectory(file);
		}
		return file;
	}

	protected abstract void configure();

	private SystemPreferences preferences;
}
