/*
 * Runs in the background to capture the browser page as an image, optionally draw a repeated
 * translucent text watermark over it, save it as a temporary PNG and show it in the shared
 * BrowserController preview. It hands the result over by setting the controller's image and file,
 * and every Swing update runs on the event thread through invokeAndWait. Completion is signalled
 * by a "task_done" property change, which closes the progress dialog listening on this worker.
 */
package lanvaza;

import com.jniwrapper.win32.ie.Browser;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Takes an application screenshot.
 */
public final class ScreenshotWorker extends BaseWorker {
	
	/**
	 * Draws the watermark at 70 percent opacity over the page content.
	 */
	private static final AlphaComposite translucentComposite = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.7f);

	private Logger logger = Logger.getLogger(getClass().getName());

	private Browser browser;

	private URL shutterSoundUrl;
	private AudioClip shutterSound;

	/**
	 * WorkerProgressDialog.start sets this when it builds a dialog for this worker; it is null
	 * until then.
	 */
	public WorkerProgressDialog dialog = null;
	
	/**
	 * @param browser the browser to screenshot
	 */
	public ScreenshotWorker(Browser browser) {
		this.browser = browser;
		// init sound
		shutterSoundUrl = this.getClass().getResource("/res/shutter.wav");
		shutterSound = Applet.newAudioClip(shutterSoundUrl);	
	}

	/**
	 * Captures the page, may add a watermark, writes a temp PNG and shows the result on the event
	 * thread. Every path fires "task_done" so the dialog closes.
	 */
	protected final Object doInBackground() throws Exception {
		
		List frames = browser.getDocument().getFrames();
		frames.size();

		BufferedImage screenshot;

		// take the screenshot
		try {
			screenshot = (BufferedImage) browser.getScreenShot(true);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error while capturing webpage", e);

			MessageResources messages = MessageResources.getInstance();
			String title = messages.createMessageNew("dialogs/dialog[@id='error_while_capturing']/title");
			String message = messages.createMessageNew("dialogs/dialog[@id='error_while_capturing']/message");
			SwingUtilities.invokeAndWait(() -> MessageDialogs.showError(BrowserFrame.getInstance(), message, title));
			
			firePropertyChange("task_done", false, true);
			return false;
		}
		
		// watermark
		Graphics2D g = (Graphics2D) screenshot.getGraphics();
		g.setFont(AppTheme.getInstance().titleFont);
		
		int horizontalDistance = 50;
		int verticalDistance = 100;
		
		// A 950-pixel-high image gives 9 rows, and because the loop below starts at 1, it draws
		// baselines at y = 100 through 800.
		int rows = screenshot.getHeight() / verticalDistance;
		int columns = screenshot.getWidth();

		String watermark = "BROWSER CAP - DEMO EDITION";
		Rectangle2D r2D = AppTheme.getInstance().titleFont.getStringBounds(watermark, g.getFontRenderContext());
		// Copies per row: a 1200-pixel-wide image and a 350-pixel-wide string give 1200 / 400 = 3,
		// and j runs from 0 to 3, so four copies are drawn.
		int maxColumns = (int) (columns / (r2D.getWidth() + horizontalDistance));

		g.setComposite(translucentComposite);
		g.setColor(new Color(200, 200, 200));
		
		boolean needDrawWatermark = false;
		
		// The watermark is drawn only when features 2, 0 and 1 are all enabled.
		if (LicenseManager.isFeatureEnabled(2)) {
			if (LicenseManager.isFeatureEnabled(0)) {
				if (LicenseManager.isFeatureEnabled(1)) {
					needDrawWatermark = true;
				}
			}
		}

		if (needDrawWatermark) {
			for (int i = 1; i < rows; i++) {
				for (int j = 0; j <= maxColumns; j++) {
					// The horizontal step adds a further fifth of the gap: 350 + 50 + 10 = 410, so
					// x = 0, 410, 820 and 1230, the last starting beyond a 1200-pixel edge and
					// being clipped.
					g.drawString(watermark, j * (int) (r2D.getWidth() + horizontalDistance + horizontalDistance*0.2), i * verticalDistance);
				}
			}
		}
		
		g.dispose();
		
		// save temporary
		File temporaryFile = new File(SystemPreferences.getInstance().getTempDirectory().getAbsolutePath()
				.concat(File.separator).concat(System.currentTimeMillis() + ".png"));
		// The file is named after the current time in milliseconds, placed in the preferred temp
		// directory, and removed when the JVM exits.
		temporaryFile.deleteOnExit();
		
		try {
			ImageIO.write(screenshot, "png", temporaryFile);
			
		} catch (IOException e) {
			// Without the file there is nothing to preview or export: the capture failed.
			logger.log(Level.WARNING, "", e);
			MessageResources messages = MessageResources.getInstance();
			SwingUtilities.invokeAndWait(() -> MessageDialogs.showError(BrowserFrame.getInstance(),
					messages.createMessageNew("dialogs/dialog[@id='error_while_capturing']/message"),
					messages.createMessageNew("dialogs/dialog[@id='error_while_capturing']/title")));
			firePropertyChange("task_done", false, true);
			return false;
		}
		
		BrowserController preview = BrowserController.getInstance();
		// These fields must be set here, because actions such as SavePdfAction read the image and
		// file from the controller.
		preview.image = screenshot;
		preview.file = temporaryFile;

		String content = "";
		content = content + "<body style=\"margin:20px;background-color: #333333;\" >";
		content = content + "<img src=\"{img_src}\"/>";
		content = content + "</body>";

		String toPresent = content.replace("{img_src}", temporaryFile.getAbsolutePath());

		SwingUtilities.invokeAndWait(() -> {
			preview.browser.setContent(toPresent);

			preview.label.setIcon(new ImageIcon(screenshot));

			preview.previewFrame.pack();
			preview.previewFrame.setVisible(true);
			preview.previewFrame.toFront();
		});
		
		shutterSound.play();
		
		// Delays task_done by one second, so the progress dialog, which disposes itself on that
		// event, stays open that long after the preview appears.
		Thread.sleep(1000);
		
		firePropertyChange("task_done", false, true);

		return temporaryFile;
	}

}
