/*
 * Reacts to the end of a PDF capture. On the task_done event it restores the default cursor on the
 * browser frame, then shows either an error or a result dialog offering to close it or open the
 * saved file.
 */
package lanvaza;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Listener for PDF capturing thread.
 */

final class CaptureDoneListener implements PropertyChangeListener {
    private File outputFile;
    private BrowserController owner;

    CaptureDoneListener(BrowserController owner, File outputFile) {
        this.owner = owner;
        this.outputFile = outputFile;
    }

    public final void propertyChange(PropertyChangeEvent event) {
        // Any other property change is ignored.
        if (event.getPropertyName().equals("task_done")) {
            BrowserFrame.getInstance().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // PdfExportTask's new value is false when the PDF could not be written.
            if (Boolean.FALSE.equals(event.getNewValue())) {
                MessageDialogs.showError(BrowserFrame.getInstance(),
                        "Webpage could not be saved as PDF to " + outputFile.getAbsolutePath());
                return;
            }
            // Only a new value of Boolean.FALSE leads to the error path; true, null or any other
            // value reaches this dialog.
            final JButton ok = new JButton("Ok");
            ok.addActionListener(new CloseParentDialogListener(owner, ok));
            final JButton open = new JButton("Open File");
            open.addActionListener(new OpenFileListener(owner, outputFile));
            final JButton[] options = {ok, open};
            // The options are button components that carry their own listeners, and Ok is given as
            // the initial choice.
            JOptionPane.showOptionDialog(BrowserFrame.getInstance(),
                    "Webpage captured and saved as PDF to " + outputFile.getAbsolutePath(),
                    "Finished",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null,
                    options,
                    ok);
        }
    }
}
