package lanvaza;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel with a separator line drawn along its top
 * 
 */
public final class CardPanel extends JPanel {

	/**
	 * Constructor: CardPanel
	 */
	public CardPanel() {
		super();
		// The 7-px top inset leaves room for the separator lines at y = 1 and 2.
		setBorder(BorderFactory.createEmptyBorder(7, 0, 5, 0));
	}

	/**
	 * Paints the panel and its separator line
	 * 
	 * @param g
	 *            the graphics to paint on
	 */
	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(AppTheme.thumbColor);
		// A dark line over a white one gives an etched separator, inset 5 px from the left.
		g.drawLine(5, 1, getWidth() - 10, 1);
		g.setColor(Color.white);
		g.drawLine(5, 2, getWidth() - 10, 2);
	}
}
