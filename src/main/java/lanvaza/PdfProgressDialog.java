/*
 * Shows a message, an indeterminate progress bar and a cancel button in a single TableLayout
 * column while a worker runs. The constructor stores the title and message before calling start.
 */
package lanvaza;

import info.clearthought.layout.TableLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

/**
 * A simple progressbar that displays the progress of a (worker).
 */
public final class PdfProgressDialog extends WorkerProgressDialog {

	private String title;
	private String message;
	
	public PdfProgressDialog(SwingWorker worker, JFrame frame, String title, String message) {

		super(worker, frame);
		this.title = title;
		this.message = message;

		// The title and message must be assigned before this call, because start runs buildUi,
		// which reads both.
		start();
	}

	protected final void buildUi() {

		MessageResources messages = MessageResources.getInstance();

		setTitle(title);

		JPanel panel = new JPanel();
		// One column fills the width. Rows 0, 2 and 4 hold the message, the bar and the button,
		// rows 1 and 3 are 20-pixel gaps, and the last row takes any leftover height.
		double[][] layout =  new double[][] { { TableLayout.FILL }, { TableLayout.PREFERRED, 20, TableLayout.PREFERRED, 20, TableLayout.PREFERRED, TableLayout.FILL } };
		panel.setLayout(new TableLayout(layout));

		panel.add(new AntialiasedLabel(message), "0,0");

		// This method must assign the inherited progressBar, because start uses it right after
		// buildUi returns.
		progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
		progressBar.setIndeterminate(true);
		panel.add(progressBar, "0,2");

		AntialiasedButton cancelButton = new AntialiasedButton(messages.createMessageNew("general/jbutton[@id='b_cancel']/text"));
		cancelButton.addActionListener(new CloseDialogListener(this));
		panel.add(cancelButton, "0,4");

		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		add(panel);

		pack();

	}
}
