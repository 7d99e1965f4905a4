/*
 * Copies test generation settings from the UI plugin's preference store once, in the constructor,
 * and serves them through the interface getters. Later changes to the store are not seen by an
 * existing instance.
 */
package com.ibm.rational.test.lt.testgen.core2.internal.config.rpt;

import com.ibm.rational.test.lt.testgen.core2.IC2ExtensionPreferences;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

public class TestgenCore2Preferences implements IC2ExtensionPreferences {
	/**
	 * These initial zeros and falses are always replaced in the constructor by the store's values,
	 * which fall back to the store's defaults for unset keys.
	 */
	private long minThink = 0;
	private long maxThink = 0;
	private long maxRespSize = 0;
	private boolean dcEnabled = false;
	private boolean vpPageTitleEnabled = false;
	private boolean vpRetCodeEnabled = false;
	private boolean vpRespSizeEnabled = false;
	private int vpRespTolerance = 0;
	
	public TestgenCore2Preferences() {
		// Construction depends on the UI plugin's shared instance and its preference store.
		IPreferenceStore pref = TestGenUIPlugin.getInstance().getPreferenceStore();
		minThink = pref.getLong("minThinkTime");
		maxThink = pref.getLong("maxThinkTime");
		maxRespSize = pref.getLong("maxResponseSize");
		dcEnabled = pref.getBoolean("autoDataCorrelation");
		vpPageTitleEnabled = pref.getBoolean("VPPageTitle");
		vpRetCodeEnabled = pref.getBoolean("VPReturnCode");
		vpRespSizeEnabled = pref.getBoolean("VPRespSize");
		// Tolerance is read as an int, unlike the long-valued sizes and think times; each key
		// literal must match the one the value was stored under.
		vpRespTolerance = pref.getInt("respTolerance");
	}
	
	public long getMinThink() {
		return minThink;
	}

	public long getMaxThink() {
		return maxThink;
	}

	public long getMaxRespSize() {
		return maxRespSize;
	}

	public boolean isAutoDCEnabled() {
		return dcEnabled;
	}

	public boolean isVPPageTitleEnabled() {
		return vpPageTitleEnabled;
	}
	
	public boolean isVPRetCodeEnabled() {
		return vpRetCodeEnabled;
	}
	
	public boolean isVPRespSizeEnabled() {
		return vpRespSizeEnabled;
	}

	public int getVPRespTolerance() {
		return vpRespTolerance;
	}
}
