package com.ibm.rational.test.lt.ui.citrix.preferences;

import com.ibm.rational.test.lt.ui.citrix.ContextIds;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference Page to display the Citrix recorder Preferences
 */
public class CitrixRecorderPreferencePage 
extends PreferencePage 
implements IWorkbenchPreferencePage {

	/**
	 * Assigned in createSnapshotPrefs. performDefaults and performOk dereference it, so both
	 * assume createContents has already run.
	 */
	private SnapshotComposite snapshot;

	/**
	 * Preference Page Constructor
	 */
	public CitrixRecorderPreferencePage() {
		super();
	}

	/**
	 * Create contents of the preference page
	 * @param parent
	 */
	@Override
	protected Control createContents(Composite parent) {
		Composite c = SWTUtils.createComposite(parent);
		
		createSnapshotPrefs(c);

		// Set the help
		UiCitrixPlugin.getWorkbenchHelpSystem().setHelp(getControl(), ContextIds.PREFS_RECORDER);
		return parent;

	}

	public void init(IWorkbench workbench) {
	}

	/**
	 * Restore the Default Settings when the user hits Restore Defaults
	 */
	@Override
	protected void performDefaults() {
		// The composite resets its own widgets from the default preferences. Stored values stay
		// unchanged until OK.
		snapshot.updateFromDefaultPreferences();
		super.performDefaults();
	}

	/**
	 * Set the Preferences when user hits OK
	 */
	@Override
	public boolean performOk() {
		snapshot.commitToPreferences();
		return super.performOk();
	}
	
    	/**
    	 * Overridable hook. An override must still assign snapshot, or Restore Defaults and OK
    	 * will fail on a null field.
    	 */
    	protected void createSnapshotPrefs(Composite parent) {
		snapshot = new SnapshotComposite(parent);		
	}
	
	

}
