package lanvaza;

/**
 * Replaces the placeholder of a loading screen by its content, on the event dispatch thread.
 */
public final class PanelRefreshTask extends BaseWorker {
	private AbstractLoadingScreen screen;

	public PanelRefreshTask(AbstractLoadingScreen screen) {
		this.screen = screen;
	}

	/**
	 * Nothing runs in the background; the worker only makes done run later on the event dispatch
	 * thread.
	 */
	protected final Object doInBackground() {
		return null;
	}

	protected final void done() {
		// The placeholder is removed before the content is built. Revalidate comes before repaint,
		// so the new layout is what gets painted.
		screen.removeAll();
		screen.loadContent();
		screen.setLoading(false);
		screen.revalidate();
		screen.repaint();
	}
}
