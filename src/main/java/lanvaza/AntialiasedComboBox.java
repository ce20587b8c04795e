package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Antialiased JComboBox
 */

public final class AntialiasedComboBox extends JComboBox {
    public AntialiasedComboBox() {
        super();
        configureFont();
    }


    public AntialiasedComboBox(Vector vector) {
        super(vector);
        configureFont();
    }


    private void configureFont() {
        // Touches the theme singleton before the font is set.
        AppTheme.getInstance();
        // A null font makes the combo box take its font from its parent.
        setFont(null);

    }

    /**
     * Antialiased rendering
     *
     * @param graphics Graphics2D object
     */
    @Override
    protected final void paintComponent(Graphics graphics) {
        Graphics2D g2 = (Graphics2D) graphics;
        // If the system preferences say so, set rendering hints
        if (SystemPreferences.getInstance().isAntialiased()) {
            // Set rendering hints
            g2.addRenderingHints(AppTheme.getInstance().renderingHints);
        }
        super.paintComponent(g2);
    }
}
