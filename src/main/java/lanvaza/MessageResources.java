package lanvaza;

import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The i18n store: texts, labels, buttons and menus read from the document that LanguageConfig holds
 * at the time of each call. Paths are XPaths below the document root.
 */
public final class MessageResources {
	private static MessageResources instance;

	/**
	 * XPath objects are not thread safe, so every method that uses this one is synchronized.
	 */
	private XPath xpath = XPathFactory.newInstance().newXPath();

	private Logger logger = Logger.getLogger(getClass().getName());

	private MessageResources() {
	}

	public static synchronized MessageResources getInstance() {
		if (instance == null) {
			instance = new MessageResources();
		}
		return instance;
	}

	/**
	 * Returns the text at the path, e.g. "general/jbutton[@id='b_ok']/text", or "" when there is none.
	 */
	public synchronized String createMessageNew(String path) {
		try {
			return xpath.evaluate("/*/" + path, LanguageConfig.getInstance().document).trim();
		} catch (XPathExpressionException e) {
			logger.log(Level.WARNING, "Bad text path " + path, e);
			return "";
		}
	}

	public AntialiasedLabel createLabel(String path) {
		// Labels and buttons take their text from the "text" child of the path.
		return new AntialiasedLabel(createMessageNew(path + "/text"));
	}

	public AntialiasedButton createButton(String path) {
		return new AntialiasedButton(createMessageNew(path + "/text"));
	}

	/**
	 * Sets a button's text from a key "section,id", e.g. "general,b_ok".
	 */
	public void updateJButton(AbstractButton button, String key) {
		// The key must contain a comma; without one, parts[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] parts = key.split(",");
		button.setText(createMessageNew(parts[0] + "/jbutton[@id='" + parts[1] + "']/text"));
	}

	/**
	 * Adds a menu for each jmenu below the path; each jmenuitem's id is its action command.
	 */
	public synchronized void createMenu(String path, JMenuBar menuBar, ActionListener listener) {
		try {
			// Menus are added in document order. A path with no jmenu adds nothing.
			NodeList menus = (NodeList) xpath.evaluate("/*/" + path + "/jmenu", LanguageConfig.getInstance().document, XPathConstants.NODESET);
			for (int i = 0; i < menus.getLength(); i++) {
				Node menuNode = menus.item(i);
				JMenu menu = new JMenu(xpath.evaluate("text", menuNode).trim());
				NodeList items = (NodeList) xpath.evaluate("jmenuitem", menuNode, XPathConstants.NODESET);
				for (int j = 0; j < items.getLength(); j++) {
					JMenuItem item = new JMenuItem(xpath.evaluate("text", items.item(j)).trim());
					// A jmenuitem without an id gets "" as its action command.
					item.setActionCommand(xpath.evaluate("@id", items.item(j)));
					item.addActionListener(listener);
					menu.add(item);
				}
				menuBar.add(menu);
			}
		} catch (XPathExpressionException e) {
			logger.log(Level.WARNING, "Bad menu path " + path, e);
		}
	}
}
