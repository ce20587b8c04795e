/*
 * Asks the user, using the purchase button's text as the title, whether to open the vendor
 * website. On yes it opens a fixed URL through the desktop's default browser.
 */
package lanvaza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

/**
 * Listens for the purchase request in the activation dialog.
 */
final class PurchaseActionListener implements ActionListener {
	
	private ActivationDialog host;

	PurchaseActionListener(ActivationDialog host) {
		this.host = host;
	}

	public final void actionPerformed(ActionEvent e) {
		String msgTitle = host.messages.createButton("activation/jdialog[@id='activation']/jbutton[@id='purchase']").getText();  
		String msgText = host.messages.createMessageNew("activation/messages/message[@id='open_website']");
		
		// The question's parent is the static ActivationDialog.instance, not host.
		int yesorno = MessageDialogs.askYesNoCancel(ActivationDialog.instance, msgText, msgTitle, JOptionPane.YES_NO_OPTION);
		
		// Only yes continues; no, or closing the question, leaves everything unchanged.
		if (yesorno == JOptionPane.YES_OPTION) {
			try {
				URL url = new URL("http://www.vendor.example/index.php?uma=4");
				Desktop.browse(url);
				
			} catch (DesktopException ex) {
				// Failures are only logged as warnings through the dialog's logger, and the user
				// sees no message.
				host.logger.log(Level.WARNING, "", ex);
			} catch (MalformedURLException ex) {
				host.logger.log(Level.WARNING, "", ex);
			}
		}
	}
}
