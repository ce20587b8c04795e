/*
 * On an action event, loads the navigation panel's current address field text in its frame,
 * passing the text unchanged, even when empty.
 */
package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextActionListener implements ActionListener
{

		private NavigationPanel owner = null;

		TextActionListener(final NavigationPanel navigationPanel)
		{
				owner = navigationPanel;
		}

		@Override
		public final void actionPerformed(ActionEvent e)
		{
				owner.frame.loadPage(owner.addressField.getText());
		}
}
