/*
 * Loads and checks a license file through one shared instance. loadLicenseFile strips an 8-byte
 * header, gunzips the rest, keeps the text and parses it as properties, splitting the F entry into
 * feature pairs. checkLicense compares an MD5 digest of every line but the last, with a secret
 * appended, against CUSTOMER_ID, and compares the purchase ID against PURCHASE_ID. loadLicenseFile
 * must run first, since checkLicense reads the text and properties it stores.
 */
package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

public class LicenseManager2 {
	static {
		Logger.getLogger(LicenseManager2.class.getName());
	}
	private static String secretKeyPart = "KEY_PART_PLACEHOLDER";
	private static String secretSalt = "SALT_PLACEHOLDER";
	/**
	 * secretKey is appended to the signed text before hashing in computeDigest.
	 */
	private static String secretKey = secretKeyPart+secretSalt;

    private static LicenseManager2 instance = null;
    /**
     * properties is never cleared, so a second load merges its keys into the first, while
     * licenseEntries maps each feature name from F to its value.
     */
    public Properties properties = new Properties();
    private String rawLicenseText = "";
    Properties licenseEntries = new Properties();
    
    private LicenseManager2() {	}

	/**
	 * Returns 103 when the file is missing or any step throws, and 107 once all entries are
	 * parsed.
	 */
	public final int loadLicenseFile(File licenseFile) {
		if (properties == null) {
			properties = new Properties();
		}

		if (!licenseFile.exists()) {
			return 103;
		}
		try {
			byte[] buffer = new byte[1024];
			FileInputStream fInStream = new FileInputStream(licenseFile);
			ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
			int num = 0;

			while ((num = fInStream.read(buffer, 0, buffer.length)) != -1) {
				bOutStream.write(buffer, 0, num);
			}

			bOutStream.close();
			// skip the 8-byte header before the gzip data
			byte[] decrD = bOutStream.toByteArray();
			// A file shorter than 8 bytes gives a negative array size, which the catch turns into
			// 103.
			byte[] cutD = new byte[decrD.length - 8];
			System.arraycopy(decrD, 8, cutD, 0, decrD.length - 8);

			ByteArrayInputStream bArrInStream = new ByteArrayInputStream(cutD);

			GZIPInputStream zipInStream = new GZIPInputStream(bArrInStream);

			bOutStream = new ByteArrayOutputStream();

			while ((num = zipInStream.read(buffer, 0, buffer.length)) != -1) {
				bOutStream.write(buffer, 0, num);
			}
			bOutStream.close();
			byte[] byteText = bOutStream.toByteArray();
			rawLicenseText = new String(byteText);
			ByteArrayInputStream textInputStream = new ByteArrayInputStream(
					byteText);

			properties.load(textInputStream);
			textInputStream.close();
			String featureString = properties.getProperty("F");
			
			// F is read as name:value pairs separated by semicolons; a missing F or a pair without
			// a colon throws, giving 103, but pairs parsed before the error stay in
			// licenseEntries.
			String[] featureArr = featureString.split(";");
			for (int i = 0; i < featureArr.length; i++) {
				String[] tmpArr = featureArr[i].split(":");
				licenseEntries.put(tmpArr[0], tmpArr[1]);
			}
			return 107;
		} catch (Exception ex) {
			return 103;
		}
	}

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static LicenseManager2 getInstance() {
        if (instance == null) {
            instance = new LicenseManager2();
        }
        return instance;
    }
	public final int activateWithPurchaseId() {
		return checkLicense(SystemPreferences.getInstance().getPurchaseID());
	}

	/**
	 * Returns 101 when the digest matches CUSTOMER_ID and PURCHASE_ID equals purchaseId, 106 when
	 * only the digest matches, and 102 otherwise; a missing CUSTOMER_ID gives 102, and a missing
	 * PURCHASE_ID with a matching digest throws NullPointerException.
	 */
	public final int checkLicense(String purchaseId) {
		int state = 0;
		String licenseCustomerId = properties.getProperty("CUSTOMER_ID");
		String licenseDigest = extractSignedLines(rawLicenseText);
		if (licenseDigest.equals(licenseCustomerId)) {
			state = 101;
			String tmpPurchaseId = properties.getProperty("PURCHASE_ID");
			if (!tmpPurchaseId.equals(purchaseId)) {
				state = 106;
			}
		} else {
			state = 102;
		}

		return state;
	}

	// digest of all lines except the last one
	private static String extractSignedLines(String cText) {
		LineNumberReader lnReader = null;
		int linesCount = 0;
		try {
			lnReader = new LineNumberReader(new StringReader(cText));
			StringBuffer sLines = new StringBuffer();
			String line = null;
			while ((line = lnReader.readLine()) != null) {
				linesCount = lnReader.getLineNumber();
			}
			lnReader.ready();
		} catch (IOException ioEx) {
		} finally {
			try {
				if (lnReader != null) {
					lnReader.close();
				}
			} catch (IOException ex) {
			}
		}
		
		StringBuffer signedText = new StringBuffer();
		try {
			lnReader = new LineNumberReader(new StringReader(cText));
			String line;
			while ((line = lnReader.readLine()) != null) {
				int lineCount = lnReader.getLineNumber();
				if (lineCount < linesCount) {
					signedText.append(line);
					signedText.append("\n");
				}
			}
		} catch (IOException ioEx) {
		} finally {
			try {
				lnReader.close();
			} catch (IOException ex) {
			}
		}
		return computeDigest(secretKey, signedText.toString());
	}


	/**
	 * Hashes clearText followed by key with MD5 over the default-charset bytes and returns 32
	 * lowercase hex digits, or an empty string if MD5 is unavailable.
	 */
	private static String computeDigest(String key, String clearText) {
		String text = clearText + key;
		byte[] byteInput = text.getBytes();
		byte[] byteCrypted = null;

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
			return "";
		}
		byteCrypted = md.digest(byteInput);
		return toHexString(byteCrypted);
	}

	private static String toHexString(byte[] b) {
		StringBuffer sb = new StringBuffer(32);
		for (int i = 0; i < b.length; i++) {
			// Masking with 255 turns a negative byte such as -1 into 255 (ff), and values below 16
			// get a leading zero, so 10 becomes 0a and each byte yields two digits.
			int value = b[i] & 255;
			String hexS = Integer.toHexString(value);
			if (value < 16) {
				hexS = "0" + hexS;
			}
			sb.append(hexS);
		}
		return sb.toString();
	}
}
