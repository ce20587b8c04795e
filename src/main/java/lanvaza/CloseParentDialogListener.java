package lanvaza;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Closes the dialog that contains the button.
 */
final class CloseParentDialogListener implements ActionListener
{
  private JButton button;

  /**
   * Creates an instance of <code>CloseParentDialogListener</code> class.
   *
   * @param parent  the owning browser controller
   * @param jb      a button on the dialog
   */
  CloseParentDialogListener(BrowserController parent, JButton jb)
  {
    // Only the button is kept; the controller is not used.
    button = jb;
  }

  /**
   * Closes the dialog
   *
   * @param e action event
   */
  public final void actionPerformed(ActionEvent e)
  {
    // Looked up at click time, so the button works in any dialog. It is null when the button is in
    // no window, and a frame is left open.
    Container container = button.getTopLevelAncestor();

    if (container != null)
    {
      if (container instanceof JDialog)
      {
        JDialog dialog = (JDialog) container;

        if (dialog != null)
        {
          dialog.dispose();
        }
      }
    }
  }
}
