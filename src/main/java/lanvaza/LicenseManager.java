/*
 * Answers licence questions by reading numbered feature entries and the registration name from the
 * LicenseManager2 singleton, and builds the licence file path under the user directory. A missing
 * feature entry shows an alert and opens the activation dialog; unless activation was accepted, it
 * then shuts the browser down. The lazily created single instance sets up PBE encrypt and decrypt
 * ciphers from its passphrase and salt when first requested.
 */
package lanvaza;

import com.wellabex.lanvaza.main.StartLanvaZa;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.io.File;
import java.security.spec.KeySpec;
import java.util.Base64;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * LicenseManager used for validation of licences
 */
public class LicenseManager
{

  private static LicenseManager instance = null;

  private static Logger log = Logger.getLogger(LicenseManager.class.getName());

  private final transient byte[] salt =
  {
    0, 0, 0, 0, 0, 0, 0, 0
  };

  private Cipher encryptCipher;

  private Cipher decryptCipher;

  private LicenseManager()
  {
    Base64.getEncoder();
    Base64.getDecoder();

    char passPhrase[] = "CHANGE_ME_PASSPHRASE".toCharArray();
    byte[] salt = this.salt;

    try
    {
      // Create the key
      KeySpec keySpec = new PBEKeySpec(passPhrase);

      PBEParameterSpec parameterSpec;
      parameterSpec = new PBEParameterSpec(salt, 20);

      SecretKeyFactory keyFactory;
      keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");

      SecretKey key;
      key = keyFactory.generateSecret(keySpec);

      encryptCipher = Cipher.getInstance("PBEWithMD5AndDES/CBC/PKCS5Padding");
      encryptCipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);

      decryptCipher = Cipher.getInstance("PBEWithMD5AndDES/CBC/PKCS5Padding");
      decryptCipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);
    }
    catch (Exception e)
    {
      // Any failure in the crypto setup, such as an unavailable algorithm, is rethrown as the
      // unchecked SecurityException, so getInstance throws it and instance stays null for the next
      // call.
      throw new SecurityException("Could not initialize CryptoLibrary: " +
        e.getMessage());
    }
  }

  public static LicenseManager getInstance()
  {
    if (instance == null)
    {
      instance = new LicenseManager();
    }

    return instance;
  }

  public static File getUserDirectoryFile()
  {
    File dtcFile = new File(SystemPreferences.getUserDirectory());

    return dtcFile;
  }

  public static String getLicenceFilePath()
  {
    // With user directory "/home/u" and separator "/", this yields "/home/u/lanvaza.lic".
    String path = SystemPreferences.getUserDirectory().concat(File.separator).concat(
        "lanvaza.lic");

    return path;
  }

  public static String getRegistrationText()
  {
    String text;

    if (isRegistered() == false)
    {
      text = "DEMO VERSION";
    }
    else
    {
      LicenseManager2 licenseJUMP = LicenseManager2.getInstance();
      // A missing REG_NAME property is concatenated as "null", giving "Registered to: null".
      text = "Registered to: " +
        licenseJUMP.properties.getProperty("REG_NAME");
    }

    return text;
  }

  /**
   * Registered when feature 2 is not enabled in the licence.
   *
   * @return true if registered
   */
  public static boolean isRegistered()
  {
    final int featureID = 2;

    // Returns the opposite of feature 2; because a missing entry makes isFeatureEnabled return
    // false after the activation prompt, a licence without entry 2 counts as registered.
    if (isFeatureEnabled(featureID) == false)
    {
      return true;
    }

    return false;
  }

  /**
   * Looks up a feature flag in the licence; if it is missing, the user is
   * asked to activate and the browser is shut down unless activation is
   * accepted.
   *
   * @param featureID the feature number
   * @return true if the feature value is "1"
   */
  public static boolean isFeatureEnabled(int featureID)
  {
    LicenseManager2 licenseJUMP = LicenseManager2.getInstance();
    boolean enabled = false;

    // Entries are keyed by the decimal ID, so feature 2 reads the property "2".
    String fvalue = licenseJUMP.licenseEntries.getProperty(String.valueOf(
          featureID));

    if (fvalue == null)
    {
      log.warning("F value not in key!");
      String text = MessageResources.getInstance()
                     .createMessageNew(
          "activation/messages/message[@id='licence_invalid']");

      MessageDialogs.showAlert(StartLanvaZa.getInstance(), text);

      ActivationDialog activationDialog;
      activationDialog = ActivationDialog.getInstance(StartLanvaZa.getInstance());

      activationDialog.setVisible(true);

      if (activationDialog.accepted == false)
      {
        StartLanvaZa.getInstance();
        BrowserFrame.getInstance().shutdown();
      }

      // The result is false even when activation was accepted, so the caller sees the feature as
      // off for this call.
      return false;
    }
    else
    {
      // Only the exact string "1" enables a feature; "true" or " 1" give false.
      enabled = fvalue.equals("1");
    }

    return enabled;
  }
}
