package lanvaza;

import com.jniwrapper.win32.ie.Browser;
import com.jniwrapper.win32.ie.StatusListener;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The main window's content: the navigation panel above the browser. It lives in its own window
 * with the menu bar.
 */
public final class BrowserFrame extends JPanel implements StatusListener {
	private static BrowserFrame instance;

	public BaseFrame window;

	public Browser browser;

	public NavigationPanel navigationPanel;

	/**
	 * The constructor is private and this is synchronized, so the frame, its window and the
	 * CommandServer are created once.
	 */
	public static synchronized BrowserFrame getInstance() {
		if (instance == null) {
			instance = new BrowserFrame();
		}
		return instance;
	}

	private BrowserFrame() {
		super(new BorderLayout());
		browser = new Browser();
		navigationPanel = new NavigationPanel(this);
		add(navigationPanel, BorderLayout.NORTH);
		add(browser, BorderLayout.CENTER);

		// F11 and F12 reach the actions through the browser's document
		KeyBindings.getInstance().install(this);
		// Keys typed into the browser document do not reach Swing key bindings, so they are caught
		// here.
		browser.getDocument().addEventListener("keydown", new FunctionKeyListener(this), false);
		if (SystemPreferences.getInstance().isDebugging()) {
			navigationPanel.addressField.addKeyListener(new DebugKeyListener(this));
		}
		// Started once, since this constructor runs only for the single instance.
		new CommandServer().start();

		window = new BaseFrame();
		window.setTitle("LanvaZa");
		window.setJMenuBar(new MenuBar(this));
		// Closing the main window ends the whole program.
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.getContentPane().add(this);
		window.setSize(1024, 768);
		window.setLocationRelativeTo(null);
	}

	/**
	 * Loads a page in the background; load and capture stay disabled until it is shown.
	 */
	public void loadPage(String url) {
		// Both buttons stay disabled until the page is shown, so a second load or a capture cannot
		// start meanwhile.
		navigationPanel.loadButton.setEnabled(false);
		navigationPanel.captureButton.setEnabled(false);
		navigationPanel.addressField.setText(url);
		NavigateTask task = new NavigateTask(browser, url);
		task.addPropertyChangeListener(new TaskDoneListener(this, url));
		task.execute();
	}

	/**
	 * The last save location
	 */
	public File getDownloadFile() {
		return SystemPreferences.getInstance().getLastSaveDirectory();
	}

	public void shutdown() {
		System.exit(0);
	}

	/**
	 * The panel and its window are shown or hidden together.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		window.setVisible(visible);
	}

	/**
	 * Shows the browser's status (the page shown, or why it could not be) in the title bar.
	 */
	public void statusChanged(String statusText) {
		window.setTitle("LanvaZa - " + statusText);
	}
}
