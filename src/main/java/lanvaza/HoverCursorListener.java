/*
 * Shows a hand cursor while the pointer is over the startup window's progressBounds area and the
 * default cursor elsewhere, matching where HomepageClickListener opens the homepage.
 */
package lanvaza;

import com.wellabex.lanvaza.main.StartLanvaZa;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public final class HoverCursorListener extends MouseMotionAdapter
{

		private StartLanvaZa window = null;

		public HoverCursorListener(StartLanvaZa frame)
		{
				super();
				window = frame;
		}

		@Override
		public final void mouseMoved(MouseEvent e)
		{
				if (window.progressBounds.contains(e.getPoint()))
				{
						window.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}
				else
				{
						window.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
		}
}
