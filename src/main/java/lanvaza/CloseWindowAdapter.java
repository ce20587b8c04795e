package lanvaza;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the dialog when its window is closing.
 */
final class CloseWindowAdapter extends WindowAdapter
{
  private WorkerProgressDialog window;

  /**
   * Creates an instance of the <code>CloseWindowAdapter</code> class.
   *
   * @param progressDialog the dialog to dispose
   */
  CloseWindowAdapter(WorkerProgressDialog progressDialog)
  {
    window = progressDialog;
  }

  /**
   * Disposes the dialog.
   *
   * @param e The window event.
   */
  public final void windowClosing(WindowEvent e)
  {
    // Disposes on windowClosing, so closing the window releases the dialog regardless of its
    // default close operation.
    window.dispose();
  }
}
