/*
 * UI test of activation, driven through the real dialog opened once from the Help menu. All
 * methods share that dialog, so their names fix the order: the invalid-file case runs first, the
 * Purchase case next, and closing last because it disposes the dialog.
 */
package lanvaza;

import static lanvaza.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.LogRecord;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The activation dialog as Help > Register opens it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ActivationTest {
	private static ActivationDialog dialog;

	@BeforeClass
	public static void openFromTheMenu() throws Exception {
		freshHome();
		demoLicence();
		BrowserFrame frame = onEdt(BrowserFrame::getInstance);
		// The click runs later on the event thread, so this thread can go on to wait for the
		// dialog.
		SwingUtilities.invokeLater(() -> frame.window.getJMenuBar().getMenu(1).getItem(1).doClick());
		dialog = window(ActivationDialog.class, d -> true);
	}

	private static void typePurchaseId(String id) throws Exception {
		onEdt(() -> {
			dialog.purchaseIdField.setText(id);
			// setText fires no key event, so a key release is sent for the dialog's key listener
			// to recompute the activate button.
			dialog.purchaseIdField.dispatchEvent(new KeyEvent(dialog.purchaseIdField, KeyEvent.KEY_RELEASED,
					System.currentTimeMillis(), 0, KeyEvent.VK_2, '2'));
			return null;
		});
	}

	@Test(timeout = 60000)
	public void activateNeedsIdAndFileAndAnInvalidFileGetsTheInvalidCardWithEachFailedCheck() throws Exception {
		File bogus = File.createTempFile("bogus", ".lic");
		Files.write(bogus.toPath(), "no licence".getBytes());
		typePurchaseId("12345");
		// A purchase id alone does not enable Activate; a licence file is needed as well.
		assertFalse(dialog.activateButton.isEnabled());

		press(dialog, "Browse...");
		JFileChooser chooser = showing(JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(bogus);
			chooser.approveSelection();
			return null;
		});
		waitUntil(() -> dialog.activateButton.isEnabled());
		typePurchaseId("");
		assertFalse(dialog.activateButton.isEnabled());
		typePurchaseId("12345");
		assertTrue(dialog.activateButton.isEnabled());

		// The file holds no licence, so all three checks fail and the invalid card lists each of
		// them.
		press(dialog, "Activate");
		waitUntil(() -> text(dialog).contains("could not be activated"));
		String invalid = onEdt(() -> text(dialog));
		assertTrue(invalid.contains("does not belong to this purchase ID"));
		assertTrue(invalid.contains("not valid for this operating system"));
		assertTrue(invalid.contains("not valid for this version"));
		assertFalse(dialog.accepted);
		// Nothing is stored, and reloading from the absent stored licence leaves no entries in
		// force.
		assertFalse(new File(LicenseManager.getLicenceFilePath()).exists());
		assertTrue("the refused file's features are not in force", LicenseManager2.getInstance().licenseEntries.isEmpty());

		press(dialog, "Back");
		waitUntil(() -> text(dialog).contains("Please enter the purchase ID"));
	}

	@Test(timeout = 60000)
	public void askedPurchaseHandsTheVendorPageToTheDesktop() throws Exception {
		List<LogRecord> log = recordLog(ActivationDialog.class.getName());
		press(dialog, "Purchase");
		// The shop page is opened only after Yes; here handing it to the desktop fails, and the
		// logged failure names the page.
		press(windowWith("Open the LanvaZa web shop"), "Yes");
		waitUntil(() -> !log.isEmpty());
		assertTrue(log.get(0).getThrown().getMessage().contains("http://www.vendor.example/index.php?uma=4"));
	}

	@Test(timeout = 60000)
	public void closeDisposesTheDialog() throws Exception {
		press(dialog, "Close");
		waitUntil(() -> !dialog.isShowing());
		// No exit status shows that closing the dialog did not end the program.
		assertNull(exitStatus);
	}
}
