/*
 * Runs application start-up behind an undecorated splash window. The singleton constructor
 * redirects stderr to a file in the user directory. start() then shows the splash image with a
 * progress bar and steps through logging, preferences and locale, a shutdown hook, directory
 * creation, look and feel, the license check, presets and creation of the BrowserFrame. Each step
 * reports through setProgress, which updates the bar and the status text that paint draws over the
 * image. main must store the arguments in startArgs before start() runs. At the end the PID is
 * stored, the main window is shown and the splash is disposed.
 */
package com.wellabex.lanvaza.main;

import lanvaza.AppTheme;
import lanvaza.AntialiasedLabel;
import lanvaza.ActivationDialog;
import lanvaza.BaseFrame;
import lanvaza.BrowserFrame;
import lanvaza.HomepageClickListener;
import lanvaza.HoverCursorListener;
import lanvaza.KeyBindings;
import lanvaza.LanguageConfig;
import lanvaza.LicenseManager;
import lanvaza.LicenseManager2;
import lanvaza.LoggingPrintStream;
import lanvaza.MessageDialogs;
import lanvaza.MessageResources;
import lanvaza.ResetPidTask;
import lanvaza.ResourceLocator;
import lanvaza.ResourceUtils;
import lanvaza.SystemLogger;

import com.bley.javax.swing.SwingProperties;
import com.l2fprod.util.OS;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.apache.log4j.PropertyConfigurator;

/**
 * Main Startup class Displays Splash-Screen and Main Application Window,
 * Initializes file-structure, preferences, loads i18n
 */
public class StartLanvaZa extends BaseFrame {
	//Singleton start
    private static StartLanvaZa instance = null;

    /**
     * Lazily creates the single instance and is synchronized, so concurrent first calls cannot
     * build two frames or redirect stderr twice.
     */
    public static synchronized StartLanvaZa getInstance()
    {
        if (instance == null)
        {
            instance = new StartLanvaZa();
        }
        return instance;
    }

    private StartLanvaZa()
	{
		// Init Error Logging to stderr_Log file
		File userDir = new File(SystemPreferences.getUserDirectory());
		boolean success = false;
		// The error log lives in the user directory, so stderr is redirected only when that
		// directory already exists or mkdir succeeds; otherwise stderr stays as it was.
		if(!userDir.exists())
		{
			success = userDir.mkdir();
		}
		else
		{
			success = true;
		}
		if(success)
		{
			try
			{
				LoggingPrintStream printStream = new LoggingPrintStream(SystemPreferences.getUserDirectory()+File.separator+"lanvaza_err.txt");
				System.setErr(printStream);
			}
			catch (FileNotFoundException e)
			{
				// not really important (only stderr logging)
				Logger.getLogger(StartLanvaZa.class.getName()).log(Level.WARNING, "",e);
			}
		}

		//get start-time in millis - for calculating start-up-time
		startMillis = System.currentTimeMillis();

		// show window without decorations
		setUndecorated(true);

		setTitle("LanvaZa");

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

    /**
     * Starts the splash-sreen and all necessary steps for initialization
     * (Directories, i18n, etc.)
     */
    public void start() {
		// Display Splash Window
		ImageIcon splashIcon = new ImageIcon(getClass().getResource("/res/pics/splash_start_win_adv.png"));
		// This first image sets the window size and position below, so it must be loaded before
		// the centering code.
		splashImage = splashIcon.getImage();

		// Add progressbar
		setLayout(null);

		// These fonts are read only by paint for the version, Java and registration texts.
		titleFont = AppTheme.getInstance().boldFont;
		textFont = AppTheme.getInstance().smallFont;


		addMouseListener(new HomepageClickListener(this));
		addMouseMotionListener(new HoverCursorListener(this));


		// center window
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		int iconWidth = splashImage.getWidth(null);
		int iconHeight = splashImage.getHeight(null);
		// Centers the window on screen, for example a 1920x1080 screen and a 500x400 image give
		// xPos 710 and yPos 340.
		int xPos = (screenSize.width - iconWidth) / 2;
		int yPos = (screenSize.height - iconHeight) / 2;

		setSize(iconWidth, iconHeight);
		setLocation(xPos, yPos);

		setBackground(Color.gray);

		progressX = 23;
		// The status text is drawn at progressY, 134 pixels above the image's bottom edge, and the
		// bar sits 1 pixel right of and 4 pixels below that point.
		progressY = iconHeight - 134;

		progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
		progressBar.setLocation(progressX + 1, progressY + 4);
		progressBar.setSize(452, 10);
		add(progressBar);

		// With a null layout the component added first is drawn on top, so the bar added earlier
		// stays above this full-size image label.
		AntialiasedLabel imageLabel = new AntialiasedLabel(splashIcon);
		imageLabel.setSize(splashIcon.getIconWidth(), splashIcon
				.getIconHeight());
		add(imageLabel);

		setVisible(true);

		// Replaces the default "corrupt" label before the first repaint that shows version text.
		versionLabel = "V. ". concat(SystemPreferences.getInstance().getAppVersion());
		repaint();

		// INITIALIZATION
		// init Logging
		setProgress(1, "Init Logging...");
		SystemLogger.getInstance().logSystemInfo();

		StartLanvaZa window = this;
		window.logger = Logger
				.getLogger(window.getClass().getName());

		window.messages = MessageResources.getInstance();

		// logger must be assigned before loadPreferences, whose catch block logs through it.
		window.loadPreferences();

		// Register shutdown hook
		ResetPidTask resetPidtask = new ResetPidTask(window);
		// The hook runs a ResetPidTask holding this window when the JVM shuts down.
		Runtime.getRuntime().addShutdownHook(
				new Thread(resetPidtask));

		// Initialize Directories
		window.setProgress(10, "Prepare Directories...");
		String userDirExceptionError = "Couldn't create the following directory: ";
		// initializeDirectory does nothing for a directory that exists, so checking the user
		// directory again is harmless even if the constructor created it.
		window.initializeDirectory(
				new File(SystemPreferences.getUserDirectory()),
				userDirExceptionError);
		window.initializeDirectory(
				SystemPreferences.getInstance()
						.getDataDirectory(),
				userDirExceptionError);
		window.initializeDirectory(SystemPreferences.getInstance()
				.getTempDirectory(), userDirExceptionError);


		// Initialize Look and Feel
		window.setProgress(20, "Initializing Look and Feel...");
		AppTheme.getInstance().applyUiDefaults();



		// Control the Licence
		LicenseManager lManager = LicenseManager.getInstance();
		File userDirectory = lManager.getUserDirectoryFile();
		// Without write access to the user directory, an error dialog names the directory in
		// quotes and BrowserFrame.shutdown is called.
		if (!userDirectory.canWrite())									{
			String title = window.messages.createMessageNew("errors/jdialog[@id='no_write_rights']/title");
			String message = window.messages.createMessageNew("errors/jdialog[@id='no_write_rights']/message");
			message += " \"".concat(userDirectory+"\"");
			MessageDialogs.showError(StartLanvaZa.this,message, title);
			BrowserFrame.getInstance().shutdown();
		}
		lManager = LicenseManager.getInstance();
		String liPath = lManager.getLicenceFilePath();
		File licenseFile = new File(liPath);
		LicenseManager2 lManager2;
		// With no license file activate() installs one; otherwise the file is loaded, and a result
		// of 103 leads to the invalid-license alert followed by activate().
		if(!licenseFile.exists())									{
			activate();
		} else									{
			lManager2 = LicenseManager2.getInstance();
			lManager = LicenseManager.getInstance();
			int state = lManager2.loadLicenseFile(new File(lManager.getLicenceFilePath()));
			if(state == 103)									{
				MessageDialogs.showAlert(window,messages.createMessageNew("activation/messages/message[@id='licence_invalid']"));
				activate();
			} else									{
				// The stored purchase ID is checked against the loaded license; 101 continues to
				// the OS and version checks, and any other result shows the invalid-license alert
				// and the activation dialog.
				int activateState = LicenseManager2.getInstance().activateWithPurchaseId();
				if(activateState == 101)									{
					lManager2 = LicenseManager2.getInstance();
					// The license's OS entry must equal the current OS name; on mismatch the
					// activation dialog is shown and shutdown is called if it is not accepted.
					if(!lManager2.properties.getProperty("OS").equals(ResourceUtils.getOsName()))									{
						MessageDialogs.showAlert(window,messages.createMessageNew("activation/messages/message[@id='wrong_os']"));
						ActivationDialog activationDialog = ActivationDialog.getInstance(window);
						activationDialog.setVisible(true);
						if(!activationDialog.accepted)									{
							BrowserFrame.getInstance().shutdown();
						}
					} else									{
						lManager2 = LicenseManager2.getInstance();
						String tmpStr = lManager2.properties.getProperty("MAXVERSION");
						// The alert and dialog appear when isOlderVersion(MAXVERSION, app version)
						// returns false, so the argument order decides which versions pass.
						if(!ResourceUtils.isOlderVersion(tmpStr,SystemPreferences.getInstance().getAppVersion()))									{
							MessageDialogs.showAlert(window,messages.createMessageNew("activation/messages/message[@id='wrong_version_number']"));
							ActivationDialog activationDialog = ActivationDialog.getInstance(window);
							activationDialog.setVisible(true);
							if(!activationDialog.accepted)									{
								BrowserFrame.getInstance().shutdown();
							}
						} else									{
							String classPath = System.getProperty("java.class.path");
							String libPath = new File("lib").getAbsolutePath();
						}
					}
				} else									{
					MessageDialogs.showAlert(window,messages.createMessageNew("activation/messages/message[@id='licence_invalid']"));
					ActivationDialog activationDialog = ActivationDialog.getInstance(window);
					activationDialog.setVisible(true);
					// In this branch a dialog that is not accepted leads to activate(), where the
					// OS and version branches call shutdown instead.
					if(!activationDialog.accepted)									{
						activate();
					}
				}
			}
		}

		// versionText becomes the demo text for every license outcome; the registration and
		// purchase lines come from the loaded license only when feature 2 is not enabled, and a
		// missing key makes the text end in null.
		window.versionText = "Demo Version";
		if (!LicenseManager.isFeatureEnabled(2)) {
			lManager2 = LicenseManager2.getInstance();
			window.registeredToText = "Registered to: "+lManager2.properties.getProperty("REG_NAME");
			lManager2 = LicenseManager2.getInstance();
			window.purchaseText = "Purchase ID: "+lManager2.properties.getProperty("PURCHASE_ID");
		}

		// Any OS other than Windows, Linux or Mac keeps this default; each known OS picks its adv
		// or demo image by LicenseManager.isRegistered().
		String splashImagePath = "/res/pics/splash_start_win_adv.png";
		if (OS.isWindows()) {
			if (LicenseManager.isRegistered()) {
				splashImagePath = "/res/pics/splash_start_win_adv.png";
			} else {
				splashImagePath = "/res/pics/splash_start_win_demo.png";
			}

		} else if (OS.isLinux()) {
			if (LicenseManager.isRegistered()) {
				splashImagePath = "/res/pics/splash_start_linux_adv.png";
			} else {
				splashImagePath = "/res/pics/splash_start_linux_demo.png";
			}
		} else if (OS.isMacintosh()) {
			if (LicenseManager.isRegistered()) {
				splashImagePath = "/res/pics/splash_start_mac_adv.png";
			} else {
				splashImagePath = "/res/pics/splash_start_mac_demo.png";
			}
		}


		ImageIcon bgIcon = new ImageIcon(window.getClass().getResource(splashImagePath));

		// Swapping splashImage changes what paint draws, but the window size set from the first
		// image is not recalculated.
		window.splashImage = bgIcon.getImage();
		window.repaint();

		// Load Presets
		window.setProgress(54, "Loading Presets...");
		// The call is made only to create the SwingProperties instance for the data directory; the
		// returned instance is discarded.
		SwingProperties.getInstance(SystemPreferences.getInstance().getDataDirectory());

		// Create MainWindow
		window.setProgress(55, "Creating User Interface...");
		window.mainWindow = BrowserFrame.getInstance();

		// Initialize MainWindow
		window.setProgress(65, "Initializing User Interface...");
		String startPage = null;
		// startArgs is assigned by main before start runs, so start relies on main having been the
		// entry point.
		if (startArgs.length > 0) {
			startPage = startArgs[0];
		}

		// A first argument equal to the literal %1 counts as no argument, and like an empty one it
		// falls back to the last visited webpage below.
		if (startPage != null && startPage.equals("%1")) {
			startPage = null;
		}

		StartLanvaZa.getInstance().setProgress(90, "Loading last Website...");

		BrowserFrame frame = window.mainWindow;
		// The browser shares the action map of the KeyBindings component, so its key strokes
		// resolve to the same actions, and the frame receives its status events.
		frame.browser.setActionMap(KeyBindings.getInstance().component.getActionMap());
		frame.browser.addStatusListener(frame);
		if (startPage == null || startPage.equals("")) {
			startPage = SystemPreferences.getInstance().getLastWebpage();
		}
		frame.loadPage(startPage);

		window.setProgress(90, "Initialization ready.");
		// startMillis was set in the constructor, so the duration covers splash setup too; for
		// example 2345 ms is shown as 2.345s.
		long startUpTime = System.currentTimeMillis() - startMillis;
		startUpDuration = startUpTime;

		double showSeconds = startUpTime / 1000.0;
		window.setProgress(100, "StartUp-Time: " + showSeconds + "s");

		window.logger.info("----StartUp-time: " + showSeconds + "s");

		//SETPID StartUp done!
		SystemPreferences.getInstance().setPID(com.bley.java.lang.RunTime_HC.getPID());
		// The splash is hidden before the main window is raised, and it is disposed only after the
		// main frame is visible; readyTime records that moment.
		window.setVisible(false);

		// bring main window to front
		window.mainWindow.window.toFront();
		window.mainWindow.setVisible(true);
		readyTime = System.currentTimeMillis();
		//Dispose splash screen since main frame is already visible
		window.dispose();
    }

    /**
     * Initializes necessary references and preferences and starts splash
     * screen
     *
     * @param args
     *            contains the page to open (Used by operating system)
     */
    public static void main(String args[]) {
		// Log4j is configured before any log4j logger is used.
		PropertyConfigurator.configure("lib/log4j.properties");
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(StartLanvaZa.class);
		logger.info("Start LanvaZa");


		startArgs = args;

		StartLanvaZa.getInstance().start();
    }

    /**
     * Initializes the User Preferences.
     */
    private void loadPreferences() {
		setProgress(5, "Loading Preferences...");
		
		// Load Locale
		if (SystemPreferences.getInstance().getLocale() == null) {
			SystemPreferences.getInstance().setLocale(getLocale());
		} else {
			SystemPreferences.getInstance().setLocale(SystemPreferences.getInstance().getLocale());
		}

		Locale eLocale = SystemPreferences.getInstance().getLocale();

		// If language is different to "en" or "de" -> load xml language file
		if (!eLocale.equals(Locale.ENGLISH)
				&& (!eLocale.equals(Locale.GERMAN))) {
			File localeFile = ResourceLocator.getResourceFile("/res/i18n/i18n_"
					+ SystemPreferences.getInstance().getLocale() + ".xml");
			if (localeFile != null && localeFile.exists()) {
				try {
					if (!LanguageConfig
							.getInstance().load(localeFile.toURL())) {
						SystemPreferences.getInstance().setLocale(
								Locale.ENGLISH);
					}
				} catch (MalformedURLException e) {
					// On a malformed URL the warning is logged and the chosen locale is kept.
					logger.log(Level.WARNING, "Error while reading i18n-file",
							e);
				}
			} else {
				SystemPreferences.getInstance().setLocale(Locale.ENGLISH);
			}
		}
    }

	/**
	 * Copies the res/system/dk_w entry of lib/res.jar to the license path, loads it, sets the
	 * purchase ID to 0 and checks it, returning true only when the check gives 101. On systems
	 * other than Windows the entry name stays empty. The callers in start ignore the returned
	 * value.
	 */
	private static boolean activate() {
		String zipName = "";
		if(OS.isWindows())									{
			zipName = "res/system/dk_w";
		}
		File lib = new File("lib/res.jar");
		LicenseManager lManager = LicenseManager.getInstance();
		File licenceFile = new File(lManager.getLicenceFilePath());
		if(ResourceUtils.extractJarResource(lib,zipName,licenceFile))									{
			LicenseManager2 lManager2 = LicenseManager2.getInstance();
			lManager = LicenseManager.getInstance();
			lManager2.loadLicenseFile(new File(lManager.getLicenceFilePath()));
			SystemPreferences.getInstance().setPurchaseID("0");
			int state = LicenseManager2.getInstance().activateWithPurchaseId();
			if(state == 101)									{
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the given directory if it is missing and displays an
	 * error-dialog when that fails.
	 *
	 * @param directory
	 *            The dir which should be created
	 */
	private void initializeDirectory(File directory, String errorMessage) {
		// Uses mkdir, so a missing parent makes creation fail, which shows the error dialog and
		// calls shutdown.
		if (!directory.exists()) {
			if (!directory.mkdir()) {
				MessageDialogs.showError(StartLanvaZa.this,
						errorMessage + directory.getAbsolutePath(), "Error");
				BrowserFrame.getInstance().shutdown();
			}
		}
	}

	/**
	 * Updates the bar and the status text that paint draws, then calls toFront so the splash stays
	 * above other windows during start-up.
	 */
	public final void setProgress(int value, String statusT) {
		progressBar.setValue(value);
		statusText = statusT;
		repaint();

		this.toFront();
	}

    /**
     * The image is drawn after super.paint and covers the child components, which is why the
     * progress bar is repainted while splashState is 0.
     */
    public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2D = (Graphics2D) g;
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.drawImage(splashImage, 0, 0, null);

		if(splashState == 0)
		{
			progressBar.repaint();
			g2D.setColor(Color.white);
			g2D.drawString(statusText, progressX, progressY);
		}

		g2D.setColor(Color.white);
		g2D.setFont(titleFont);

		FontRenderContext fontRenderContext = g2D.getFontRenderContext();

		// Centers text on x=103, for example a version label 60 pixels wide starts at x=73.
		int versionXPos = 103
				- ((int) (titleFont.getStringBounds(versionLabel,
						fontRenderContext).getWidth()) / 2);

		g2D.drawString(versionLabel, versionXPos, 324);

		int javaXPos = 103
				- ((int) (textFont.getStringBounds(javaVersionLabel,
						fontRenderContext).getWidth()) / 2);
		g2D.setFont(textFont);
		g2D.drawString(javaVersionLabel, javaXPos, 338);
		g2D.setFont(titleFont);
		
		g2D.drawString(registeredToText,205,324);
		g2D.drawString(purchaseText,205,338);
		g2D.dispose();
    }

    public Logger logger;
    private MessageResources messages;
    private Image splashImage;
    /**
     * Static and set in the constructor, so it marks when the singleton was built rather than when
     * start ran.
     */
    private static long startMillis; // Time from start in millis
    private BrowserFrame mainWindow;

    private Font titleFont;
    private Font textFont;
	/**
	 * Stays 0 until the main window has been shown at the end of start.
	 */
	public static long readyTime = 0;
	private static long startUpDuration;

	private String statusText = "";
	private int progressX;
	private int progressY;
	private String versionLabel = "corrupt";
	private String javaVersionLabel = "Java: "+System.getProperty("java.vm.version");
    public Rectangle progressBounds = new Rectangle(350, 383, 155, 57);
    public JProgressBar progressBar;
	private static String[] startArgs;
	
	public String versionText = "Version: unknown";
	private String registeredToText = "Registered to: unregistered";
	private String purchaseText = "";
	/**
	 * Only the value 0 makes paint draw the status text and refresh the progress bar.
	 */
	public int splashState = 0;
}
