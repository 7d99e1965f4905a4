/*
 * Registers default values for every call-graph preference key in the plugin's store. Most colors
 * are taken from SWT system colors of the default display, and the selection line width defaults
 * to 2. These defaults apply wherever no value has been stored. UIPrefs getters fall back to them,
 * and the preference page restores them on reset.
 */
package com.ibm.rational.testrt.ui.views.callgraph.preferences;

import com.ibm.rational.testrt.ui.views.callgraph.CallGraphPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class UIPrefsInitializer extends AbstractPreferenceInitializer {
	@Override
	public void initializeDefaultPreferences() {
		// This is the same store that UIPrefs and CallGraphPreferencePage use, so these defaults
		// are the values they see.
		IPreferenceStore store = CallGraphPlugin.getDefault().getPreferenceStore();

		// Node styling configuration
		PreferenceConverter.setDefault(store, UIPrefs.CG_FG_SELECTION, Display.getDefault().getSystemColor(SWT.COLOR_BLACK).getRGB());
		// Selection lines and text default to black, and the selection background defaults to
		// gray.
		PreferenceConverter.setDefault(store, UIPrefs.CG_TXT_SELECTION, Display.getDefault().getSystemColor(SWT.COLOR_BLACK).getRGB());
		store.setDefault(UIPrefs.CG_LINE_SELECTION, 2);
		PreferenceConverter.setDefault(store, UIPrefs.CG_BG_SELECTION, Display.getDefault().getSystemColor(SWT.COLOR_GRAY).getRGB());

		// Plain nodes use the system info (tooltip) colors, so their defaults follow the
		// platform's colors.
		PreferenceConverter.setDefault(store, UIPrefs.CG_BG_NODE, Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND).getRGB());
		PreferenceConverter.setDefault(store, UIPrefs.CG_FG_NODE, Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND).getRGB());
		PreferenceConverter.setDefault(store, UIPrefs.CG_TXT_NODE, Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND).getRGB());

		// Stubbed nodes default to a gray background and foreground with white text.
		PreferenceConverter.setDefault(store, UIPrefs.CG_BG_STUBBED, Display.getDefault().getSystemColor(SWT.COLOR_GRAY).getRGB());
		PreferenceConverter.setDefault(store, UIPrefs.CG_FG_STUBBED, Display.getDefault().getSystemColor(SWT.COLOR_GRAY).getRGB());
		PreferenceConverter.setDefault(store, UIPrefs.CG_TXT_STUBBED, Display.getDefault().getSystemColor(SWT.COLOR_WHITE).getRGB());

		// Highlighted nodes default to a cyan background with blue foreground and text.
		PreferenceConverter.setDefault(store, UIPrefs.CG_BG_HIGHLIGHT, Display.getDefault().getSystemColor(SWT.COLOR_CYAN).getRGB());
		PreferenceConverter.setDefault(store, UIPrefs.CG_FG_HIGHLIGHT, Display.getDefault().getSystemColor(SWT.COLOR_BLUE).getRGB());
		PreferenceConverter.setDefault(store, UIPrefs.CG_TXT_HIGHLIGHT, Display.getDefault().getSystemColor(SWT.COLOR_BLUE).getRGB());
	}
}
