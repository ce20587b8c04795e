/*
 * Reports SAX parse problems in a locale file by logging each one, with the file's URL, through
 * the LanguageConfig's logger. Recoverable errors also show an error dialog over the browser
 * frame's window.
 */
package lanvaza;

import java.util.logging.Level;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * SAX parser error handler -- used for parsing locale files
 */

final class XmlErrorHandler implements ErrorHandler {
    private LanguageConfig bundle;

    XmlErrorHandler(LanguageConfig bundle) {
        this.bundle = bundle;
    }

    public final void warning(SAXParseException saxParseException) {
        bundle.logger.log(Level.WARNING, "XML error (" + bundle.xmlUrl + ")", saxParseException);
    }

    public final void error(SAXParseException saxParseException) {
        bundle.logger.log(Level.WARNING, "XML error (" + bundle.xmlUrl + ")", saxParseException);
        String message = "locale " + bundle.xmlUrl + " is corrupted!";
        BrowserFrame browserFrame = BrowserFrame.getInstance();
        MessageDialogs.showError(browserFrame.window, message);
    }

    /**
     * Fatal errors are only logged; nothing is thrown here, so any further handling is left to the
     * parser.
     */
    public final void fatalError(SAXParseException saxParseException) {
        bundle.logger.log(Level.WARNING, "XML error (" + bundle.xmlUrl + ")", saxParseException);
    }
}
