/*
 * JButton whose painting adds the theme's rendering hints when the antialiasing preference is on,
 * and otherwise paints as a plain button.
 */
package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

public final class AntialiasedButton extends JButton {
	private String text = null;

	public AntialiasedButton() {
	}

	public AntialiasedButton(String label) {
		super(label);
	}

	protected final void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		// The preference is read on every paint, so a change takes effect on the next repaint
		// without recreating the button.
		if(SystemPreferences.getInstance().isAntialiased())
		{
			g2d.addRenderingHints(AppTheme.getInstance().renderingHints);
		}
		super.paintComponent(g2d);
	}

	public final String getToolTipText() {
		return super.getToolTipText();
	}
}
