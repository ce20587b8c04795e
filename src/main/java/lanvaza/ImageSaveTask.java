/*
 * Captures the browser page as an image off the event thread and writes it to a file. GIF output
 * goes through GifEncoder as a single frame, and any other format name goes through ImageIO.
 * Cursor changes and result dialogs are posted to the event dispatch thread, and a task_done
 * property change fires when the work ends, whether or not the file was written.
 */
package lanvaza;

import com.jniwrapper.win32.ie.Browser;

import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Image saving task.
 */
public final class ImageSaveTask extends BaseWorker {
    private Logger log = Logger.getLogger(this.getClass().getName());
    private String format;
    private Browser browser;
    private File outputFile;

    public ImageSaveTask(Browser browser, File outputFile, String format) {
        this.browser = browser;
        this.outputFile = outputFile;
        this.format = format;
    }

    /**
     * Runs off the event dispatch thread; the cursor and the dialogs are set on the event thread.
     */
    protected final Object doInBackground() throws Exception {
        BufferedImage image = null;
        // If the screenshot fails, the method logs, fires task_done and returns false without
        // changing the cursor or showing any dialog.
        try {
            image = (BufferedImage) browser.getScreenShot(true);
        } catch (Exception e) {
            log.log(Level.WARNING, "Error while saveing as image", e);
            firePropertyChange("task_done", false, true);
            return false;
        }
        // Posted with invokeLater; the event queue runs tasks in order, so the wait cursor is set
        // before the result runnable below resets it.
        SwingUtilities.invokeLater(() -> BrowserFrame.getInstance().setCursor(new Cursor(Cursor.WAIT_CURSOR)));
        boolean saved = true;
        if (format.equals("gif")) {
            try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(outputFile))) {
                GifEncoder encoder = new GifEncoder();
                // One frame with a delay of 20; try-with-resources closes the stream even when
                // encoding throws.
                encoder.setDelay(20);
                encoder.start(stream);
                encoder.addFrame(image);
                encoder.finish();
            } catch (IOException e) {
                log.log(Level.WARNING, "", e);
                saved = false;
            }
        } else {
            try {
                ImageIO.write(image, format, outputFile);
            } catch (IOException e) {
                // A failed write is logged and reported below instead of the success message.
                log.log(Level.WARNING, "", e);
                saved = false;
            }
        }
        final boolean done = saved;
        // invokeAndWait blocks this worker until the runnable ends, and the modal dialog keeps the
        // runnable going until it is dismissed, so task_done below fires only after the user has
        // seen the result.
        SwingUtilities.invokeAndWait(() -> {
            if (done) {
                JOptionPane.showMessageDialog(
                        BrowserFrame.getInstance(),
                        "Webpage captured and saved as image to " + outputFile.getAbsolutePath(),
                        "Operation Complete", JOptionPane.INFORMATION_MESSAGE);
            } else {
                MessageDialogs.showError(BrowserFrame.getInstance(),
                        "Webpage could not be saved as image to " + outputFile.getAbsolutePath());
            }
            BrowserFrame.getInstance().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        });
        firePropertyChange("task_done", false, true);
        // Returns true once a write has been attempted, even when saved is false.
        return true;
    }
}
