/*
 * Action that shuts down the BrowserFrame singleton when performed; the registry passed to its
 * constructor is ignored.
 */
package lanvaza;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shuts down the browser frame.
 */
final class PerformAction extends AbstractAction
{

        PerformAction(ActionRegistry registry)
        {
        }

        @Override
        public final void actionPerformed(ActionEvent e)
        {
                BrowserFrame.getInstance().shutdown();
        }
}
