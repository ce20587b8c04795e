/*
 * Navigates the task's browser to its URL, waits until the page is ready, then fires "task_done"
 * on the task.
 */
package lanvaza;

final class NavigateRunnable implements Runnable
{

		private NavigateTask task = null;

		NavigateRunnable(NavigateTask navigateTask)
		{
				super();
				task = navigateTask;
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public final void run()
		{

				// Holding the browser's lock serializes navigations that share that browser.
				synchronized (task.browser)
				{
						task.browser.navigate(task.url);

						task.browser.waitReady();
						task.firePropertyChange("task_done", false, true);
				}
		}
}
