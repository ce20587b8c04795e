/*
 * On each action event, sends a print command to the browser held by the owning controller; the
 * event itself is not inspected.
 */
package lanvaza;

import com.jniwrapper.win32.ie.command.PrintCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints a page displayed in current browser window
 */
final class PrintActionListener implements ActionListener
{

  private BrowserController owner;

  PrintActionListener(BrowserController browserController)
  {
    this.owner = browserController;
  }

  public final void actionPerformed(ActionEvent e)
  {
    this.owner.browser.execute(new PrintCommand(true));
  }
}
