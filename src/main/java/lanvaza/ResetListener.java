package lanvaza;

import com.wellabex.lanvaza.main.StartLanvaZa;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener shutting down the browser frame from the ActivationDialog
 */
final class ResetListener implements ActionListener {
    ResetListener(ActivationDialog activationDialog) {
    }

    /**
     * Shuts down the whole browser frame, not just the dialog. The getInstance call ensures the
     * start class exists.
     */
    public final void actionPerformed(ActionEvent event) {
        StartLanvaZa.getInstance();
        BrowserFrame.getInstance().shutdown();
    }
}
