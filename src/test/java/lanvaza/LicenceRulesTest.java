/*
 * Checks that the licence manager refuses a missing file, an unreadable file and a file whose
 * signature does not match, using the codes the test expects. It also checks the version
 * comparison, OS name and jar extraction rules of ResourceUtils that the licence check uses.
 */
package lanvaza;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The refusals of the licence check, and the rules of ResourceUtils it rests on.
 */
public class LicenceRulesTest {
	@BeforeClass
	public static void newUser() throws Exception {
		TestSupport.freshHome();
	}

	/**
	 * Builds a file with eight zero bytes followed by the text gzipped as ISO-8859-1, which is the
	 * layout the test uses for a licence.
	 */
	private static File licenceFile(String text) throws Exception {
		File file = File.createTempFile("licence", ".lic");
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (OutputStream zip = new GZIPOutputStream(zipped)) {
			zip.write(text.getBytes(StandardCharsets.ISO_8859_1));
		}
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(new byte[8]);
			out.write(zipped.toByteArray());
		}
		return file;
	}

	@Test
	public void missingOrUnreadableLicenceIsRefused() throws Exception {
		LicenseManager2 manager = LicenseManager2.getInstance();
		// A file that does not exist gives 103, the same as the garbage file below, and activation
		// without a purchase ID gives 102.
		assertEquals(103, manager.loadLicenseFile(new File("no-such.lic")));
		assertEquals(102, manager.activateWithPurchaseId());

		File garbage = File.createTempFile("garbage", ".lic");
		Files.write(garbage.toPath(), "not a licence at all".getBytes(StandardCharsets.US_ASCII));
		assertEquals(103, manager.loadLicenseFile(garbage));
	}

	@Test
	public void licenceWhoseSignatureDoesNotMatchIsRefused() throws Exception {
		LicenseManager2 manager = LicenseManager2.getInstance();
		// A well-formed body with no matching signature must give 107, and the purchase ID in it
		// must not pass the check afterwards.
		File forged = licenceFile("PURCHASE_ID=42\nOS=linux\nMAXVERSION=9\nF=2:0;0:0;1:0\nCUSTOMER_ID=0123456789abcdef\n");
		assertEquals(107, manager.loadLicenseFile(forged));
		assertEquals(102, manager.checkLicense("42"));
	}

	@Test
	public void versionRule() {
		// Equal versions count as true, parts compare as numbers so 1.10 beats 1.9, a suffix such
		// as " beta" is tolerated, and a null first argument gives false.
		assertTrue(ResourceUtils.isOlderVersion("1.4", "1.4"));
		assertTrue(ResourceUtils.isOlderVersion("1.10", "1.9"));
		assertTrue(ResourceUtils.isOlderVersion("2", "1.4 beta"));
		assertFalse(ResourceUtils.isOlderVersion("1.4", "1.4.1"));
		assertFalse(ResourceUtils.isOlderVersion("1.3", "1.4"));
		assertFalse(ResourceUtils.isOlderVersion(null, "1.4"));
	}

	@Test
	public void osName() {
		// This expectation holds only when the tests run on Linux.
		assertEquals("linux", ResourceUtils.getOsName());
	}

	@Test
	public void extractJarResourceCopiesOnlyAnEntryThatIsThere() throws Exception {
		File target = File.createTempFile("extracted", ".xml");
		// A missing jar, an empty entry name and the dk_w entry must all return false; only the
		// i18n entry is copied.
		assertFalse(ResourceUtils.extractJarResource(new File("no-such.jar"), "res/i18n/i18n.xml", target));
		assertFalse(ResourceUtils.extractJarResource(new File("lib/res.jar"), "", target));
		assertFalse(ResourceUtils.extractJarResource(new File("lib/res.jar"), "res/system/dk_w", target));
		assertTrue(ResourceUtils.extractJarResource(new File("lib/res.jar"), "res/i18n/i18n.xml", target));
		assertTrue(new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8).contains("<activation>"));
	}
}
