/*
 * Holds the four terminal editor preference values in memory, keyed in the plugin's preference
 * store. Each getEditorPrefs call builds an independent instance: the constructor copies the
 * store's registered defaults, registers those same values as defaults again, then loads the
 * current stored values over them. Edits made through the setters stay local until save writes all
 * four back to the store, so another instance sees them only if it is created after that save.
 */
package com.ibm.rational.test.lt.tn3270.ui.prefs;

import com.ibm.rational.test.lt.tn3270.ui.Activator;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Enclosure for the preference values
 */
public class Tn3270EditorPrefs {
	
	/**
	 * Every key starts with this class's fully qualified name, so moving or renaming the class
	 * changes the keys and earlier stored values are no longer read.
	 */
	private static final String PREFIX = Tn3270EditorPrefs.class.getName();
	
	public static final String USE_CUSTOM_TEXT_FONT = PREFIX + ".useCustomTextFont"; //$NON-NLS-1$

	public static final String TERMINAL_SCREEN_FONT = PREFIX + ".terminalScreenFont"; //$NON-NLS-1$

	public static final String DISPLAY_COLORS = PREFIX + ".displayColors"; //$NON-NLS-1$

	public static final String INVERT_FOREGROUND_BACKGROUND = PREFIX + ".invertForegroundBackground"; //$NON-NLS-1$

	
	/**
	 * Returns a fresh instance on every call, so setters on one instance never affect another.
	 */
	public static Tn3270EditorPrefs getEditorPrefs() {
		return new Tn3270EditorPrefs();
	}
	
	private boolean useCustomTextFont;
	private String terminalScreenFont;
	private boolean displayColors;
	private boolean invertForegroundBackground;
	
	private Tn3270EditorPrefs() {
		setDefault();
		
		// Load from store
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		if( store!=null) {
			store.setDefault( USE_CUSTOM_TEXT_FONT, isUseCustomTextFont());
			store.setDefault( TERMINAL_SCREEN_FONT, getTerminalScreenFont());
			store.setDefault( DISPLAY_COLORS, isDisplayColors());
			store.setDefault( INVERT_FOREGROUND_BACKGROUND, isInvertForegroundBackground());
			// getBoolean and getString return the stored value, or the default registered above
			// when nothing is stored.
			load( store);
		}
	}
	
	/**
	 * Loads the values from the persistent store
	 */
	private void load( IPreferenceStore store) {
		setUseCustomTextFont( store.getBoolean( USE_CUSTOM_TEXT_FONT));
		setTerminalScreenFont( store.getString( TERMINAL_SCREEN_FONT));
		setDisplayColors( store.getBoolean( DISPLAY_COLORS));
		setInvertForegroundBackground( store.getBoolean( INVERT_FOREGROUND_BACKGROUND));
	}
	
	public void save() {
		// Save values in preference store
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue( USE_CUSTOM_TEXT_FONT, isUseCustomTextFont());
		store.setValue( TERMINAL_SCREEN_FONT, getTerminalScreenFont());
		store.setValue( DISPLAY_COLORS, isDisplayColors());
		store.setValue( INVERT_FOREGROUND_BACKGROUND, isInvertForegroundBackground());
	}
	
	/**
	 * Sets the values to their defaults
	 */
	public void setDefault() {
		// Set defaults from preference store
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Overwrites all four fields with the store's defaults and drops unsaved edits; the store
		// itself changes only when save is called.
		setUseCustomTextFont( store.getDefaultBoolean( USE_CUSTOM_TEXT_FONT));
		setTerminalScreenFont( store.getDefaultString( TERMINAL_SCREEN_FONT));
		setDisplayColors( store.getDefaultBoolean( DISPLAY_COLORS));
		setInvertForegroundBackground( store.getDefaultBoolean( INVERT_FOREGROUND_BACKGROUND));
	}

	public void setUseCustomTextFont( boolean useCustomTextFont) {
		this.useCustomTextFont = useCustomTextFont;
	}

	public boolean isUseCustomTextFont() {
		return useCustomTextFont;
	}

	public void setTerminalScreenFont( String terminalScreenFont) {
		this.terminalScreenFont = terminalScreenFont;
	}

	public String getTerminalScreenFont() {
		return terminalScreenFont;
	}

	public void setDisplayColors( boolean displayColors) {
		this.displayColors = displayColors;
	}

	public boolean isDisplayColors() {
		return displayColors;
	}

	public void setInvertForegroundBackground( boolean invertForegroundBackground) {
		this.invertForegroundBackground = invertForegroundBackground;
	}

	public boolean isInvertForegroundBackground() {
		return invertForegroundBackground;
	}
}
