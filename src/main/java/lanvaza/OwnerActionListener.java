/*
 * Action listener that passes its ActivationDialog to the static
 * ActivationDialog.rebuildAndDispose when fired.
 */
package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener implements ActionListener {
	private ActivationDialog owner;
	
	OwnerActionListener(ActivationDialog owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent actionevent) {
		ActivationDialog.rebuildAndDispose(owner);
	}
}
