/*
 * Wraps the instance-scope preference node in typed getters and setters, and at class load works
 * out defaults for a locally installed tester binary. The static block looks for an executable in
 * a home directory, which is a fixed path when OTS_CONTAINER_ACTION is non-empty and otherwise the
 * INTEGRATION_TESTER_HOME variable, and derives both __DEFAULT constants from what it finds.
 * Setters write and flush at once.
 */
package com.ibm.rational.test.rit.core.prefs;

import com.ibm.rational.test.rit.core.feature.DurationUnit;

import java.io.File;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * RIT Preferences
 */
public class RITPrefs {
	

	public static final String  DEFAULT_AGENT_TIMEOUT = "defaultAgentTimeout";
	/**
	 * One minute.
	 */
	public static final DurationUnit DEFAULT_AGENT_TIMEOUT__DEFAULT =new DurationUnit(1L, DurationUnit.Unit.Minuts);
	
	/**
	 *  By default this option is true when an Integration Tester binary is found.
	 */
	public static final String  RIT_INSTALLED_LOCALLY = "RITInstalledLocally";
	public static final boolean RIT_INSTALLED_LOCALLY__DEFAULT;
	
	/**
	 * Binary of the local installed instance of Integration Tester.
	 * This value is valid only if  RIT_INSTALLED_LOCALLY is true.
	 */
	public static final String INTEGRATION_TESTER_BINARY_LOCAL_PATH = "integrationTesterBinaryLocalPath";
	public static final String INTEGRATION_TESTER_BINARY_LOCAL_PATH__DEFAULT;

	/**
	 * Created lazily by getStore(); flush() reads it directly, which works because each setter
	 * calls getStore() first.
	 */
	private static IEclipsePreferences prefs;

	static {
		String OS = System.getProperty("os.name").toLowerCase();
		// Any "win" substring in the lower-cased OS name selects the .exe binary name.
		boolean is_windows = OS.indexOf("win") >= 0;
		String it_binary_path = "";
		// When not in a container and the variable is unset, home is null and detection is
		// skipped.
		String home = isContainer() ?  "/opt/HCL/HCLProducts/API"  : System.getenv("INTEGRATION_TESTER_HOME");
		if (home != null) {
			File dir = new File(home);
			if ( dir.isDirectory() && dir.exists()) {
				String binary_name = is_windows ? "IntegrationTester.exe" : "IntegrationTester";
				File binary = new File(dir, binary_name);
				// Example: home "/x" on Linux needs an executable "/x/IntegrationTester";
				// otherwise the path stays "" and the installed default is false.
				if (binary.exists() && binary.canExecute()) {
					it_binary_path = binary.getAbsolutePath();
				}
			}
		}

		RIT_INSTALLED_LOCALLY__DEFAULT = (it_binary_path.length() > 0);
		INTEGRATION_TESTER_BINARY_LOCAL_PATH__DEFAULT =it_binary_path;

		// inside a container the detected values are stored in the preferences
		if (isContainer()) {
			// Runs at each class initialization in a container, overwriting any stored values with
			// the detected ones.
			SetBoolean( RIT_INSTALLED_LOCALLY, RIT_INSTALLED_LOCALLY__DEFAULT);
			SetString(INTEGRATION_TESTER_BINARY_LOCAL_PATH,INTEGRATION_TESTER_BINARY_LOCAL_PATH__DEFAULT);
		}
	}
	
	private static boolean isContainer() {
		String value = System.getenv("OTS_CONTAINER_ACTION");
		// An unset or empty variable both mean not in a container.
		if (value == null || value.isEmpty()) return false;
		return true;
	}

	public static IEclipsePreferences getStore() {
		if (prefs == null) {
			prefs = InstanceScope.INSTANCE.getNode("com.ibm.rational.test.rit.core");
		}
		return prefs;
	}

	public static String GetString(String key) {
		// Missing keys yield null, 0, or false here rather than the __DEFAULT constants.
		return getStore().get(key, null);
	}

	public static int GetInt(String key) {
		return getStore().getInt(key, 0);
	}

	public static long GetLong(String key) {
		return getStore().getLong(key, 0L);
	}

	public static boolean GetBoolean(String key) {
		return getStore().getBoolean(key, false);
	}

	public static float GetFloat(String key) {
		return getStore().getFloat(key, 0.0F);
	}
	
	public static void SetBoolean(String key, boolean value) {
		
		getStore().putBoolean( key, value);
		flush();
	}
	
	public static void SetString(String key, String value) {
		getStore().put(key, value);
		flush();
	}
	
	private static void flush() {
		try {
			// A failed flush is only printed; the value stays in the in-memory node.
			prefs.flush();
		} catch (BackingStoreException x) {
			x.printStackTrace();
		}
	}
}
