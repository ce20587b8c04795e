/*
 * Lets the user pick a target file in the shared save chooser, which offers only the filters from
 * FileFilters. It then starts a PdfExportTask on the controller's browser, image and file behind a
 * progress dialog, and attaches a CaptureDoneListener for the chosen file to that task.
 */
package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.filechooser.FileFilter;

final class SavePdfAction implements ActionListener {
	private BrowserController controller;

	SavePdfAction(BrowserController controller) {
		this.controller = controller;
	}

	public final void actionPerformed(ActionEvent e) {

		SaveFileChooser fileDialog = SaveFileChooser.instance;

		FileFilter filter;
		Iterator iter = FileFilters.fileFilters.iterator();

		// The shared chooser is emptied of other filters first, so the PDF filter is the one chosen.
		fileDialog.resetChoosableFileFilters();
		while (iter.hasNext()) {
			filter = (FileFilter) iter.next();
			fileDialog.addChoosableFileFilter(filter);
		}

		// With the accept-all filter hidden, the selected filter is always one from FileFilters,
		// which the ImageFormatFilter cast below expects.
		fileDialog.setAcceptAllFileFilterUsed(false);

		fileDialog.setSelectedFile(BrowserFrame.getInstance().getDownloadFile());

		int result = fileDialog.showSaveDialog(BrowserFrame.getInstance());

		if (result == SaveFileChooser.APPROVE_OPTION) {

			SystemPreferences.getInstance().setLastSaveDirectory(fileDialog.getSelectedFile());
			
			String desiredFile = fileDialog.getSelectedFile().getAbsolutePath();

			ImageFormatFilter selectedFilter = (ImageFormatFilter) fileDialog.getFileFilter();
			String formatName = selectedFilter.getFormatName();
			
			// The format name is appended when the path does not already end with it: with format
			// "png", "shot" becomes "shot.png".
			if (!desiredFile.endsWith(formatName)) {
				desiredFile = desiredFile + "." + formatName;
			}
			File f = new File(desiredFile);

			SystemPreferences.getInstance().setLastSaveDirectory(f);

			// controller.image and controller.file must already hold a capture, as
			// ScreenshotWorker sets them on a shared controller.
			PdfExportTask pdfExporter = new PdfExportTask(controller.browser, controller.image, controller.file, f);

			String msg = MessageResources.getInstance().createMessageNew("dialogs/dialog[@id='save_as_pdf']/message"); 
			String title = MessageResources.getInstance().createMessageNew("dialogs/dialog[@id='save_as_pdf']/title");

			PdfProgressDialog pp = new PdfProgressDialog(pdfExporter, controller.previewFrame, title, msg);
			pp.execute();
			
			pdfExporter.addPropertyChangeListener(new CaptureDoneListener(controller, f));
		}
	}
}
