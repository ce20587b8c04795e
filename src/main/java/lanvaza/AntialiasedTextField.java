/*
 * Paints a JTextField with the theme's rendering hints while the antialiasing preference is on.
 */
package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextField;

/**
 * Antialias capable version of JTextField.
 */
public final class AntialiasedTextField extends JTextField {
	protected final void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		if (SystemPreferences.getInstance().isAntialiased()) {
			// The hints are merged into this Graphics before super paints, so the text is drawn
			// with them.
			g2d.addRenderingHints(AppTheme.getInstance().renderingHints);
		}
		super.paintComponent(g2d);
	}
}
