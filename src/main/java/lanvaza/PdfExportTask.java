package lanvaza;

import com.jniwrapper.win32.ie.Browser;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the capture as a PDF of one page of its size.
 */
public final class PdfExportTask extends BaseWorker {
	private Logger logger = Logger.getLogger(getClass().getName());
	private BufferedImage image;
	private File imageFile;
	private File outputFile;

	/**
	 * @param browser the preview's browser
	 * @param image the capture
	 * @param imageFile the capture as a PNG file
	 * @param outputFile the PDF to write
	 */
	public PdfExportTask(Browser browser, BufferedImage image, File imageFile, File outputFile) {
		this.image = image;
		this.imageFile = imageFile;
		this.outputFile = outputFile;
	}

	/**
	 * Fires "task_done" when finished, also after a failure; its new value says whether the PDF
	 * was written.
	 */
	protected final Object doInBackground() {
		// The page is as many points as the capture has pixels, with zero margins, so the image
		// fills it exactly.
		Document document = new Document(new Rectangle(image.getWidth(), image.getHeight()), 0, 0, 0, 0);
		boolean written = true;
		try {
			PdfWriter.getInstance(document, new FileOutputStream(outputFile));
			document.open();
			// The image is read from the PNG file; the BufferedImage only gives the page size.
			document.add(Image.getInstance(imageFile.getAbsolutePath()));
			document.close();
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error while saving as PDF", e);
			written = false;
		}
		// SwingWorker delivers this event to listeners on the event dispatch thread.
		firePropertyChange("task_done", null, written);
		// The file is returned even when nothing was written; listeners must read the flag
		// instead.
		return outputFile;
	}
}
