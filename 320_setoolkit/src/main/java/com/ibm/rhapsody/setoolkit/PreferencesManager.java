/*
 * Stores toolbox preferences as key/value Properties in RPModelingToolbox.ini in the user's home
 * directory. The constructor must run first, because it sets fileName and loads the file, or
 * creates it empty; the static methods depend on that state. writeProperty saves the whole set to
 * disk after each change.
 */
package com.ibm.rhapsody.setoolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PreferencesManager {

    /**
     * Static, so it is shared by all instances; each construction sets it again and reloads.
     */
    private static String fileName;
    private static Properties prp;

    public PreferencesManager() {
        String root = System.getProperty("user.home");
        fileName = root + "/RPModelingToolbox.ini";
        readPreferences();
    }

    public static void readPreferences() {
        try {
            File f = new File(fileName);
            // An existing file is loaded, and a missing one is created empty; exceptions from
            // either path are swallowed.
            if (f.exists()) {
                prp = new Properties();
                try (FileInputStream fs = new FileInputStream(fileName)) {
                    prp.load(fs);
                }
            }
            else{
                createPreferencesFile();
            }
        } catch (Exception ex) {
        }
    }

    private static void createPreferencesFile() {
        prp = new Properties();
        try {
            FileOutputStream fs = new FileOutputStream(fileName);
            prp.store(fs, "Rhapsody Modeling Toolbox Preferences");
            fs.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the key is absent, so callers must supply their own default.
     */
    public static String getProperty(String key) {
        if (prp.containsKey(key)) {
            return prp.getProperty(key);
        }
        return null;
    }

    public static void writeProperty(String key, String v) {
        // Does nothing if no properties were ever loaded or created.
        if (prp == null) return;
        
        // Both branches store v under key.
        if (prp.containsKey(key)) {
            prp.setProperty(key, v);
        } else {
            prp.put(key, v);
        }
        try {
            // Rewrites the whole file with every property, not just the changed one.
            FileOutputStream fileOut = new FileOutputStream(fileName);
            prp.store(fileOut, "Property Change");
            fileOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
