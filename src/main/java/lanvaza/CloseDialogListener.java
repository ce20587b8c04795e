/*
 * Disposes the dialog it was given, which frees its window; the program keeps running.
 */
package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Closes a dialog.
 */
final class CloseDialogListener implements ActionListener {
	private JDialog dialog;

	CloseDialogListener(JDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
