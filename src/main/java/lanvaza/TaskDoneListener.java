package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Wrapper to control application flow after a {@link SwingWorker} is done.
 */
final class TaskDoneListener implements PropertyChangeListener {
	
	private String lastWebpage;
	private BrowserFrame frame;

	TaskDoneListener(BrowserFrame frame, String lastWebpage) {
		this.frame = frame; 
		this.lastWebpage = lastWebpage;
	}
	
	/**
	 * Only "task_done" is handled. It re-enables the load and capture buttons and stores the page.
	 */
	public final void propertyChange(PropertyChangeEvent evt) {
		
		if (evt.getPropertyName().equals("task_done")) {
			
			// show load + capture button as usual
			NavigationPanel np = frame.navigationPanel;

			// reenable load button
			np.loadButton.setEnabled(true);

			// reenable capture
			np.captureButton.setEnabled(true);

			// save last visited webpage
			SystemPreferences.getInstance().setLastWebpage(lastWebpage);
		}
	}
}
