/*
 * A JLabel that, when the system preferences enable antialiasing, adds the shared theme's
 * rendering hints to the Graphics2D before the normal label painting runs.
 */
package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Antialias capable version of JLabel.
 */
public final class AntialiasedLabel extends JLabel
{
  public AntialiasedLabel()
  {
  }

  public AntialiasedLabel(Icon icon)
  {
    super(icon);
  }

  public AntialiasedLabel(String s)
  {
    super(s);
  }

  @Override
  protected final void paintComponent(Graphics g)
  {
    Graphics2D g2d = (Graphics2D) g;

    SystemPreferences prefs = SystemPreferences.getInstance();

    if (prefs.isAntialiased())
    {
      AppTheme theme = AppTheme.getInstance();
      // addRenderingHints merges, so hints already on the context stay unless the theme sets the
      // same keys.
      g2d.addRenderingHints(theme.renderingHints);
    }

    super.paintComponent(g2d);
  }
}
