/*
 * Opens a file chooser limited to licence files and parented to the activation dialog. An approved
 * choice becomes the dialog's licenceFile, which the activation check reads later.
 */
package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Lets the user choose the licence file for the activation dialog.
 */
final class ChooseFileListener implements ActionListener {
	private ActivationDialog dialog;
	private JTextField licenceField;

	ChooseFileListener(ActivationDialog dialog, JTextField licenceField) {
		this.dialog = dialog;
		this.licenceField = licenceField;
	}

	public final void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new LicenceFileFilter());
		if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION) {
			dialog.licenceFile = chooser.getSelectedFile();
			licenceField.setText(dialog.licenceFile.getAbsolutePath());
			// The field now holds a path, so only a non-blank purchase id is still needed;
			// cancelling leaves both the file and the button as they were.
			dialog.activateButton.setEnabled(dialog.purchaseIdField.getText().trim().length() > 0);
		}
	}
}
