package lanvaza;

import com.jniwrapper.win32.ie.ContextMenuProvider;

import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * Do not allow context menu in LanvaZa.
 */
final class NullContextMenuProvider implements ContextMenuProvider {
	/**
	 * The argument is ignored.
	 */
	NullContextMenuProvider(BrowserController s) {
	}

	/**
	 * Returning null means no popup menu is shown for any element.
	 */
	public final JPopupMenu getPopupMenu(Element el) {
		return null;
	}
}
