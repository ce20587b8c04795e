/*
 * Shows the shared save chooser with PNG, JPG and GIF filters. It completes the chosen name with
 * the format's extension, stores that file as the last save location and starts an ImageSaveTask
 * on the controller's browser.
 */
package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Asks for a target file and format and saves the preview as an image.
 */
final class SaveImageListener implements ActionListener {
	private BrowserController controller;

	SaveImageListener(BrowserController controller) {
		this.controller = controller;
	}

	public final void actionPerformed(ActionEvent e) {
		SaveFileChooser chooser = SaveFileChooser.instance;
		// The chooser instance is shared, so any filters from earlier use are cleared first.
		chooser.resetChoosableFileFilters();
		chooser.addChoosableFileFilter(new ExtensionFileFilter("png"));
		chooser.addChoosableFileFilter(new ExtensionFileFilter("jpg"));
		chooser.addChoosableFileFilter(new GifFileFilter());
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setSelectedFile(BrowserFrame.getInstance().getDownloadFile());

		if (chooser.showSaveDialog(controller.previewFrame) == SaveFileChooser.APPROVE_OPTION) {
			// With the accept-all filter off, the chosen filter is one of the three added here,
			// which the cast requires.
			String format = ((ImageFormatFilter) chooser.getFileFilter()).getFormatName();
			String desiredFile = chooser.getSelectedFile().getAbsolutePath();
			// "shot" with png becomes "shot.png"; "shot.png" is kept as it is.
			if (!desiredFile.endsWith(format)) {
				desiredFile = desiredFile + "." + format;
			}
			File file = new File(desiredFile);
			SystemPreferences.getInstance().setLastSaveDirectory(file);
			new ImageSaveTask(controller.browser, file, format).execute();
		}
	}
}
