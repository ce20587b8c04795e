/*
 * Prints every typed, pressed and released key event to standard output; the frame passed to the
 * constructor is not kept.
 */
package lanvaza;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class DebugKeyListener implements KeyListener
{

		DebugKeyListener(BrowserFrame browserFrame)
		{
		}

		public final void keyTyped(KeyEvent e)
		{
				System.out.println("e = " + e);
		}

		public final void keyPressed(KeyEvent e)
		{
				System.out.println("e = " + e);
		}

		public final void keyReleased(KeyEvent e)
		{
				System.out.println("e = " + e);
		}
}
