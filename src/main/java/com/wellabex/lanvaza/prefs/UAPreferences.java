package com.wellabex.lanvaza.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * Base class for preferences stored per package.
 */
public abstract class UAPreferences implements PreferenceChangeListener {

    /** The preferences */
    protected Preferences preferences;
    
    /** logger */
    protected Logger logger = Logger.getLogger(getClass().getName());

	/**
	 * Constructor
	 * 
	 */
    protected UAPreferences() {
        super();
        // The node path comes from the runtime class's package, so each subclass package gets its
        // own node.
        preferences = Preferences.userNodeForPackage(getClass());

		// add listener to preferences for this package
   		preferences.addPreferenceChangeListener(this);

   		// check if user prefs already have all keys
   		int storeKeyCount = 0;
   		try {
			// The count only feeds the log line below. A backing-store failure leaves it at 0,
			// which also logs as a mismatch when getKeyCount is non-zero.
			storeKeyCount = preferences.keys().length;
		} catch (BackingStoreException e) {
			logger.log(Level.WARNING, "", e);
		}
		
		// getKeyCount is called while the subclass is still being constructed, so an override must
		// not depend on subclass fields.
		if (storeKeyCount != getKeyCount()) {
   			logger.info("Different key size...");
   		}
    }

    /**
     * Returns the number of the key/value pairs
     * 
     * @return Returns the number of the key/value pairs
     */
    protected abstract int getKeyCount();

    /**
     * Creates the default preferences.<br>
     * Be aware that removing old setups requires to delete
     * the stored preferences from the API.
     * 
     */
    protected abstract void createDefaultPreferences();

    /**
     * Returns the preferences node
     * @return Returns the preferences node
     */
    public Preferences getUserPrefs() {
        return preferences;
    }

    /**
     * Handle preference change events
     * 	
     * @param evt 
     */
    public abstract void preferenceChange(PreferenceChangeEvent evt);
    
    /**
     * Adds a preferences change listener
     * 
     * @param listener
     */
    public void addPreferencesChangeListener(PreferenceChangeListener listener) {
        preferences.addPreferenceChangeListener(listener);
    }
    
    /**
     * Exports all preferences to a file
     * 
     * @param file
     * @return true when the file was written
     */
    public boolean exportPreferences(File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes only this node's keys, not child nodes, as XML.
            preferences.exportNode(out);
            return true;
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        } catch (BackingStoreException bssEx) {
            bssEx.printStackTrace();
        }
        return false;
    }
    
    /**
     * Imports a preferences file
     * 
     * @param file
     * @return true when the file was read and applied
     */
    public boolean importPreferences(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // A static import: nodes are restored at the paths named in the file, not necessarily
            // this node.
            Preferences.importPreferences(in);
            return true;
        } catch (FileNotFoundException fnnfEx) {
            fnnfEx.printStackTrace();
        } catch (InvalidPreferencesFormatException ipfeEx) {
            ipfeEx.printStackTrace();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }
        return false;
    }

}
