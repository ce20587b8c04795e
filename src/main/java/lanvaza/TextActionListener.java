package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextActionListener implements ActionListener
{

		private NavigationPanel owner = null;

		TextActionListener(final NavigationPanel popupMenu)
		{
				owner = popupMenu;
		}

		@Override
		public final void actionPerformed(ActionEvent e)
		{
				owner.frame.loadPage(owner.addressField.getText());
		}
}
