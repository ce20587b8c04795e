package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the enter card of the activation dialog.
 */
final class ConfirmActionListener implements ActionListener
{

  private ActivationDialog dialog;

  /**
   * Creates an instance of <code>ConfirmActionListener</code> class.
   *
   * @param activationDialog the dialog whose enter card is shown
   */
  ConfirmActionListener(ActivationDialog activationDialog)
  {
    dialog = activationDialog;
  }

  /**
   * @param e the event
   */
  public final void actionPerformed(ActionEvent e)
  {
    // The event is ignored; any source bound to this listener switches the dialog to its enter
    // card.
    dialog.showEnterCard();
  }
}
