/*
 * Presses the navigation panel's load button from code, so the same listeners run as for a user
 * click; the registry argument is not kept.
 */
package lanvaza;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action clicking the load button of the navigation panel.
 */
final class ClickAction extends AbstractAction {

    ClickAction(ActionRegistry registry) {
    }

    public final void actionPerformed(ActionEvent e) {
        BrowserFrame browserFrame = BrowserFrame.getInstance();
        NavigationPanel navigationPanel = browserFrame.navigationPanel;
        navigationPanel.loadButton.doClick();
    }
}
