package lanvaza;

import info.clearthought.layout.TableLayout;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog for application setup and preferences. It has a navigation panel on the left and cards on the right.
 */
public final class ClosableWindow extends JDialog implements ActionListener {

	/**
	 * Classwide preferences dialog instance
	 */
	public static ClosableWindow instance;

	/**
	 * The OK button
	 */
	private JButton okButton;

	/**
	 * The button panel
	 */
	private JPanel buttonPanel;

	/**
	 * The locale panel
	 */
	LocalePanel guiOptionsPanel;

	/**
	 * Resource files for translation stuff
	 */
	private MessageResources messages;

	/**
	 * The left navigation panel
	 */
	private JPanel leftPanel;

	/**
	 * The card stack
	 */
	private JPanel cardPanel;

	/**
	 * Buttons used in left panel
	 */
	private CursorToggleButton userInterfaceButton;

	/**
	 * The logger
	 */
	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Constructor: ClosableWindow
	 */
	public ClosableWindow() {
		super(BrowserFrame.getInstance().window);
		messages = MessageResources.getInstance();
		setTitle(messages.createMessageNew("setup/frame/title"));
		setSize(600, 600);

		// Layout stuff
		double size[][] = { { 145, TableLayout.FILL }, { TableLayout.FILL, TableLayout.MINIMUM } };
		getContentPane().setLayout(new TableLayout(size));

		// Create leftPanel
		leftPanel = createLeftPanel();
		// The navigation panel spans both rows.
		getContentPane().add(leftPanel, "0,0,0,1");

		// Create cardPanel and buttonPanel
		// cardPanel must be set before the first-button click below, because actionPerformed adds
		// the locale card to it.
		cardPanel = new JPanel();
		CardLayout layout = new CardLayout();
		layout.setHgap(10);
		layout.setVgap(10);
		cardPanel.setLayout(layout);
		getContentPane().add(cardPanel, "1,0");
		buttonPanel = new CardPanel();
		okButton = new AntialiasedButton();
		messages.updateJButton(okButton, "general,b_ok");
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new LocaleOkListener(this));
		buttonPanel.add(okButton);
		AntialiasedButton cancelButton = messages.createButton("general/jbutton[@id='b_cancel']");
		cancelButton.addActionListener(new CloseActionListener(this));
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, "1,1");

		// Dialog options
		setLocationRelativeTo(BrowserFrame.getInstance().window);
		// select the first button
		userInterfaceButton.doClick();

		addWindowListener(new ClosableWindowAdapter(this));
	}

	/**
	 * Creates the left navigation panel
	 * 
	 * @return the panel
	 */
	private JPanel createLeftPanel() {

		// Create the leftPanel
		Image leftPanelImg = Toolkit.getDefaultToolkit().createImage(getClass().getResource("/res/pics/setup/bg_leftPanel.png"));
		JPanel panel = new ImageBackgroundPanel(this, leftPanelImg);
		panel.setOpaque(true);
		double size[][] = { { TableLayout.FILL }, { 80, 30, 30, 30, 30, 30, 30, 30, 30, TableLayout.FILL } };
		panel.setLayout(new TableLayout(size));

		// Load image and set the size of leftPanel
		MediaTracker mt = new MediaTracker(panel);
		mt.addImage(leftPanelImg, 0);
		// This blocks until the background image has loaded. If interrupted, it logs and carries
		// on with the layout.
		try {
			mt.waitForID(0);
		} catch (InterruptedException e) {
			logger.log(Level.WARNING, "", e);
		}
		panel.setPreferredSize(new Dimension(133, 457));

		// Create the buttons
		ButtonGroup group = new ButtonGroup();
		userInterfaceButton = new CursorToggleButton(messages.createMessageNew("setup/navigation/button[@id='userinterface']/text"));
		userInterfaceButton.addActionListener(this);
		// Row 1 sits below the 80-px header row.
		panel.add(userInterfaceButton, "0,1");
		group.add(userInterfaceButton);

		return panel;
	}

	/**
	 * Callback for Action Listener
	 * 
	 * @param e
	 *            the action caused by user
	 */
	public final void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		// Look source of event
		if (userInterfaceButton.equals(source)) {
			// First call: Create the options panel
			if (guiOptionsPanel == null) {
				// The panel is created on the first click and reused afterwards. The locale OK
				// listener reads the selection from it.
				guiOptionsPanel = new LocalePanel();
				cardPanel.add(guiOptionsPanel, "guiOptions");
			}
			// Change card
			((CardLayout) cardPanel.getLayout()).show(cardPanel, "guiOptions");
		}
	}
}
