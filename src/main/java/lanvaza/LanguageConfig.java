package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.net.URL;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Holds the i18n document in force: English, or German for the German locale, until load replaces
 * it with another locale's file.
 */
public final class LanguageConfig {
	private static LanguageConfig instance;

	Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * The file read last
	 */
	URL xmlUrl;

	Document document;

	private LanguageConfig() {
	}

	public static synchronized LanguageConfig getInstance() {
		if (instance == null) {
			instance = new LanguageConfig();
			// Locale equality includes the country, so only a locale equal to Locale.GERMAN picks
			// the German file.
			String name = Locale.GERMAN.equals(SystemPreferences.getInstance().getLocale()) ? "i18n_de.xml" : "i18n.xml";
			// A missing resource gives a null URL; load then logs and returns false, and document
			// stays null.
			instance.load(LanguageConfig.class.getResource("/res/i18n/" + name));
		}
		return instance;
	}

	/**
	 * Reads an i18n file; when it cannot be read the document in force stays.
	 *
	 * @return true if the file was read
	 */
	public boolean load(URL url) {
		// Set before parsing, so it names the file even when the read fails.
		xmlUrl = url;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new XmlErrorHandler(this));
			// document is replaced only after a successful parse.
			document = builder.parse(url.toString());
			return true;
		} catch (Exception e) {
			logger.log(Level.WARNING, "Error while reading i18n-file " + url, e);
			return false;
		}
	}
}
