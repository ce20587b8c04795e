package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionListener implements ActionListener
{

  private ActivationDialog dialog;

  /**
   * Creates an instance of the <code>DialogActionListener</code> class
   *
   * @param activationDialog the dialog which opened this action listener
   */
  DialogActionListener(ActivationDialog activationDialog)
  {
    dialog = activationDialog;
  }

  /**
   * @param e - unused
   */
  public final void actionPerformed(ActionEvent e)
  {
    // Passes the dialog captured at construction to the static rebuildAndDispose, whichever
    // component fired.
    ActivationDialog.rebuildAndDispose(dialog);
  }
}
