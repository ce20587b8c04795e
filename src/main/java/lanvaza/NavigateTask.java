package lanvaza;

import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.ie.Browser;

/**
 * <code>NavigateTask</code> performs page loading in background thread and
 * provides better responsiveness of the UI in case of slow loading and
 * navigation.
 */
public final class NavigateTask extends BaseWorker
{
  Browser browser;

  String url;

  /**
   * Creates an instance of <code>NavigateTask</code> class.
   *
   * @param b   OLE container of an IE browser instance
   * @param urlStr  URL string of a page to load
   */
  public NavigateTask(Browser b, String urlStr)
  {
    browser = b;
    url = urlStr;
  }

  /**
   * Performs page loading in background thread.
   *
   * @return always true
   */
  protected final Object doInBackground()
  {
    // The browser must be driven on the OLE message loop thread. This call only queues the
    // navigation, so the worker finishes before the page has loaded.
    Runnable doRun = new NavigateRunnable(this);
    OleMessageLoop.addAction(doRun);

    return true;
  }
}
