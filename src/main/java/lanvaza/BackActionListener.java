/*
 * Action listener that sends the browser of the owning NavigationPanel's frame one step back in
 * its history.
 */
package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackActionListener implements ActionListener {
	private NavigationPanel owner;
	
	BackActionListener(NavigationPanel navigationpanel) {
		owner = navigationpanel;
	}

	public final void actionPerformed(ActionEvent ae) {
		owner.frame.browser.goBack();
	}
}
