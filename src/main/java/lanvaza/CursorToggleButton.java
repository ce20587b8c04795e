/*
 * Toggle button that listens to its own mouse events to show a hand cursor while hovered and
 * restore the default cursor on exit.
 */
package lanvaza;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JToggleButton;

public final class CursorToggleButton extends JToggleButton implements MouseListener{
	private Cursor hoverCursor = new Cursor(Cursor.HAND_CURSOR);

	public CursorToggleButton(String text) {
		// Only the visible label gets the leading space; the name and action command keep the
		// plain text, so a button built with "Save" reports the command "Save", not " Save".
		super(" "+text);
		this.setName(text);
		this.setActionCommand(text);
		this.setOpaque(true);
		this.setForeground(Color.black);
		this.setIconTextGap(10);
		this.addMouseListener(this);
	}
	
	public final void mouseClicked(MouseEvent e) {
	}

	
	public final void mousePressed(MouseEvent e) {
	}

	
	public final void mouseReleased(MouseEvent e) {
	}

	
	public final void mouseEntered(MouseEvent e) {
		this.setCursor(hoverCursor);
	}

	
	public final void mouseExited(MouseEvent e) {
		this.setCursor(Cursor.getDefaultCursor());
	}
}
