package lanvaza;

import org.jdesktop.swingworker.SwingWorker;

/**
 * BaseWorker is the base class of the background workers.
 */
public abstract class BaseWorker extends SwingWorker
{
}
