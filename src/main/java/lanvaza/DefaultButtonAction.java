/*
 * Action that clicks the capture button on the main BrowserFrame's navigation panel; the
 * ActionRegistry passed in is not kept.
 */
package lanvaza;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DefaultButtonAction extends AbstractAction {
	DefaultButtonAction(ActionRegistry owner) {
	}

	public final void actionPerformed(ActionEvent e) {
		BrowserFrame mainWindow = BrowserFrame.getInstance();
		mainWindow.navigationPanel.captureButton.doClick();
	}
}
