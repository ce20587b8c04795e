/*
 * Handles clicks on the startup window. A click inside its progressBounds area opens the homepage
 * in the desktop's default browser. A click elsewhere disposes the window only while its
 * splashState is 1. Failures to open the browser, whether from the desktop call or from building
 * the URL, are logged as warnings on the window's logger.
 */
package lanvaza;

import com.wellabex.lanvaza.main.StartLanvaZa;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

public final class HomepageClickListener extends MouseAdapter
{

		private StartLanvaZa window = null;

		public HomepageClickListener(StartLanvaZa frame)
		{
				super();
				window = frame;
		}

		@Override
		public final void mouseClicked(MouseEvent e)
		{
				if (window.progressBounds.contains(e.getPoint()))
				{
						try
						{
								Desktop.browse(new URL("http://homepage.example/index.php?c=bc1"));
						}
						catch (DesktopException ex)
						{
								window.logger.log(Level.WARNING, "", ex);
						}
						catch (MalformedURLException ex)
						{
								window.logger.log(Level.WARNING, "", ex);
						}
				}
				else
				{
						if (window.splashState == 1)
						{
								window.dispose();
						}
				}
		}
}
