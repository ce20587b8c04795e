/*
 * Builds the main menu bar from the "menu" message resources, with itself as the listener for
 * every item. It then dispatches each action by its command string: opening a file into the
 * browser frame, showing the preferences dialog, quitting, showing the about or activation
 * windows, and opening web pages in the desktop browser. Each menu popup is made heavyweight so it
 * can be drawn above native components in the frame.
 */
package lanvaza;

import com.wellabex.lanvaza.main.StartLanvaZa;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

/**
 * Standard menu bar
 * 
 */
public final class MenuBar extends JMenuBar implements ActionListener {

	/**
	 * Main browser frame instance
	 */
	private BrowserFrame browserFrame;

	/**
	 * The logger
	 */
	private Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Constructor: MenuBar
	 * 
	 * @param browserFrame
	 *            the main browser frame instance
	 */
	public MenuBar(BrowserFrame browserFrame) {
		super();
		this.browserFrame = browserFrame;
		MessageResources.getInstance().createMenu("menu", this, this);
		// Heavyweight popups are needed to paint above native heavyweight components; both the
		// global default and each existing popup are switched.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		int menuCount = getMenuCount();
		for (int i = 0; i < menuCount; i++) {
			getMenu(i).getPopupMenu().setLightWeightPopupEnabled(false);
			// Only top-level menus and their direct submenus are switched here; a submenu nested
			// inside a submenu keeps the default set above.
			for (int j = 0; j < getMenu(i).getMenuComponentCount(); j++) {
				Component c = getMenu(i).getMenuComponent(j);
				if (c instanceof JMenu) {
					JMenu m = (JMenu) c;
					m.getPopupMenu().setLightWeightPopupEnabled(false);
				}
			}
		}

	}

	/**
	 * Action listener
	 * 
	 * @param e
	 *            the event
	 */
	public final void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();

		if ("create_project".equals(action)) {

		} else if ("load_file".equals(action)) {
			// shows open file dialog
			// The chooser is shared: the filters of a save are removed first, and "all files" is chosen.
			SaveFileChooser chooser = SaveFileChooser.instance;
			chooser.resetChoosableFileFilters();
			Iterator iter = FileFilterRegistry.fileFilters.iterator();
			while (iter.hasNext()) {
				FileFilter filter = (FileFilter) iter.next();
				chooser.addChoosableFileFilter(filter);
			}
			chooser.setAcceptAllFileFilterUsed(true);
			chooser.setFileFilter(chooser.getAcceptAllFileFilter());
			// The chooser starts at the last directory stored in the system preferences.
			chooser.setSelectedFile(SystemPreferences.getInstance().getLastDirectory());
			int retVal = chooser.showOpenDialog(BrowserFrame.getInstance());
			if (retVal == JFileChooser.APPROVE_OPTION) {
				File fileToOpen = chooser.getSelectedFile();
				// A typed name that does not exist is silently ignored: no page is loaded and the
				// stored directory is not changed.
				if (fileToOpen.exists()) {
					SystemPreferences.getInstance().setLastLoadDirectory(fileToOpen);
					// The page is loaded by absolute path, and the same path is then written into
					// the navigation address field so the two agree.
					browserFrame.loadPage(fileToOpen.getAbsolutePath());
					browserFrame.navigationPanel.addressField.setText(fileToOpen.getAbsolutePath());
				}
			}

		} else if ("file.preferences".equals(action)) {
			// The preferences dialog is created lazily on first use and then reused, so its locale
			// card keeps its state between openings.
			if (ClosableWindow.instance == null) {
				ClosableWindow.instance = new ClosableWindow();

			}
			ClosableWindow.instance.setVisible(true);

		} else if ("quit".equals(action)) {
			browserFrame.shutdown();

		}

		else if ("help.about".equals(action)) {
			StartLanvaZa s = StartLanvaZa.getInstance();
			// Before the startup window is shown again, splashState is set to 1 and its progress
			// bar is hidden.
			s.splashState = 1;
			s.progressBar.setVisible(false);
			s.setVisible(true);

		} else if (action.equals("help.register")) {
			BrowserFrame frame = BrowserFrame.getInstance();
			ActivationDialog.getInstance(frame.window).setVisible(true);
		} else if (action.equals("help.purchase")) {

			MessageResources messages = MessageResources.getInstance();

			String title = messages.createLabel("activation/jdialog[@id='activation']/jbutton[@id='purchase']").getText();
			String message = messages.createMessageNew("activation/messages/message[@id='open_website']");

			BrowserFrame frame = BrowserFrame.getInstance();

			// Because askYesNoCancel passes null options, the result is the pane's Integer value;
			// closing the dialog without choosing yields CLOSED_OPTION, so the site is then not
			// opened.
			int result = MessageDialogs.askYesNoCancel(frame.window, message, title, MessageDialogs.YES_NO_OPTION);
			if (result == MessageDialogs.YES_OPTION) {
				// Failures here are only logged at WARNING; the user gets no message.
				try {
					Desktop.browse(new URL("http://www.product.example/index.php?uma=4"));
				} catch (DesktopException ex) {
					logger.log(Level.WARNING, "", ex);

				} catch (MalformedURLException ex) {
					logger.log(Level.WARNING, "", ex);
				}

			}

		} else if ("help.webpage".equals(action)) {
			// Unlike the purchase branch, any exception here shows an alert telling the user to
			// open the site by hand.
			try {
				Desktop.browse(new URL("http://www.product.example?ref=bc"));
			} catch (Exception ex) {
				MessageDialogs.showAlert(browserFrame.window, "Sorry, Couln't open webpage in your webbrowser because of an unspecified error. Please go to http://www.product.example by yourself.");
			}
		}

	}

}
