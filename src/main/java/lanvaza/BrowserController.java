/*
 * Builds and shows a single preview window on the first getInstance call: a button bar for saving
 * as image, saving as PDF and printing sits above an embedded browser. Each button's listener, and
 * the browser's context menu provider, receives this controller, so the public fields (image,
 * file, browser, label, previewFrame) are the state they share. Later getInstance calls return the
 * same instance and do not rebuild or re-show the window.
 */
package lanvaza;

import com.jniwrapper.win32.ie.Browser;

import info.clearthought.layout.TableLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public final class BrowserController extends JPanel {

	public BufferedImage image;
	public File file;
	public BaseFrame previewFrame;
	private static BrowserController instance;
	public Browser browser;
	Logger logger = Logger.getLogger(getClass().getName());
	public JLabel label;

	/**
	 * Synchronized so that two threads calling at once cannot both see null and build two preview
	 * windows.
	 */
	public static synchronized BrowserController getInstance() {
		if (instance == null) {
			instance = new BrowserController();
		}
		return instance;
	}

	/**
	 * Builds the preview frame with its button bar and browser.
	 */
	private BrowserController() {
		previewFrame = new BaseFrame();
		previewFrame.setTitle("LanvaZa - Image Preview");
		previewFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		previewFrame.add(this);
		previewFrame.setBounds(0, 0, 1024, 768);
		previewFrame.setLocationRelativeTo(null);

		browser = new Browser();
		// The browser's context menus are supplied by a provider that is given this controller.
		NullContextMenuProvider menuProvider = new NullContextMenuProvider(this);
		browser.setContextMenuProvider(menuProvider);

		// One column fills the width; row 0 takes the button bar's preferred height and row 1
		// gives the browser all remaining space, matching the "0,0" and "0,1" constraints below.
		double size[][] = { { TableLayout.FILL }, { TableLayout.PREFERRED, TableLayout.FILL } };
		setLayout(new TableLayout(size));
		JPanel panel = new JPanel();
		AntialiasedButton saveAsImageButton = new AntialiasedButton(MessageResources.getInstance().createMessageNew("previewwindow/button[@id='save_as_image']/text"));
		saveAsImageButton.addActionListener(new SaveImageListener(this));
		panel.add(saveAsImageButton);
		AntialiasedButton saveAsPdfButton = new AntialiasedButton(MessageResources.getInstance().createMessageNew("previewwindow/button[@id='save_as_pdf']/text"));
		saveAsPdfButton.addActionListener(new SavePdfAction(this));
		panel.add(saveAsPdfButton);
		AntialiasedButton printButton = new AntialiasedButton(MessageResources.getInstance().createMessageNew("previewwindow/button[@id='print']/text"));
		printButton.addActionListener(new PrintActionListener(this));
		panel.add(printButton);
		add(panel, "0,0");

		label = new JLabel();

		add(browser, "0,1");
		// The frame is shown only after both rows are added, so it first appears fully laid out.
		this.previewFrame.setVisible(true);

	}

}
