/*
 * Registers the defaults for the four editor preference keys: no custom font, an empty font
 * string, colors shown and colors not inverted.
 */
package com.ibm.rational.test.lt.tn3270.ui.prefs;

import com.ibm.rational.test.lt.tn3270.ui.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 *   Tn3270Plugin defaults
 */
public class Tn3270PreferenceInitializer extends AbstractPreferenceInitializer {
	
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		store.setDefault( Tn3270EditorPrefs.USE_CUSTOM_TEXT_FONT, false);
		// An empty string means no custom font is stored.
		store.setDefault( Tn3270EditorPrefs.TERMINAL_SCREEN_FONT, ""); //$NON-NLS-1$
		store.setDefault( Tn3270EditorPrefs.DISPLAY_COLORS, true);
		store.setDefault( Tn3270EditorPrefs.INVERT_FOREGROUND_BACKGROUND, false);
	}
}
