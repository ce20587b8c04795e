/*
 * Drives the real capture workflow against a page served on this machine and checks the preview,
 * the saved image, PDF and print paths, plus the GIF encoder on its own. The class setup opens one
 * browser window once, and every capture test shares it through the static frame. Each test goes
 * through capture(), which clears the controller's file so that only a new capture ends the wait.
 * Tests then press buttons in the preview window and answer the save chooser on the event thread.
 * The flags that demoLicence sets must be in place before any capture, because one test switches
 * flag "1" off and expects no grey pixels.
 */
package lanvaza;

import static lanvaza.TestSupport.*;
import static org.junit.Assert.*;

import com.lowagie.text.pdf.PdfReader;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.LogRecord;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Capture, the preview, saving it as image or PDF, and printing it.
 */
public class CaptureTest {
	/**
	 * One browser window shared by all tests, so the page is loaded and made ready only once.
	 */
	private static BrowserFrame frame;
	/**
	 * Folder in the system temp directory that the save tests write into and compare paths
	 * against.
	 */
	private static File folder;

	/**
	 * Order matters: the home and preferences are emptied before anything reads them, and the
	 * flags are set before any capture.
	 */
	@BeforeClass
	public static void showPage() throws Exception {
		freshHome();
		demoLicence();
		// made by the start
		SystemPreferences.getInstance().getTempDirectory().mkdirs();
		// mkdirs is harmless if an earlier run left the folder behind.
		folder = new File(System.getProperty("java.io.tmpdir"), "lanvaza-capture-test");
		folder.mkdirs();
		// The frame singleton is built on the event thread, as Swing requires.
		frame = onEdt(BrowserFrame::getInstance);
		String page = servePages() + "index.html";
		onEdt(() -> {
			frame.setVisible(true);
			frame.loadPage(page);
			return null;
		});
		// The capture button is enabled only once the page is ready, so it marks the point where
		// tests can start.
		waitUntil(() -> frame.navigationPanel.captureButton.isEnabled());
	}

	/** Presses Capture and waits for the preview of a new capture. */
	private static BrowserController capture() throws Exception {
		// Clearing the file makes the wait below succeed only for this capture, not for one a
		// previous test left behind.
		BrowserController.getInstance().file = null;
		press(frame, "Capture");
		waitUntil(() -> BrowserController.getInstance().file != null && BrowserController.getInstance().previewFrame.isShowing());
		return BrowserController.getInstance();
	}

	/** Pixels of the watermark grey over the white page. */
	private static int watermarkPixels(BufferedImage image) {
		int count = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				Color c = new Color(image.getRGB(x, y));
				count += c.getRed() > 200 && c.getRed() < 230 && c.getRed() == c.getGreen() && c.getGreen() == c.getBlue() ? 1 : 0;
			}
		}
		return count;
	}

	@Test(timeout = 60000)
	public void captureShowsTheWatermarkedPageInThePreview() throws Exception {
		// the preview is filled and shown on the event thread only
		List<String> offEventThread = Collections.synchronizedList(new ArrayList<>());
		// Records the class of any component whose repaint is requested from a thread other than
		// the event thread while the capture runs.
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (!SwingUtilities.isEventDispatchThread()) {
					offEventThread.add(c.getClass().getName());
				}
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		BrowserController preview;
		try {
			preview = capture();
		} finally {
			// Restores the default manager even when the capture fails, so the recording does not
			// leak into other tests.
			RepaintManager.setCurrentManager(null);
		}
		assertEquals(Collections.emptyList(), offEventThread);
		assertTrue(preview.file.isFile());
		// The file on disk must have the same width as the image held in memory.
		assertEquals(preview.image.getWidth(), ImageIO.read(preview.file).getWidth());
		assertTrue(watermarkPixels(preview.image) > 1000);
		assertTrue(pageText(preview.browser).length() > 0);
		// The preview label must show the capture at full width, not a scaled copy.
		assertEquals(preview.image.getWidth(), preview.label.getIcon().getIconWidth());
	}

	@Test(timeout = 60000)
	public void watermarkOnlyWhenFeatures2And0And1AreOn() throws Exception {
		// With flag "1" off, the capture must contain no grey pixels at all; the finally block
		// puts the flags back for later tests.
		LicenseManager2.getInstance().licenseEntries.put("1", "0");
		try {
			assertEquals(0, watermarkPixels(capture().image));
		} finally {
			demoLicence();
		}
	}

	/**
	 * Saves a fresh capture through the chooser and presses OK on the message window that contains
	 * the expected answer. It returns the location the preferences record, which callers compare
	 * with the expected file.
	 */
	private static File saveImage(String filterDescription, String name, String answer) throws Exception {
		BrowserController preview = capture();
		press(preview.previewFrame, "Save as image");
		waitUntil(SaveFileChooser.instance::isShowing);
		onEdt(() -> {
			SaveFileChooser chooser = SaveFileChooser.instance;
			// If no filter description matches, the chooser keeps whatever filter it already had.
			for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters()) {
				if (f.getDescription().equals(filterDescription)) {
					chooser.setFileFilter(f);
				}
			}
			chooser.setSelectedFile(new File(folder, name));
			chooser.approveSelection();
			return null;
		});
		press(windowWith(answer), "OK");
		return SystemPreferences.getInstance().getLastSaveDirectory();
	}

	@Test(timeout = 120000)
	public void saveAsImageWritesPngJpgAndGifWithTheExtensionAdded() throws Exception {
		// Each row is a filter, a typed name and the expected file: "shot" gains the filter's
		// extension, while "other.gif" already has it and is not given a second one.
		String[][] cases = { { "*.png", "shot", "shot.png" }, { "*.jpg", "shot", "shot.jpg" }, { "*.gif", "other.gif", "other.gif" } };
		for (String[] c : cases) {
			File saved = saveImage(c[0], c[1], "captured and saved as image to");
			assertEquals(new File(folder, c[2]), saved);
			BufferedImage image = ImageIO.read(saved);
			BufferedImage capture = BrowserController.getInstance().image;
			// The saved image only has to be at least as large as the capture in each dimension.
			assertTrue(image.getWidth() >= capture.getWidth() && image.getHeight() >= capture.getHeight());
		}
	}

	@Test(timeout = 120000)
	public void savingIntoAFolderThatIsNotThereSaysItFailed() throws Exception {
		// This folder is never created, so every save into it has to fail.
		File missing = new File(folder, "no-such-folder");
		saveImage("*.png", "no-such-folder/shot", "could not be saved as image to");
		saveImage("*.gif", "no-such-folder/shot", "could not be saved as image to");

		press(BrowserController.getInstance().previewFrame, "Save as PDF");
		waitUntil(SaveFileChooser.instance::isShowing);
		onEdt(() -> {
			SaveFileChooser.instance.setSelectedFile(new File(missing, "report"));
			SaveFileChooser.instance.approveSelection();
			return null;
		});
		press(windowWith("could not be saved as PDF to"), "OK");
		// A failed PDF save must not create the missing folder either.
		assertFalse(missing.exists());
	}

	@Test(timeout = 60000)
	public void saveAsPdfWritesOnePageOfTheCaptureAndOpenFileHandsItToTheDesktop() throws Exception {
		BrowserController preview = capture();
		// The log handler is attached before pressing, so it catches the record that Open File
		// produces.
		List<LogRecord> log = recordLog(BrowserController.class.getName());
		press(preview.previewFrame, "Save as PDF");
		waitUntil(SaveFileChooser.instance::isShowing);
		onEdt(() -> {
			SaveFileChooser.instance.setSelectedFile(new File(folder, "report"));
			SaveFileChooser.instance.approveSelection();
			return null;
		});
		// Waiting for the success message first ensures the PDF is written before it is read.
		Window finished = windowWith("saved as PDF to");
		File pdf = new File(folder, "report.pdf");
		PdfReader reader = new PdfReader(pdf.getAbsolutePath());
		assertEquals(1, reader.getNumberOfPages());
		// The page size must match the capture's pixel size, in points, to within 1.
		assertEquals(preview.image.getWidth(), reader.getPageSize(1).getWidth(), 1);
		assertEquals(preview.image.getHeight(), reader.getPageSize(1).getHeight(), 1);
		reader.close();

		press(finished, "Open File");
		waitUntil(() -> !log.isEmpty());
		// The test expects Open File to log a record with an exception whose message contains the
		// PDF's file URL.
		assertTrue(log.get(0).getThrown().getMessage().contains(pdf.toURI().toURL().toString()));
		press(finished, "Ok");
		waitUntil(() -> !finished.isShowing());
	}

	@Test(timeout = 60000)
	public void printReachesThePrintDialog() throws Exception {
		BrowserController preview = capture();
		press(preview.previewFrame, "Print");
		// Any showing dialog other than the progress dialog is taken to be the print dialog;
		// disposing it ends the test without printing.
		Window print = window(JDialog.class, d -> !(d instanceof WorkerProgressDialog));
		onEdt(() -> {
			print.dispose();
			return null;
		});
	}

	/**
	 * Encodes a 64×64 image in memory and decodes it again with ImageIO, without any window.
	 */
	@Test
	public void gifKeepsTheColoursOfEachPixelAndTheDelay() throws Exception {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Color[] colours = { new Color(200, 30, 30), new Color(20, 160, 40), new Color(30, 40, 220), new Color(250, 250, 250) };
		for (int i = 0; i < 4; i++) {
			g.setColor(colours[i]);
			// Fills quadrants in order: i=0 at (0,0), i=1 at (32,0), i=2 at (0,32) and i=3 at
			// (32,32).
			g.fillRect((i % 2) * 32, (i / 2) * 32, 32, 32);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GifEncoder encoder = new GifEncoder();
		encoder.setDelay(20);
		encoder.start(out);
		encoder.addFrame(image);
		encoder.finish();

		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()))) {
			reader.setInput(in);
			BufferedImage decoded = reader.read(0);
			for (int i = 0; i < 4; i++) {
				// Samples each quadrant's centre, for example i=2 gives (16,48), away from the
				// edges.
				Color got = new Color(decoded.getRGB((i % 2) * 32 + 16, (i / 2) * 32 + 16));
				Color want = colours[i];
				// The channel differences summed must stay below 24, which allows small shifts
				// from the colour table without accepting a wrong colour.
				assertTrue(want + " became " + got, Math.abs(got.getRed() - want.getRed()) + Math.abs(got.getGreen() - want.getGreen())
						+ Math.abs(got.getBlue() - want.getBlue()) < 24);
			}
			IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
			// setDelay(20) must appear as a delayTime of "2"; GIF stores this value in hundredths
			// of a second.
			assertEquals("2", ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
		}
	}
}
