/*
 * Disposes the given ClosableWindow when a window-closing event arrives, so closing from the title
 * bar runs the owner's dispose.
 */
package lanvaza;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener for closable windows
 */
final class ClosableWindowAdapter extends WindowAdapter {
    private ClosableWindow owner;

    ClosableWindowAdapter(ClosableWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        owner.dispose();
    }
}
