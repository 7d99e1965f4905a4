/*
 * Extends Android's InstrumentationTestRunner to read playback options from the instrumentation
 * arguments and expose them through getters. onCreate first tries to install multidex support by
 * reflection. It then lets the superclass handle the arguments and copies the known options into
 * fields. Keys starting with the instrumentation prefix or "rtw." are kept in two maps and, when
 * they hold a string, also set as JVM system properties, so other code can read them without a
 * reference to the runner. Until onCreate runs, the getters return the field defaults.
 */
package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.content.Context;
import android.os.Bundle;
import android.test.InstrumentationTestRunner;

import com.ibm.rational.test.mobile.android.runtime.playback.RuntimePlaybackConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class RMoTInstrumentationTestRunner extends InstrumentationTestRunner {

	private String locale = RuntimePlaybackConstants.DEFAULT_LOCALE;
	private Boolean isSlow = false;
	private Boolean isSnapshot = false;
	private String testUID = null;
	private String playbackUID = null;
	private String deviceUID = null;
	private Boolean isInDebugMode = false;
	private Boolean isE2EEnabled = false; // end to end enabled
	private boolean isUseActionBarInDynamicFinding = false;
	private Map<String,String> rmotFlagMap = new HashMap<String, String>(); // keys start with "RMOT_INSTR_" 
	private Map<String,String> rtwFlagMap = new HashMap<String, String>(); // keys start with "rtw." 

	@Override
	public void onCreate(Bundle arguments) {
		// Runs before super.onCreate so that classes in secondary dex files can already be loaded
		// when the superclass starts loading tests.
		installMultiDexIfAvailable();

		super.onCreate(arguments);
		//Get the argument
		locale = bundleGetString(arguments, RuntimePlaybackConstants.INTENT_KEY_LOCALE, RuntimePlaybackConstants.DEFAULT_LOCALE);
		isSlow = arguments.getBoolean(RuntimePlaybackConstants.INTENT_KEY_SLOW, false);
		isSnapshot = arguments.getBoolean(RuntimePlaybackConstants.INTENT_KEY_SNAPSHOT, false);
		testUID = bundleGetString(arguments, RuntimePlaybackConstants.INTENT_KEY_TEST_UID, null);
		playbackUID = bundleGetString(arguments, RuntimePlaybackConstants.INTENT_KEY_PLAYBACK_UID, null);
		deviceUID = bundleGetString(arguments, RuntimePlaybackConstants.INTENT_KEY_DEVICE_UID, null);
		isInDebugMode = arguments.getBoolean(RuntimePlaybackConstants.INTENT_KEY_DEBUG_MODE, false);
		// With no default given, getBoolean returns false when the key is absent, the same as the
		// explicit defaults above.
		isE2EEnabled = arguments.getBoolean(RuntimePlaybackConstants.INTENT_KEY_IS_E2E);
		
		// Every prefixed key with a String value becomes a process-wide system property.
		for (String key: arguments.keySet()) {
			
			
			if (key.startsWith(RuntimePlaybackConstants.RMOT_INTRUMENTATION_PREFIX)) {
				// getString returns null for values that are not Strings, such as boolean extras.
				// The key is still recorded in the map, but no property is set, because
				// System.setProperty rejects a null value.
				String value = arguments.getString(key);
				System.out.println("==> setting system property " + key + " to " + value);
				rmotFlagMap.put(key, value);
				if (value != null)
					System.setProperty(key, value);
			}
			else if (key.startsWith("rtw.")) {
				String value = arguments.getString(key);
				System.out.println("==> setting system property " + key + " to " + value);
				rtwFlagMap.put(key, value);
				if (value != null)
					System.setProperty(key, value);
				
			}
		}
		// This is a presence test only, so a value of "false" is non-null and still turns the
		// option on.
		isUseActionBarInDynamicFinding = (rmotFlagMap.get(RuntimePlaybackConstants.DYNAMIC_FINDING_USE_ACTION_BAR) != null);
	}


	/**
	 * Reflection lets the runner work whether or not the multidex library is on the classpath. A
	 * missing class is reported as normal; every other failure is printed and playback goes on
	 * without it.
	 */
	private void installMultiDexIfAvailable() {
		try {
			System.out.println("RMoTITR: INFO: about to invoke android.support.multidex.MultiDex.install(" + getTargetContext() + ")");
			@SuppressWarnings("rawtypes")
			Class multiDexClass = Class.forName("android.support.multidex.MultiDex");
			@SuppressWarnings("unchecked")
			Method m = multiDexClass.getMethod("install", new Class[] {Context.class});
			// install is a static method, so the first argument to invoke is ignored.
			m.invoke(multiDexClass, getTargetContext());
			System.out.println("RMoTITR: INFO: invoked android.support.multidex.MultiDex.install(" + getTargetContext() + ")");
		} catch (ClassNotFoundException e) {
			// no multi-dex
			System.out.println("RMoTITR: INFO: no android.support.multidex.MultiDex class; this app is probably not multi-dex");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bundle must be non-null, because containsKey is called on it directly.
	 */
	private String bundleGetString(Bundle argument, String key, String defaultval) {
		if(argument.containsKey(key)){
			return argument.getString(key);
		}
		return defaultval;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Returns the runner's own map rather than a copy, so changes made by callers are seen by
	 * later readers.
	 */
	public Map<String, String> getRmotFlagMap() {
		return rmotFlagMap;
	}


	/**
	 * Returns null when the argument was absent or did not hold a String.
	 */
	public String getWorkbenchUrl() {
		return rtwFlagMap.get("rtw.workbench.url");
	}


	public boolean isInDebugMode() {
		return isInDebugMode;
	}

	public String getLocale() {
		return locale;
	}

	/**
	 * Unboxing is safe here because the Boolean fields start non-null and are only ever assigned
	 * from primitive getBoolean results.
	 */
	public boolean isSlow() {
		return isSlow;
	}

	public boolean isSnapshot() {
		return isSnapshot;
	}

	public String getTestUID() {
		return testUID;
	}

	public String getPlaybackUID() {
		return playbackUID;
	}

	public String getDeviceUID() {
		return deviceUID;
	}

	public boolean isE2EEnabled() {
		return isE2EEnabled;
	}


	public boolean isUseActionBarInDynamicFinding() {
		return isUseActionBarInDynamicFinding;
	}

}
