package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the enter card of the activation dialog.
 */
final class HostActionListener implements ActionListener {
	
	/**
	 * Buttons use this listener to switch the activation dialog to its enter card.
	 */
	private ActivationDialog host;

	HostActionListener(ActivationDialog host) {
		this.host = host;
	}

	public final void actionPerformed(ActionEvent e) {
		host.showEnterCard();
	}
}
