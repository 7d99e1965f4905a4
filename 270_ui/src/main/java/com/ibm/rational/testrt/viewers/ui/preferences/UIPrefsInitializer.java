/*
 * Default values for every viewer preference area are written into the plugin's single preference
 * store. Each area's initializer gets the same store in turn, so all of their defaults sit side by
 * side in it.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.cvi.CVIPrefs;
import com.ibm.rational.testrt.viewers.ui.met.MetPrefs;
import com.ibm.rational.testrt.viewers.ui.pvi.PVIPrefs;
import com.ibm.rational.testrt.viewers.ui.qvi.QVIPrefs;
import com.ibm.rational.testrt.viewers.ui.rtx.RTXPrefs;
import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;
import com.ibm.rational.testrt.viewers.ui.xrd.XRDPrefs;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class UIPrefsInitializer extends AbstractPreferenceInitializer 
{
	public void initializeDefaultPreferences()
	{
		IPreferenceStore	store;

		// The pages and helpers in this package read from this same activator store, so defaults
		// put here are the ones they fall back to.
		store = TestRTViewerActivator.getDefault().getPreferenceStore();
		
		VPrefs.initializeDefaultPreferences(store);
		CVIPrefs.InitializeDefaultPreferences(store);
		PVIPrefs.InitializeDefaultPreferences(store);
		QVIPrefs.InitializeDefaultPreferences(store);
		RTXPrefs.InitializeDefaultPreferences(store);
		MetPrefs.InitializeDefaultPreferences(store);
		TPrefs.InitializeDefaultPreferences(store);
		XRDPrefs.InitializeDefaultPreferences(store);
	}
}
