/*
 * Builds and holds a single modal activation dialog where the user enters a purchase id and picks
 * a licence file, or sees the details of the current licence. The content pane has a banner column
 * on the left, a card panel of messages at the top right, and a card panel of buttons below that.
 * buildLayout fills both card panels and then picks which cards show. That choice depends on
 * LicenseManager2's activation result after it loads the licence file from LicenseManager's path.
 * Each button listener receives this dialog, and the invalid card's text is built from the three
 * validity flags as they are when buildLayout runs.
 */
package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import info.clearthought.layout.TableLayout;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * The activation dialog.
 */
public final class ActivationDialog extends JDialog {
    /**
     * Shared by all callers of getInstance; it is created on the first call and never replaced in
     * this class.
     */
    static ActivationDialog instance;
    File licenceFile = null;
    MessageResources messages;
    /**
     * The two card panels and their layouts work as a pair: the same card name is shown in both,
     * so the text and the buttons match one state.
     */
    JPanel buttonPanel;
    JPanel messagePanel;
    /**
     * Kept as a field, unlike the other buttons, so it can be switched on later; buildLayout
     * creates it disabled.
     */
    AntialiasedButton activateButton;
    CardLayout messageCards;
    CardLayout buttonCards;
    Logger logger = Logger.getLogger(this.getClass().getName());
    AntialiasedTextField purchaseIdField;
    public boolean accepted = false;
    /**
     * Each flag starts true, and each false one adds a red warning line in createInvalidPanel.
     * They are read only when that panel is built, so a later change does not alter a panel that
     * already exists.
     */
    boolean osValid = true;
    boolean puidValid = true;
    boolean versionValid = true;

    /**
     * The frame is used only on the first call; later calls return the existing dialog whatever
     * frame they pass.
     */
    public static ActivationDialog getInstance(JFrame browserFrame) {
        if (instance == null) {
            instance = new ActivationDialog(browserFrame);
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way in. The fixed 600 by 340 size is set before the
     * layout is built, and the dialog is then placed relative to BrowserFrame's instance rather
     * than to the frame passed in.
     */
    private ActivationDialog(JFrame browserFrame) {
        super(browserFrame);

        messages = MessageResources.getInstance();
        setModal(true);
        setTitle(messages.createLabel("activation/jdialog/jlabel[@id='dialog_title']").getText());
        setSize(600, 340);
        setResizable(false);
        buildLayout();
        setLocationRelativeTo(BrowserFrame.getInstance());
        addWindowListener(new ActivationWindowListener(this));
    }

    /**
     * Each call builds both card panels, loads the licence file and asks LicenseManager2 for the
     * activation result that picks the opening cards.
     */
    final void buildLayout() {
        // The banner takes a fixed 163 pixel column; the button row keeps its minimum height and
        // the message row fills the rest.
        double[][] sizesOuter =
                {
                        {163, TableLayout.FILL},   // Columns
                        {TableLayout.FILL, TableLayout.MINIMUM}   // Rows
                };
        getContentPane().setLayout(new TableLayout(sizesOuter));

        JPanel bannerPanel = createBanner();
        // The constraint 0,0,0,1 spans the banner over both rows of the first column.
        getContentPane().add(bannerPanel, "0,0,0,1");

        messagePanel = new JPanel();
        messagePanel.setBackground(Color.white);
        messageCards = new CardLayout();
        messagePanel.setLayout(messageCards);

        JPanel enterPanel = new JPanel();
        enterPanel.setBackground(Color.white);
        // Columns are a left margin, 100 pixel labels, 200 pixel fields, a 5 pixel gap, the browse
        // button at its preferred width, and the rest. Rows are a top margin, 180 pixels of
        // message text, the purchase id row, a gap, the licence row, and the rest.
        double[][] sizes =
                {
                        {20, 100, 200, 5, TableLayout.PREFERRED, TableLayout.FILL},   // Columns
                        {20, 180, 18, 5, 18, TableLayout.FILL}   // Rows
                };
        enterPanel.setLayout(new TableLayout(sizes));
        // The message is wrapped in a div so the HTML text pane renders it in an 11 point
        // sans-serif font.
        String content = messages.createMessageNew("activation/messages/message[@id='activation_message']");
        String html = "<div style=\"" + "font-family:sans-serif;font-size:11pt;" + "\">" +
                content + "</div>";
        JTextPane jtp = new JTextPane();
        jtp.setEditable(false);
        jtp.setContentType("text/html");
        jtp.setText(html);
        // The constraint 1,1,5,1 spans the message from column 1 to column 5 within row 1.
        enterPanel.add(jtp, "1,1,5,1");
        enterPanel.add(messages.createLabel("activation/jdialog[@id='activation']/jlabel[@id='purchase_id']"), "1,2");
        purchaseIdField = new AntialiasedTextField();
        enterPanel.add(purchaseIdField, "2,2");
        enterPanel.add(messages.createLabel("activation/jdialog[@id='activation']/jlabel[@id='licence']"), "1,4");
        // A read-only field for the licence path; both the purchase id key listener and the browse
        // button's listener receive it.
        AntialiasedTextField fld = new AntialiasedTextField();
        fld.setEditable(false);
        enterPanel.add(fld, "2,4");
        purchaseIdField.addKeyListener(new UrlFieldKeyListener(this, fld));
        AntialiasedButton button = messages.createButton("activation/jdialog[@id='activation']/jbutton[@id='browse']");
        button.addActionListener(new ChooseFileListener(this, fld));
        enterPanel.add(button, "4,4");
        // The message cards are named enter and invalid; first() shows enter until the choice at
        // the end of this method.
        messagePanel.add("enter", enterPanel);
        JPanel invalidPanel = createInvalidPanel();
        messagePanel.add("invalid", invalidPanel);
        messageCards.first(messagePanel);
        getContentPane().add(messagePanel, "1,0");

        // The button cards are enter, valid, invalid and licenceInfo; each holds its own set of
        // buttons.
        buttonPanel = new CardPanel();
        buttonPanel.setSize(370, 40);
        buttonCards = new CardLayout();
        buttonPanel.setLayout(buttonCards);
        JPanel enterButtonsPanel = new JPanel();
        activateButton = messages.createButton("activation/jdialog/jbutton[@id='activate']");
        activateButton.addActionListener(new ActivationListener(this));
        activateButton.setEnabled(false);
        enterButtonsPanel.add(activateButton);
        AntialiasedButton purchaseButton = messages.createButton("activation/jdialog/jbutton[@id='purchase']");
        purchaseButton.setEnabled(true);
        purchaseButton.addActionListener(new PurchaseActionListener(this));
        enterButtonsPanel.add(purchaseButton);
        AntialiasedButton abortButton = messages.createButton("activation/jdialog/jbutton[@id='close']");
        abortButton.addActionListener(new DialogActionListener(this));
        enterButtonsPanel.add(abortButton);
        buttonPanel.add("enter", enterButtonsPanel);

        // The valid card's only button is wired to ResetListener, which shuts the browser frame
        // down.
        JPanel validButtonPanel = new JPanel();
        AntialiasedButton closeUmButton = messages.createButton("activation/jdialog/jbutton[@id='close_um']");
        closeUmButton.addActionListener(new ResetListener(this));
        validButtonPanel.add(closeUmButton);
        buttonPanel.add("valid", validButtonPanel);

        // The invalid card offers a back button and a close button.
        JPanel invalidButtonPanel = new JPanel();
        AntialiasedButton backButton = messages.createButton("activation/jdialog/jbutton[@id='back']");
        backButton.addActionListener(new HostActionListener(this));
        invalidButtonPanel.add(backButton);
        AntialiasedButton abortInvalidButton = messages.createButton("activation/jdialog/jbutton[@id='close']");
        abortInvalidButton.addActionListener(new OwnerActionListener(this));

        invalidButtonPanel.add(abortInvalidButton);
        buttonPanel.add("invalid", invalidButtonPanel);

        // The licenceInfo card offers a change button and a close button.
        JPanel isActivatedPanel = new JPanel();
        AntialiasedButton changeButton = messages.createButton("activation/jdialog/jbutton[@id='change']");
        changeButton.addActionListener(new ConfirmActionListener(this));
        isActivatedPanel.add(changeButton);
        AntialiasedButton abortIsActivatedButton = messages.createButton("activation/jdialog/jbutton[@id='close']");
        abortIsActivatedButton.addActionListener(new OwnerActionListener(this));
        isActivatedPanel.add(abortIsActivatedButton);
        buttonPanel.add("licenceInfo", isActivatedPanel);
        buttonCards.first(buttonPanel);
        getContentPane().add(buttonPanel, "1,1");
        // The licence file is loaded into LicenseManager2 before the activation result is
        // requested, so the check below sees that file.
        LicenseManager2 lm2 = LicenseManager2.getInstance();
        LicenseManager lm = LicenseManager.getInstance();
        lm2.loadLicenseFile(new File(lm.getLicenceFilePath()));
        // Only the result 101 opens the licence info cards; every other result opens the entry
        // cards. The licence info is built only then: without a licence its registration text
        // would start the activation again.
        if (LicenseManager2.getInstance().activateWithPurchaseId() == 101) {
            JPanel licenceInfoPanel = createLicenceInfoPanel();
            messagePanel.add("licenceInfo", licenceInfoPanel);
            this.messageCards.show(messagePanel, "licenceInfo");
            this.buttonCards.show(buttonPanel, "licenceInfo");
        } else {
            showEnterCard();
        }
    }

    /**
     * Loads the banner image from the classpath and blocks until MediaTracker reports it loaded,
     * so the panel is returned with its image ready. If the wait is interrupted, a warning is
     * logged and the panel is returned anyway. The rows are an 80 pixel header followed by seven
     * 30 pixel rows.
     */
    private JPanel createBanner() {
        Image img = Toolkit.getDefaultToolkit().createImage(getClass().getResource(
                "/res/pics/setupimage_windows.png"));
        JPanel bannerPanel = new ImageBackgroundPanel(this, img);
        double[][] sizes = {
                {TableLayout.FILL},   // Columns
                {80, 30, 30, 30, 30, 30, 30, 30}  // Rows
        };
        bannerPanel.setLayout(new TableLayout(sizes));
        MediaTracker tracker = new MediaTracker(bannerPanel);
        tracker.addImage(img, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            logger.log(Level.WARNING, "", e);
        }
        return bannerPanel;
    }

    /**
     * Shows the registration name, purchase date, purchase id and registration text taken from
     * LicenseManager2's properties. A missing name or id shows unregistered, and a missing date
     * shows a question mark.
     */
    JPanel createLicenceInfoPanel() {
        JPanel licenceInfoPanel = new JPanel();
        licenceInfoPanel.setBackground(Color.white);
        // The last column has zero width, so the constraint 1,1,2,1 places the text over the label
        // and value columns.
        double[][] sizes =
                {
                        {20, 100, TableLayout.FILL, 20, 0},   // Columns
                        {20, 80, 18, 5, 18, 5, 18, 5, 18, TableLayout.FILL}   // Rows
                };
        licenceInfoPanel.setLayout(new TableLayout(sizes));

        String content = messages.createMessageNew("activation/messages/message[@id='is_activated_message']");
        String html = "<div style=\"" + "font-family:sans-serif;font-size:11pt;" + "\">" +
                content + "</div>";

        JTextPane jtp = new JTextPane();
        jtp.setEditable(false);
        jtp.setContentType("text/html");
        jtp.setText(html);
        licenceInfoPanel.add(jtp, "1,1,2,1");
        licenceInfoPanel.add(messages.createLabel("activation/jdialog[@id='activation']/jlabel[@id='name']"), "1,2");

        LicenseManager2 lm2 = LicenseManager2.getInstance();
        String name = lm2.properties.getProperty("REG_NAME", "unregistered");
        licenceInfoPanel.add(new AntialiasedLabel(name), "2,2");

        licenceInfoPanel.add(messages.createLabel("activation/jdialog[@id='activation']/jlabel[@id='date']"), "1,4");
        // The stored date is parsed as day/month/year and reformatted in the medium style of the
        // preference locale. A value that does not parse, such as the ? default, is shown
        // unchanged.
        String dateString = lm2.properties.getProperty("PURCHASE_DATE", "?");
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = parseFormat.parse(dateString);
            // Format for the locale
            DateFormat dateFormat = SimpleDateFormat.getDateInstance(
                    DateFormat.MEDIUM, SystemPreferences.getInstance().getLocale());
            dateString = dateFormat.format(date);
        } catch (Exception e) {
            // Keep the unformatted value
        }
        licenceInfoPanel.add(new AntialiasedLabel(dateString), "2,4");

        licenceInfoPanel.add(messages.createLabel("activation/jdialog[@id='activation']/jlabel[@id='purchase_id']"), "1,6");
        String puid = lm2.properties.getProperty("PURCHASE_ID", "unregistered");
        licenceInfoPanel.add(new AntialiasedLabel(puid), "2,6");
        licenceInfoPanel.add(messages.createLabel("activation/jdialog[@id='activation']/jlabel[@id='version']"), "1,8");
        licenceInfoPanel.add(new AntialiasedLabel(LicenseManager.getRegistrationText()), "2,8");
        return licenceInfoPanel;
    }

    /**
     * Builds the invalid card's text: the general nonvalid message, a line break, then one red
     * bold line for each false flag, in the order purchase id, OS, version. For example, with
     * puidValid and versionValid false and osValid true, the wrong_puid line and then the
     * wrong_version_number line follow the message.
     */
    JPanel createInvalidPanel() {
        JPanel invalidPanel = new JPanel();
        invalidPanel.setBackground(Color.white);
        double[][] sizes =
                {
                        {20, TableLayout.FILL, 20},   // Columns
                        {20, TableLayout.FILL, 20}   // Rows
                };
        invalidPanel.setLayout(new TableLayout(sizes));

        String content = messages.createMessageNew("activation/messages/message[@id='nonvalid_message']");
        String html = "<div style=\"" + "font-family:sans-serif;font-size:11pt;" + "\">" +
                content + "</div><br>";
        if (!puidValid) {
            String snippet = messages.createMessageNew("activation/messages/message[@id='wrong_puid']");
            String puidHtml = "<div style=\"" + "font-family:sans-serif;font-size:11pt;color:red;" + "\"><b>" +
                    snippet + "</b></div>";
            html += puidHtml;
        }
        if (!osValid) {
            String snippet = messages.createMessageNew("activation/messages/message[@id='wrong_os']");
            String osHtml = "<div style=\"" + "font-family:sans-serif;font-size:11pt;color:red;" + "\"><b>" +
                    snippet + "</b></div>";
            html += osHtml;
        }
        if (!versionValid) {
            String snippet = messages.createMessageNew("activation/messages/message[@id='wrong_version_number']");
            String versionHtml = "<div style=\"" + "font-family:sans-serif;font-size:11pt;color:red;" + "\"><b>" +
                    snippet + "</b></div>";
            html += versionHtml;
        }
        JTextPane jtp = new JTextPane();
        jtp.setEditable(false);
        jtp.setContentType("text/html");
        jtp.setText(html);
        invalidPanel.add(jtp, "1,1");
        return invalidPanel;
    }

    /**
     * Shows the enter card in both card panels together, so the entry form and its buttons appear
     * as a pair.
     */
    void showEnterCard() {
        messageCards.show(messagePanel, "enter");
        buttonCards.show(buttonPanel, "enter");
    }

    /**
     * Rebuilds the dialog layout, then disposes the dialog.
     */
    static void rebuildAndDispose(ActivationDialog dialog) {
        // buildLayout reloads the licence file and reselects the cards before dispose releases the
        // window.
        dialog.buildLayout();
        dialog.dispose();
    }
}
