/*
 * Handles a close request on the activation dialog: if the dialog's accepted flag is set it shuts
 * the browser frame down, otherwise it rebuilds and disposes the dialog.
 */
package lanvaza;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens for close requests in the activation dialog.
 */
final class ActivationWindowListener extends WindowAdapter {

	private ActivationDialog host;

	ActivationWindowListener(ActivationDialog host) {
		this.host = host;
	}

	public final void windowClosing(WindowEvent e) {
		
		if (host.accepted) {
			System.out.println("close LanvaZa");
			BrowserFrame.getInstance().shutdown();
		} else {
			ActivationDialog.rebuildAndDispose(host);
		}
	}
}
