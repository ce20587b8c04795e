/*
 * Serves as the base for dialogs that follow a SwingWorker: subclasses build their interface in
 * buildUi, start connects the dialog to the worker, and execute shows the dialog and then runs the
 * worker. Property changes from the worker drive the progress bar, and "task_done" disposes the
 * dialog.
 */
package lanvaza;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

public abstract class WorkerProgressDialog extends BaseDialog implements PropertyChangeListener {
	protected JProgressBar progressBar;
	private SwingWorker worker;

	public WorkerProgressDialog(SwingWorker worker, JFrame frame) {
		super(frame);
		this.worker = worker;
	}

	/**
	 * Must assign progressBar, because start uses it right after this call.
	 */
	protected abstract void buildUi();
	
	protected final void start() {
		buildUi();

		addWindowListener(new CloseWindowAdapter(this));
		setLocationRelativeTo(null);
		
		worker.addPropertyChangeListener(this);
		// init progress bar
		progressBar.setIndeterminate(true);
		
		if (worker instanceof ScreenshotWorker) {
			((ScreenshotWorker)worker).dialog = this;
		}
	}

	public final SwingWorker execute() {
		setVisible(true);
		worker.execute();
		return worker;
	}

	public void propertyChange(PropertyChangeEvent e) {

		if ("progress_value".equals(e.getPropertyName())) {	// update current progress

			int v = ((Integer) e.getNewValue()).intValue();
			
			progressBar.setValue(v);
			// With a maximum of 40 and a value of 12, the bar text reads "12 / 40 items".
			progressBar.setString(v + " / " + progressBar.getMaximum() + " items");
			
		} else if ("precalc_done".equals(e.getPropertyName())) {	// precalc is done - we can animate progress
			
			// Switches from the endless animation to showing the value against the maximum.
			progressBar.setIndeterminate(false);

		} else if ("progress_max".equals(e.getPropertyName())) {	// update progress max

			int v = ((Integer) e.getNewValue()).intValue();
			progressBar.setMaximum(v);

		} else if("task_done".equals(e.getPropertyName())) {
			
			dispose();
		}
	}
}
