package lanvaza;

import java.awt.Cursor;

import javax.swing.JPanel;

/**
 * A panel whose content is built later by a PanelRefreshTask; it shows the wait cursor meanwhile.
 */
public abstract class AbstractLoadingScreen extends JPanel {
	/**
	 * Switches between the wait cursor and the default cursor; callers pass false once the content
	 * is built.
	 */
	public void setLoading(boolean loading) {
		setCursor(Cursor.getPredefinedCursor(loading ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Builds the content; called on the event dispatch thread.
	 */
	protected abstract void loadContent();
}
