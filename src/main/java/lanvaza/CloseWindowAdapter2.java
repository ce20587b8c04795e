package lanvaza;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener for closable windows
 */
final class CloseWindowAdapter2 extends WindowAdapter {
    private ClosableWindow owner;

    CloseWindowAdapter2(ClosableWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        // Disposes the window on close without asking the user.
        ClosableWindow owner = this.owner;
        owner.dispose();
    }
}
