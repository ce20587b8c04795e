package lanvaza;

import java.io.File;

/**
 * Provides an extension filter for PDF files
 * 
 */
final class PdfFileFilter extends ImageFormatFilter {

	@Override
	public final boolean accept(File f) {
		boolean accepted = false;
		// Directories are accepted so the user can navigate; files need the ".pdf" suffix in any case.
		if (f.isDirectory() || f.getName().toLowerCase().endsWith(".pdf")) {
			accepted = true;
		}
		return accepted;
	}

	@Override
	public final String getFormatName() {
		return "pdf";
	}

	@Override
	public final String getDescription() {
		return "*.pdf (Adobe Acrobat PDF)";
	}
}
