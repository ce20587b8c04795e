package lanvaza;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Enables the activate button of the activation dialog while a purchase id is typed and a licence
 * file is chosen.
 */
final class UrlFieldKeyListener extends KeyAdapter {
	private ActivationDialog dialog;
	private JTextField licenceField;

	UrlFieldKeyListener(ActivationDialog dialog, JTextField licenceField) {
		this.dialog = dialog;
		this.licenceField = licenceField;
	}

	public final void keyReleased(KeyEvent e) {
		// keyReleased fires after the text has changed. The licence path is not trimmed, unlike
		// the purchase id.
		dialog.activateButton.setEnabled(dialog.purchaseIdField.getText().trim().length() > 0
				&& licenceField.getText().length() > 0);
	}
}
