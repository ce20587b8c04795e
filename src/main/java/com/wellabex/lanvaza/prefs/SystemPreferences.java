package com.wellabex.lanvaza.prefs;

import lanvaza.ResourceLocator;
import lanvaza.LocaleItem;

import com.bley.java.util.Collections_HC;

import java.awt.Font;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.prefs.PreferenceChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * 
 * The Application Preferences 
 * 
 *
 */
public class SystemPreferences extends UAPreferences {
	
	private String appVersion	= "1.4";
	private static SystemPreferences instance;
	private Boolean antialiased;
	private Attributes manifestAttributes;

	/*
	 * !!! please do not change string values by adding new keys!!!
	 * -> preferences value must be backward compatible
	 * (in coming versions each new value should have a default fallback)
	 */
	private static final String KEY_LAST_LOAD_DIR				= "g.lastloaddir.";
	private static final String KEY_LAST_SAVE_DIR				= "g.lastsavedir.";
	private static final String KEY_LOCALE						= "g.locale";
	private static final String KEY_ANTIALIASING				= "g.antialiasing";
	private static final String KEY_DEBUGGING					= "g.debugging";
	private static final String KEY_APP_VERSION					= "g.app_version";
	private static final String KEY_SHOW_CONFIRMATION_ON_QUIT	= "g.show_confirmation_on_quit";
	private static final String KEY_TOOL_TIP_ENABLED	 		= "g.showTooltips";
	private static final String KEY_SKIN						= "g.skin";
	private static final String KEY_ASK_ON_FRAME_CLOSING		= "g.ask_on_frame_closing";
	private static final String KEY_CHECK_FOR_UPDATES			= "g.check_for_updates";    
		
	private static final String KEY_INSTALLATION_DIR			= "g.install_location";

	private static final String KEY_PIDENTIFIER					= "pid";    

	private static final String KEY_PUID						= "g.puid";
    	
	private static final String KEY_IKENNZEICHEN				= "ik";
	private static final String KEY_LAST_WEBPAGE				= "last_webpage";
	private static final String KEY_KEY_MAPPING 				= "setup.keymap";     

	/**
	 * Private Constructor
	 * 
	 */
	private SystemPreferences() {
    	super();
    	// The superclass constructor has already run, so the preferences node is open here; field
    	// initialisers such as appVersion = "1.4" have also run, so the manifest value below can
    	// replace that default.
    	URL jarUrl	= getClass().getResource("/lib/LanvaZa.jar");
		if (jarUrl != null) {
			try {
	        	String path = jarUrl.getPath();
	        	// The URL path escapes characters such as spaces as %20, and JarFile needs a plain
	        	// file path, so the path is decoded before opening it.
	        	String decodedPath = URLDecoder.decode(path, "UTF-8");
	        	JarFile jarFile = new JarFile(decodedPath);
				Manifest manifest = jarFile.getManifest();
				if (manifest != null) {
					manifestAttributes	= manifest.getMainAttributes();
					String programVersion	= manifestAttributes.getValue("Program-Version");
					// A missing or empty Program-Version keeps the built-in "1.4".
					if (programVersion != null && !programVersion.equals("")) {
						appVersion	= programVersion;
					}
 			   }
				jarFile.close();
		   } catch (IOException e) {
			   // A jar that cannot be read is only logged; construction goes on with the default
			   // version and manifestAttributes left null.
			   logger.log(Level.WARNING, "", e);	
		   }
		}
		// This must run last, after the preferences node exists, so the stored locale is applied
		// to the Swing defaults.
		init();
    }
	
    /**
     * Static function for getting the singleton instance
     * 
     * @return instance
     */
    public static synchronized SystemPreferences getInstance() {
        if (instance == null) {
            instance = new SystemPreferences();
        }
        return instance;
    }

    /**
     * Create Default Preferences
     * 
     */
	protected void createDefaultPreferences() {
        // Re-putting the current values writes each key with its default, so a fresh node gets
        // explicit entries.
        setLocale(UIManager.getDefaults().getDefaultLocale());
        setDebugging(isDebugging());
        setIsAntialiased(isAntialiased());
    }

 /**
     * Test main method
     * 
     * @param args -
     */
    public static void main(String[] args) {
		Collections_HC.toString( "locales=",SystemPreferences.getInstance().getAvailableLocales());
	}

    /**
     * Return the locales which are available in the globale prefs
     * Beware! you'll need the res-archive in the lib-directory
     * 
     * @return a Vector of LocaleItems of Available Locales
     */
    public Vector<LocaleItem> getAvailableLocales() {
		Vector<LocaleItem> availableLocaleList	= new Vector<LocaleItem>(10);
		
		// fills availableLocaleList from the resource jar file
		File resourceFile = new File("lib/res.jar");
		if (resourceFile.exists())
		{
			try (JarFile resourceJar = new JarFile(resourceFile)) {
			
				// Group 3 is the language suffix. "res/i18n/i18n_de.xml" gives "de";
				// "res/i18n/i18n.xml" gives "", which is treated as English.
				Pattern localePattern = Pattern.compile("(res/i18n/i18n)(_?)(.*)(.xml)");
				for (Enumeration<JarEntry> e = resourceJar.entries(); e.hasMoreElements();) {
					JarEntry entry = e.nextElement();
					Matcher localeMatcher = localePattern.matcher(entry.getName());
					if (localeMatcher.matches())
					{
						String language = localeMatcher.group(3);
						
						LocaleItem locale  	= (language.equals("") ? new LocaleItem(Locale.ENGLISH) : new LocaleItem(new Locale(language)));
						
						availableLocaleList.add(locale);
					}
				}
			} catch (IOException e) {
				logger.log(Level.WARNING, "Error while reading i18n-files",e);
			}
		}

		// locales found in the file system are not added to the list
		File resourceDir = ResourceLocator.getResourceFile("/res/i18n");
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith("xml");
			}
		};
		
		if (resourceDir != null && resourceDir.exists())
		{
			File[] resourceFiles = resourceDir.listFiles(filter);
			
			Pattern pattern = Pattern.compile("(i18n)(_?)(.*)(.xml)");
			for (File file : resourceFiles) {
				Matcher matcher = pattern.matcher(file.getName());
				if (matcher.matches())
				{
					String language	= matcher.group(3);
					
					if(language.equals("")){
						new LocaleItem(Locale.ENGLISH);
					}else{
						new LocaleItem(new Locale(language));
					}
				}
			} 
		}

		return availableLocaleList;
	}

    /**
     * Returns the expected key count of these preferences.
     * 
     * @return the key count
     */
    protected int getKeyCount() { 
        // Compared with the stored key count in the UAPreferences constructor; a mismatch is only
        // logged.
        return 11; 
    }

    /**
     * Returns the last Load-Directory
     * 
     * @return Returns the last Load-Directory
     */
    public File getLastDirectory() {
        return getLastDirectory(0);
    }

    /**
     * Returns one of the last load directories
     * 
     * @param key - index
     * @return the last load directory stored at the index
     */
    public File getLastDirectory(int key) {
        // Slots with no stored value fall back to the data directory, so this never returns null
        // for an unset slot.
        String prefsValue	= preferences.get(KEY_LAST_LOAD_DIR + key, getDataDirectory().getAbsolutePath());
        return (prefsValue != null ? new File(prefsValue) : null);
    }

    /**
     * Returns the last Save-Directory
     * 
     * @return Returns the last Save-Directory
     */
    public File getLastSaveDirectory() {
        return getLastSaveDirectory(0);
    }

    /**
     * Returns one of the last save directories
     * 
     * @param key - index
     * @return the last save directory stored at the index
     */
    public File getLastSaveDirectory(int key) {
        String prefsValue	= preferences.get(KEY_LAST_SAVE_DIR + key, getDataDirectory().getAbsolutePath());
        return (prefsValue != null ? new File(prefsValue) : null);
    }

	public File getLastKeyMapping() {
		// Unlike the directory getters, this has no default and returns null until a mapping has
		// been stored.
		String prefsValue	= preferences.get(KEY_KEY_MAPPING, null);
        return (prefsValue != null ? new File(prefsValue) : null);
	}

    /**
     * getLocale
     * 
     * @return an Application Locale
     */
	public Locale getLocale() {
		String prefsValue	= preferences.get(KEY_LOCALE, null);
		// The stored text is what setLocale wrote with Locale.toString(), such as "de_DE"; its
		// parts become language and country again. Null or "" falls back to the Swing default locale.
		return (prefsValue != null && !prefsValue.equals("") ? Locale.forLanguageTag(prefsValue.replace('_', '-')) : UIManager.getDefaults().getDefaultLocale());
	}

	public String getAppVersion() {
		return appVersion;
	}

	public int getUltraMixerVersionInt() {
		int version	= -1;
		try {
			// Keeps the text before the first space, if any, and removes the dots, so "1.4 beta"
			// and the default "1.4" give 14.
			String versionString = appVersion.split(" ")[0];
			versionString = versionString.replace(".", "");
			version	= Integer.parseInt(versionString);
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * applies the stored locale to the Swing defaults
	 */
	private void init(){
		UIManager.getDefaults().setDefaultLocale(getLocale());
		JComponent.setDefaultLocale(getLocale());
	}
    /**
     * isAntialiased
     * 
     * 
     * @return true if antialising is allowed for this application
     */
    public boolean isAntialiased() {
        // Read once from the store, then cached; setIsAntialiased keeps the cache in line with the
        // stored value.
        if (antialiased == null) {
            antialiased = preferences.getBoolean(KEY_ANTIALIASING, true);
        }
        return antialiased;
    }
    
    /**
     * isDebugging
     * 
     * 
     * @return true if debugging activated, false otherwise
     */
    public boolean isDebugging() {
        return preferences.getBoolean(KEY_DEBUGGING, false);
    }



    /**
     * isShowConfirmationOnQuit
     * 
     * @return true if confirmation is shown on program quit
     */
    public boolean isShowConfirmationOnQuit() {
        return preferences
                .getBoolean(KEY_SHOW_CONFIRMATION_ON_QUIT, true);
    }

    /**
     * @return Returns all tooltips enabled flag.
     */
    public boolean isToolTipEnabled() {
        return preferences.getBoolean(KEY_TOOL_TIP_ENABLED, true);
    }

    /**
     * Listener for the users prefs
     * 
     * @param evt
     *            event fired
     * 
     * @see java.util.prefs.PreferenceChangeListener#preferenceChange(java.util.prefs.PreferenceChangeEvent)
     */
    public void preferenceChange(PreferenceChangeEvent evt) {
        // nothing to do
    }

    /**
     * Sets the debugging flag
     * 
     * @param isDebugging
     *            the isDebugging for the class files or other debugging issues
     */
    public void setDebugging(boolean isDebugging) {
        preferences.putBoolean(KEY_DEBUGGING, isDebugging);
    }

    /**
     * Sets the antialiasing for this application
     *  
     * @param value true if antialiasing used, false otherwise
     */
    public void setIsAntialiased(boolean value) {
        preferences.putBoolean(KEY_ANTIALIASING, value);
        this.antialiased = value;
    }

    /**
     * Puts value to the preferences to remember last load directory
     * 
     * @param lastLoadDir new file value to set
     */
    public void setLastLoadDirectory(File lastLoadDir) {
        // Shifts the history one slot down and puts the new directory in slot 0. With slots
        // [A,B,C,D,E] and new N, the result is [N,A,B,C,D], and E is dropped. Unset slots read as
        // the data directory.
        File[] lastDirList = new File[5]; 
        for (int i = 0; i < 4; i++) {
            lastDirList[(i + 1)] = getLastDirectory(i);
        }
        lastDirList[0] = lastLoadDir;

        for (int j = 0; j < lastDirList.length; j++) {
            // Every slot 0 to 4 is rewritten, so lastLoadDir must not be null, since
            // getAbsolutePath is called on it.
            setLastLoadDirectory(j, lastDirList[j]);
        }
    }

    /**
     * Puts one value to the preferences to remember last load directory.
     * 
     * @param index index of the store path values
     * @param lastLoadDir new file value to set
     */
    public void setLastLoadDirectory(int index, File lastLoadDir) {
        preferences.put(KEY_LAST_LOAD_DIR + index, lastLoadDir.getAbsolutePath());
    }

    /**
     * Puts value to the preferences to remember last save directory
     * 
     * @param lastSaveDir new file value to set
     */
    public void setLastSaveDirectory(File lastSaveDir) {
        // Same five-slot shift as the load history: the new directory goes to slot 0 and slot 4 is
        // dropped.
        File[] lastDirList = new File[5]; 
        for (int i = 0; i < 4; i++) {
            lastDirList[(i + 1)] = getLastSaveDirectory(i);
        }
        lastDirList[0] = lastSaveDir;

        for (int j = 0; j < lastDirList.length; j++) {
            setLastSaveDirectory(j, lastDirList[j]);
        }
    }

    /**
     * Puts one value to the preferences to remember last save directory.
     * 
     * @param index index of the store path values
     * @param lastSaveDir new file value to set
     */
    public void setLastSaveDirectory(int index, File lastSaveDir) {
        preferences.put(KEY_LAST_SAVE_DIR + index, lastSaveDir.getAbsolutePath());
    }

	public void setLastKeyMapping(File currentKeyMapping) {
        preferences.put(KEY_KEY_MAPPING, currentKeyMapping.getAbsolutePath());
	}

    /**
     * setLocale
     * 
     * @param newLocale Locale to set
     */
    public void setLocale(Locale newLocale) {
        // Stored with Locale.toString(), e.g. "de_DE". The JVM default, the JComponent default and
        // the UIManager default are then all updated together.
        preferences.put(KEY_LOCALE, newLocale.toString());
        
        Locale.setDefault(newLocale);
        JComponent.setDefaultLocale(newLocale);
        UIManager.getDefaults().setDefaultLocale(newLocale);
    }

    /**
     * setShowConfirmationOnQuit
     * 
     * @param showOnQuit true if confirmation dialog have to shown on exit
     */
    public void setShowConfirmationOnQuit(boolean showOnQuit) {
        preferences.putBoolean(KEY_SHOW_CONFIRMATION_ON_QUIT,
                showOnQuit);
    }

    public void setSkin(File skin) {
    	preferences.put(KEY_SKIN, skin.getAbsolutePath());
    }
    
    /**
     * @param enabled Sets all tooltips enabled flag.
     */
    public void setToolTipEnabled(boolean enabled) {
        preferences.putBoolean(KEY_TOOL_TIP_ENABLED, enabled);
    }

	public void setUltraMixerVersion(String version) {
		if (manifestAttributes != null) {
			// Changes only the manifest attributes held in memory; no file is written.
			manifestAttributes.putValue("Program-Version", version);
		} else {
			logger.warning("can't set attribut Program-Version because of can't find Manifest-File");
		}
	}
	/**
	 * isAskOnFrameClosing
	 * 
	 * @return 
	 */
	public boolean isAskOnFrameClosing() {
		 return preferences.getBoolean(KEY_ASK_ON_FRAME_CLOSING, true);
	}
	
	/**
	 * setAskOnFrameClosing  
	 * 
	 * @param askOnFrameClosing
	 */
	public void setAskOnFrameClosing(boolean askOnFrameClosing) {
		 preferences.putBoolean(KEY_ASK_ON_FRAME_CLOSING, askOnFrameClosing);
        
	}

    public void setCheckForUpdatesOnStartup(boolean isCheckForUpdates) {
        preferences.putBoolean(KEY_CHECK_FOR_UPDATES, isCheckForUpdates);
    }

    public boolean isCheckForUpdatesOnStartup() {
        return preferences.getBoolean(KEY_CHECK_FOR_UPDATES, true);
    }
    

	/**
	 * The allowed data directory
	 * 
	 * @return
	 */
	public File getDataDirectory() {
		// Resolves to <user.home>/.lanvaza/data; nothing here creates the directory.
		return new File(getUserDirectory().concat(File.separator).concat("data"));
	}

	/**
	 * The temporary data directory
	 * 
	 * @return
	 */
	public File getTempDirectory() {
		return new File(getDataDirectory().getAbsolutePath().concat(File.separator).concat("tmp"));
	}

	/**
	 * The allowed user directory
	 * 
	 * @return
	 */
	public static String getUserDirectory() {
		String localSystemDirectory	= System.getProperty("user.home", "/");
		// If user.home is unset, "/" is used, and the result contains a doubled separator on Unix.
		return localSystemDirectory.concat(File.separator).concat(".lanvaza");
	}

    /**
     * Format spec:
     * 
     * Font Name,Style,Size
     * 
     * "Arial,0,8" <br>
     * 
     * <p>
     * 
     * Note style could be followed by more parts, but this is not relevant
     * for this app.
     * 
     * @param font the font
     * @return the encoded font string
     */
    private static String _encodeFont(Font font) {
        if (font == null) {
            // A null font is encoded as a bare name with no style or size, which _decodeFont reads
            // back as PLAIN, size 10.
            return "sans serif"; 
        }
        
        return font.getName() + "," + font.getStyle() + "," + font.getSize();
    }
    
    /**
     * Format spec:
     * 
     * Font Name,Style,Size
     * 
     * "Arial,0,8" <br>
     * 
     * <p>
     * 
     * Note style could be followed by more parts, but this is not relevant
     * for this app.
     * 
     * @param fontValue the font value
     * @return the decoded font object
     */
    private static Font _decodeFont(String fontValue) {
        // parts[0] always exists after split, even for an empty string. A missing or non-numeric
        // style or size makes that parse throw, and the earlier defaults stay.
        String[] parts = fontValue.split(",");
        
        int style = Font.PLAIN;
        int size = 10;
        
        try {
            // If the style fails to parse, the size is not read either, so both keep their
            // defaults.
            style = Integer.parseInt(parts[1]);
            size = Integer.parseInt(parts[2]);
        } catch (Exception e) {
        }
        return new Font(parts[0], style, size);
    }
    
    /**
     * setPIDentifier
     * 
     * @param pid
     */
    public void setPID(int pid) {
        preferences.putInt(KEY_PIDENTIFIER, pid);
    }
    
    /**
     * getPIDentifier
     * 
     * @return pid
     */
    public int getPID() {
    	// -1 means no pid has been stored.
    	return preferences.getInt(KEY_PIDENTIFIER, -1);
	}
    
	public void setPurchaseID(String purchaseID)
	{
		preferences.put(KEY_PUID,purchaseID);
	}

	public String getPurchaseID()
	{
		// Returns the string "-1" when no purchase id is stored.
		return preferences.get(KEY_PUID,"-1");
	}

	public void setLastWebpage(String urlString)
	{
		preferences.put(KEY_LAST_WEBPAGE,urlString);
	}

	public String getLastWebpage()
	{
		String defaultWebpage = "http://start.example?cmd=bcstart"; 
		String lastWebpage = preferences.get(KEY_LAST_WEBPAGE,defaultWebpage); //default is start website

		return lastWebpage;
	}

	public boolean isFirstStart()
	{
		String value = preferences.get(KEY_IKENNZEICHEN,null);
		// True only when the stored value equals this exact literal; any other value, or no value,
		// counts as not a first start.
		if((value != null)&&(value.equals("fs3q5dfg\u00f6!\u00a74$&/'"))){
			return true;
		}
		return false;
	}

	public void removeFirstStartFlag()
	{
		preferences.remove(KEY_IKENNZEICHEN);
	}

	public void setInstallationDirectory(String path)
	{
		preferences.put(KEY_INSTALLATION_DIR,path);
	}

	public String getInstallationDirectory()
	{
		String installDir = preferences.get(KEY_INSTALLATION_DIR,null);

		return installDir;
	}

	public void setAppVersion()
	{
		// Writes the version read at construction, from the manifest or the default, to the store.
		preferences.put(KEY_APP_VERSION,getAppVersion());
	}
}
