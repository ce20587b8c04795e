package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;

/**
 * Checks the chosen licence file against the typed purchase id, this OS and this version. A valid
 * licence is stored and its info shown; otherwise the invalid card names each failed check.
 */
final class ActivationListener implements ActionListener {
	private ActivationDialog dialog;

	ActivationListener(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		ActivationDialog d = dialog;
		LicenseManager2 lm2 = LicenseManager2.getInstance();
		String purchaseId = d.purchaseIdField.getText().trim();
		// The purchase id counts only if the chosen file loads with 107 and then checks with 101;
		// && skips the check when loading gives any other code.
		d.puidValid = lm2.loadLicenseFile(d.licenceFile) == 107 && lm2.checkLicense(purchaseId) == 101;
		// A licence without an "OS" property never matches, because equals(null) is false.
		d.osValid = ResourceUtils.getOsName().equals(lm2.properties.getProperty("OS"));
		// isOlderVersion returns false when the licence has no MAXVERSION.
		d.versionValid = ResourceUtils.isOlderVersion(lm2.properties.getProperty("MAXVERSION"),
				SystemPreferences.getInstance().getAppVersion());
		// All three flags stay on the dialog so the invalid card can name each failed check.
		if (d.puidValid && d.osValid && d.versionValid) {
			try {
				// Any licence already stored at this path is replaced.
				Files.copy(d.licenceFile.toPath(), Paths.get(LicenseManager.getLicenceFilePath()),
						StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException ex) {
				d.logger.log(Level.WARNING, "", ex);
			}
			SystemPreferences.getInstance().setPurchaseID(purchaseId);
			d.accepted = true;
			// A fresh info panel is built on each success, so it shows the licence just accepted.
			d.messagePanel.add("licenceInfo", d.createLicenceInfoPanel());
			d.messageCards.show(d.messagePanel, "licenceInfo");
			d.buttonCards.show(d.buttonPanel, "valid");
		} else {
			// the refused file's features must not stay in force
			lm2.licenseEntries.clear();
			// Reloads whatever licence was stored before, so it stays in force.
			lm2.loadLicenseFile(new File(LicenseManager.getLicenceFilePath()));
			d.messagePanel.add("invalid", d.createInvalidPanel());
			d.messageCards.show(d.messagePanel, "invalid");
			d.buttonCards.show(d.buttonPanel, "invalid");
		}
	}
}
