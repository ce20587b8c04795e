package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes a <code>ClosableWindow</code>.
 */
final class CloseActionListener implements ActionListener
{
  private ClosableWindow window;

  /**
   * Creates an instance of <code>CloseActionListener</code> class.
   *
   * @param closableFrame the window to close
   */
  CloseActionListener(ClosableWindow closableFrame)
  {
    window = closableFrame;
  }

  /**
   * Closes the frame.
   *
   * @param e the action event
   */
  public final void actionPerformed(ActionEvent e)
  {
    // The event is ignored, so any action source bound to this listener closes the window.
    this.window.dispose();
  }
}
