package lanvaza;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.UIEvent;

/**
 * FunctionKeyListener catches function key strokes and executes the matching
 * action of the <code>BrowserFrame</code>.
 * F11 - load_webpage
 * F12 - capture
 */
final class FunctionKeyListener implements EventListener
{

  private BrowserFrame owner = null;

  FunctionKeyListener(final BrowserFrame browserFrame)
  {
    this.owner = browserFrame;
  }

  /**
   * Processes the function key stroke
   *
   * @param ev the event object
   */
  public final void handleEvent(Event ev)
  {
    if (ev instanceof UIEvent)
    {
      UIEvent uiEvent = (UIEvent) ev;
      // The key code is read from the DOM event's detail and compared with AWT virtual key codes;
      // other keys are ignored.
      final int detail = uiEvent.getDetail();

      if (detail == KeyEvent.VK_F11)
      {
        final Action a = owner.getActionMap().get("load_webpage");
        // Both actions must be registered in the frame's action map, and they receive a null
        // event.
        a.actionPerformed(null);
      }
      else if (detail == KeyEvent.VK_F12)
      {
        final Action a = owner.getActionMap().get("capture");
        a.actionPerformed(null);
      }
    }
  }
}
