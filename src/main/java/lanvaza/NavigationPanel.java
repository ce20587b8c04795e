/*
 * Top bar of the browser window: a stretching address field and three buttons in one TableLayout
 * row. Enter in the field and the Load button each get their own TextActionListener, Back gets a
 * BackActionListener, and Capture uses this panel, which runs a ScreenshotWorker on the frame's
 * browser. The load and capture buttons are kept in fields so that BrowserFrame.loadPage can
 * disable them until a page is shown.
 */
package lanvaza;

import info.clearthought.layout.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Address field with the load, back and capture buttons.
 */
public final class NavigationPanel extends JPanel implements ActionListener {
	BrowserFrame frame;

	JTextField addressField;

	JButton loadButton;

	JButton captureButton;

	NavigationPanel(BrowserFrame frame) {
		this.frame = frame;
		MessageResources messages = MessageResources.getInstance();
		// Column 0 takes the width left over by the three buttons at their preferred sizes; the
		// constraints below read "column,row".
		double[][] size = { { TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED },
				{ TableLayout.PREFERRED } };
		setLayout(new TableLayout(size));

		addressField = new AntialiasedTextField();
		addressField.addActionListener(new TextActionListener(this));
		add(addressField, "0,0");
		loadButton = messages.createButton("navigation/jbutton[@id='load']");
		loadButton.addActionListener(new TextActionListener(this));
		add(loadButton, "1,0");
		JButton backButton = messages.createButton("navigation/jbutton[@id='back']");
		backButton.addActionListener(new BackActionListener(this));
		add(backButton, "2,0");
		captureButton = messages.createButton("navigation/jbutton[@id='capture']");
		captureButton.addActionListener(this);
		add(captureButton, "3,0");
	}

	/**
	 * Captures the page shown, under a progress dialog.
	 */
	public final void actionPerformed(ActionEvent e) {
		MessageResources messages = MessageResources.getInstance();
		// Both texts are read from the i18n document on each click.
		String title = messages.createMessageNew("dialogs/dialog[@id='capture']/title");
		String message = messages.createMessageNew("dialogs/dialog[@id='capture']/message");
		new PdfProgressDialog(new ScreenshotWorker(frame.browser), frame.window, title, message).execute();
	}
}
