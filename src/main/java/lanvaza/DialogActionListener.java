package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogActionListener implements ActionListener
{

  private ActivationDialog dialog;

  /**
   * Creates an instance of the <code>DialogActionListener</code> class
   *
   * @param dupWebDialog the dialog which opened this action listener
   */
  DialogActionListener(ActivationDialog dupWebDialog)
  {
    dialog = dupWebDialog;
  }

  /**
   * @param e - unused
   */
  public final void actionPerformed(ActionEvent e)
  {
    ActivationDialog.rebuildAndDispose(dialog);
  }
}
