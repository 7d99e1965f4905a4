/*
 * Recorder settings wizard page for TN3270 socket-API recording that puts up to two
 * terminal-emulator client kinds, PCom and Extra, ahead of the parent page's client kinds whenever
 * each emulator is found installed. indexOffset counts those extra entries: combo indexes below it
 * are emulator choices, which normalizeIndex maps to 2 (PCom) or 3 (Extra), while indexes at or
 * above it are shifted down and handed to the parent. For each emulator it builds a group with a
 * use-session checkbox and a session-file combo, validates that choice, and answers recorder data
 * keys such as program location and arguments from it. Recent session paths and checkbox states
 * are kept in the plugin preference store as newline-joined lists and boolean strings, read back
 * by setDefault and written by saveSettings.
 */
package com.ibm.rational.test.lt.tn3270.testgen.legacy.recorder.ui;

import com.ibm.rational.test.lt.recorder.socket.core.SckRecorderCst;
import com.ibm.rational.test.lt.recorder.socket.ui.FileBrowserSelectionListener;
import com.ibm.rational.test.lt.testgen.socket.legacy.recorder.ui.SckApiWrapperRecorderSettingsPage;
import com.ibm.rational.test.lt.tn3270.testgen.Activator;
import com.ibm.rational.test.lt.tn3270.testgen.recorder.internal.prereq.Tn3270PrequisiteValidatorExtra;
import com.ibm.rational.test.lt.tn3270.testgen.recorder.internal.prereq.Tn3270PrequisiteValidatorPcom;
import com.ibm.rational.test.lt.tn3270.testgen.recorder.ui.Messages;
import com.ibm.rational.test.lt.tn3270.testgen.recorder.ui.Tn3270WizardUtils;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;

@Deprecated
public class Tn3270ApiWrapperRecorderSettingsPage extends SckApiWrapperRecorderSettingsPage {

	/**
	 * Full preference keys, built in the constructor as prefKeyRoot plus the suffix constants
	 * below; a root "R" gives "R.SessionsLocationsPCom".
	 */
	private String prefKeySessionLocationsPCom;
	private String prefKeySessionLocationsExtra;
	public final static String PREF_KEY_SESSION_LOCATIONS_PCOM = ".SessionsLocationsPCom"; //$NON-NLS-1$
	public final static String PREF_KEY_SESSION_LOCATIONS_EXTRA = ".SessionsLocationsExtra"; //$NON-NLS-1$
	/**
	 * Caps how many entries of the remembered list are written back after the current path in
	 * getCurrentSessionsLocations*, so up to 25 lines are stored.
	 */
	public final static int MAX_SESSIONS = 24;

	private String prefKeySessionUsePCom;
	private String prefKeySessionUseExtra;
	public final static String PREF_KEY_SESSION_USE_PCOM = ".SessionsUsePCom"; //$NON-NLS-1$
	public final static String PREF_KEY_SESSION_USE_EXTRA = ".SessionsUseExtra"; //$NON-NLS-1$
	
	/**
	 * Probed once per page instance during field initialization, before the constructor body runs;
	 * these flags decide which emulator entries, groups and paths exist.
	 */
	private boolean isPComInstalled = Tn3270PrequisiteValidatorPcom.isPcomInstalled();
	private boolean isExtraInstalled = Tn3270PrequisiteValidatorExtra.isExtraInstalled();
	private String pcomPath = null;
	/**
	 * Program run for PCom when no session file is used; pcomPath is used instead when a non-empty
	 * session is enabled.
	 */
	private String pcsfePath = null;
	private String extraPath = null;
	private Group pcomControl = null;
	private Group extraControl = null;
	
	/**
	 * Slot 0 belongs to PCom and slot 1 to Extra, here and in the other two-slot arrays; a null
	 * checkbox means the controls are not built yet.
	 */
	private Button[] useSessionCheck = new Button[2];

	/**
	 * Number of installed emulators, 0 to 2, which equals the count of entries addClientKind puts
	 * before the parent's client kinds.
	 */
	public int indexOffset = 0;
	
	/**
	 * Only calls getDefaultSessionPathPCom and discards the result.
	 */
	public static void main(String[] args) { 
		Tn3270WizardUtils.getDefaultSessionPathPCom();
	}
	
	/**
	 * Constructor
	 * @param title
	 *            The title, as required by WizardPage.
	 * @param description
	 *            The description, as required by WizardPage.
	 * @param prefKeyRoot
	 *            The preference key.
	 */
	protected Tn3270ApiWrapperRecorderSettingsPage(IGenericRecorderWizard wizard,
			                                String title,
			                                String description,
			                                String prefKeyRoot) {
		// Each installed emulator resolves its executable paths and adds one to indexOffset; with
		// both installed the combo reads PCom, Extra, then the parent kinds, so indexOffset is 2.
		super(wizard, title, description, prefKeyRoot);
		prefKeySessionLocationsPCom = prefKeyRoot + PREF_KEY_SESSION_LOCATIONS_PCOM;
		prefKeySessionLocationsExtra = prefKeyRoot + PREF_KEY_SESSION_LOCATIONS_EXTRA;
		prefKeySessionUsePCom = prefKeyRoot + PREF_KEY_SESSION_USE_PCOM;
		prefKeySessionUseExtra = prefKeyRoot + PREF_KEY_SESSION_USE_EXTRA;		
		if (isPComInstalled){
			pcomPath = Tn3270WizardUtils.getPcomExeCommand();
			pcsfePath = Tn3270WizardUtils.getPcomRealExeLocation(false);
			indexOffset++;
		}
		if(isExtraInstalled){
			extraPath = Tn3270WizardUtils.getExtraExeCommand();
			indexOffset++;
		}
	}

	/**
	 * Maps an emulator combo index to the code 2 for PCom or 3 for Extra: index 0 is PCom when it
	 * is installed, otherwise Extra, and index 1 can only be Extra since PCom comes first. Any
	 * other index is returned unchanged, e.g. 4 stays 4.
	 */
	public int normalizeIndex(int idx)
	{
		if (idx == 0)
			if (isPComInstalled)
				return 2;
			else
				return 3;
		else if (idx == 1)
			return 3;
		return idx;
	}
	/**
	 * Answers one recorder data key for the current combo selection. The protocol name is always
	 * "Tn3270", the client kind comes from CLIENT_KIND_IDS shifted by indexOffset (entry 0 for
	 * emulator choices), and KEY_PCOM_OR_EXTRA_PARAMETER is "true" only for an emulator. Other
	 * keys go to the parent for non-emulator choices; for emulators, location, arguments, console,
	 * session use and working directory are derived from the group state.
	 */
	public String getRecorderData(String key){
		if (key.equals("SCK_API_PROTOCOL_NAME")) //$NON-NLS-1$
			return "Tn3270"; // the tn3270 recorder is working with SCKAPI //$NON-NLS-1$
		int idx = getSelectionIndex();
		if (key.equals("SCK_API_CLIENT_KIND")) { //$NON-NLS-1$
			// For example, with indexOffset 2 and selection 3 this returns CLIENT_KIND_IDS[1].
			if (idx >= indexOffset)
				return SckRecorderCst.CLIENT_KIND_IDS[idx - indexOffset];
			return SckRecorderCst.CLIENT_KIND_IDS[0];
		}
		else if (key.equals("KEY_PCOM_OR_EXTRA_PARAMETER")) //$NON-NLS-1$
			if (idx >= indexOffset)
				return "false"; //$NON-NLS-1$
			else
				return "true"; //$NON-NLS-1$
		else if (idx >= indexOffset)
			return super.getRecorderData(key);
		else if (key.equals("SCK_API_PROGRAM_LOCATION")) //$NON-NLS-1$
			switch(normalizeIndex(idx)) {
			// PCom launches pcsfePath unless session use is on and the combo holds a non-empty
			// path, in which case pcomPath runs with that session.
			case 2:
				if(getCurrentSessionLocationPCom() == null || getCurrentSessionLocationPCom().length() == 0 || !getUseSessionLocationPCom())
					return pcsfePath;
				return pcomPath;
			case 3:
				return extraPath;
			default:
				return null;
			}
		else if (key.equals("SCK_API_ARGUMENTS")) //$NON-NLS-1$
			switch(normalizeIndex(idx)){
			// The session path becomes the argument, or an empty string when the checkbox is off,
			// so no session is passed.
			case 2:
				if (!getUseSessionLocationPCom())
					return new String();
				return getCurrentSessionLocationPCom();
			case 3:
				if (!getUseSessionLocationExtra())
					return new String();
				return getCurrentSessionLocationExtra();
			default:
				return null;
			}
		else if (key.equals("SCK_API_USE_CONSOLE")) //$NON-NLS-1$
			return "false"; //$NON-NLS-1$
		else if (key.equals("SCK_API_USE_SESSION")) //$NON-NLS-1$
			switch(normalizeIndex(idx)){
			case 2:
				return Boolean.toString(getUseSessionLocationPCom());
			case 3:
				return Boolean.toString(getUseSessionLocationExtra());
			}
		else if (key.equals("SCK_API_WORKING_DIRECTORY")) //$NON-NLS-1$
			return "";
		// Keys not matched above fall back to the parent, even for emulator selections.
		return super.getRecorderData(key);
	}

	/**
	 * Saves the data into its default store. The instance data would be saved
	 * to the preferences.
	 */
	public void saveSettings() {
		// Preferences are written only when the page's controls exist, because the values are read
		// from the combos and the session state.
		super.saveSettings();
		if (isControlCreated()) {
			IPreferenceStore _store = Activator.getDefault()
					.getPreferenceStore();
			_store.setValue(prefKeySessionLocationsPCom, getCurrentSessionsLocationsPCom());
			_store.setValue(prefKeySessionLocationsExtra, getCurrentSessionsLocationsExtra());

			_store.setValue(prefKeySessionUsePCom, getUseSessionLocationPCom());
			_store.setValue(prefKeySessionUseExtra, getUseSessionLocationExtra());
		}
	}

	/**
	 * Returns the sessions locations to be stored. It contains
	 * every locations entered in the combo, last location first.
	 * @return Returns the sessions locations to be stored
	 */
	private String getCurrentSessionsLocationsPCom() {
		// Builds the stored list with the current path first, then the remembered paths in order,
		// skipping the one equal to the current; e.g. current "b" and list a, b, c give b, a, c,
		// each followed by a newline. Relies on sessionsLocationsPCom being filled by
		// getDefaultSessionLocationPCom, which setDefault or the fallback in
		// getCurrentSessionLocationPCom calls first.
		StringBuffer sb = new StringBuffer();
		String currentSessionLocation = getCurrentSessionLocationPCom();
		int index = indexOfSessionLocationPCom(currentSessionLocation);
		sb.append(currentSessionLocation);
		sb.append("\n"); //$NON-NLS-1$
		for(int i = 0 ; (i < sessionsLocationsPCom.length) && (i < MAX_SESSIONS); i++)
			if ( i != index){
				sb.append(sessionsLocationsPCom[i]);
				sb.append("\n"); //$NON-NLS-1$
			}
		return sb.toString();
	}

	/**
	 * Returns the sessions locations to be stored. It contains
	 * every locations entered in the combo, last location first.
	 * @return Returns the sessions locations to be stored
	 */
	private String getCurrentSessionsLocationsExtra() {
		// Same ordering as the PCom list, over sessionsLocationsExtra.
		StringBuffer sb = new StringBuffer();
		String currentSessionLocation = getCurrentSessionLocationExtra();
		int index = indexOfSessionLocationExtra(currentSessionLocation);
		sb.append(currentSessionLocation);
		sb.append("\n"); //$NON-NLS-1$
		for(int i = 0 ; (i < sessionsLocationsExtra.length) && (i < MAX_SESSIONS); i++)
			if ( i != index){
				sb.append(sessionsLocationsExtra[i]);
				sb.append("\n"); //$NON-NLS-1$
			}
		return sb.toString();
	}

	/**
	 * Returns the index of the sessionLoaction in the sessionsLocations table
	 */
	private int indexOfSessionLocationPCom(String sessionLocation) {
		// Exact, case-sensitive match; -1 when absent means no entry is skipped while the list is
		// rebuilt.
		for(int i = 0; i < sessionsLocationsPCom.length; i++)
			if(sessionLocation.equals(sessionsLocationsPCom[i]))
				return i;
		return -1;
	}

	/**
	 * Returns the index of the sessionLoaction in the sessionsLocations table
	 */
	private int indexOfSessionLocationExtra(String sessionLocation) {
		for(int i = 0; i < sessionsLocationsExtra.length; i++)
			if(sessionLocation.equals(sessionsLocationsExtra[i]))
				return i;
		return -1;
	}

	/**
	 * Gets the current session loaction path.
	 * @return The current location.
	 */
	private String getCurrentSessionLocationPCom() {
		// Uses the trimmed combo text once the combo exists; otherwise the first stored path,
		// which also reloads sessionsLocationsPCom from preferences.
		if ((null != sessionLocation) 
			&& (sessionLocation.length == 2)
			&& (null != sessionLocation[0])) {
			return sessionLocation[0].getText().trim();
		}
		return getDefaultSessionLocationPCom();
	}

	/**
	 * Extra counterpart, reading combo slot 1.
	 */
	private String getCurrentSessionLocationExtra() {
		if ((null != sessionLocation) 
			&& (sessionLocation.length == 2)
			&& (null != sessionLocation[1])) {
			return sessionLocation[1].getText().trim();
		}
		return getDefaultSessionLocationExtra();
	}
	
	/**
	 * Order matters: the emulator entries come first so their indexes sit below indexOffset, with
	 * PCom before Extra as normalizeIndex assumes.
	 */
	protected void addClientKind() {
		if (isPComInstalled)
			clientKind.add(Messages.CLIENT_KIND_PCOM);
		if (isExtraInstalled)
			clientKind.add(Messages.CLIENT_KIND_EXTRA);
		super.addClientKind();
	}


	private Combo sessionLocation[] = new Combo[2];
	
	/**
	 * An empty stored value means false; any text other than "true" in any case also parses to
	 * false.
	 */
	private boolean getDefaultUseSessionPcom() {
		String storedUseSession = Activator.getDefault()
			.getPreferenceStore().getString(prefKeySessionUsePCom);
		if ((null != storedUseSession) && (storedUseSession.length() > 0))
			return Boolean.parseBoolean(storedUseSession);
		return false;
	}

	private boolean getDefaultUseSessionExtra() {
		String storedUseSession = Activator.getDefault()
			.getPreferenceStore().getString(prefKeySessionUseExtra);
		if ((null != storedUseSession) && (storedUseSession.length() > 0))
			return Boolean.parseBoolean(storedUseSession);
		return false;
	}

	/**
	 * Before the checkbox exists the stored preference is the answer; afterwards
	 * sessionGroupState, toggled by the checkbox listener, is.
	 */
	private boolean getUseSessionLocationPCom() {
		if(useSessionCheck[0] == null)
			return getDefaultUseSessionPcom();
		return sessionGroupState[0];
	}

	private boolean getUseSessionLocationExtra() {
		if(useSessionCheck[1] == null)
			return getDefaultUseSessionExtra();
		return sessionGroupState[1];
	}

	private Composite[] sessionComposite = new Composite[2];
	
	private boolean[] sessionGroupState = new boolean[2];

	private String[] sessionsLocationsPCom;
	private String[] sessionsLocationsExtra;

	/**
	 * Builds one emulator group: a use-session checkbox over a three-column row of label, session
	 * combo and browse button, hidden while the checkbox is off. idx selects the array slots and
	 * preference key, filter limits the file dialog and defaultPath seeds it; the passed data is
	 * replaced. The combo items are left empty here and filled by setDefault.
	 */
	private Group createSessionControl(Composite parent, GridData data, String title, final String[] filter, final int idx, final String defaultPath) {
		Group main = new Group(parent, SWT.NULL);
		main.setText(title);
		main.setLayout(new GridLayout(1, false));
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		useSessionCheck[idx] = new Button(main, SWT.CHECK);
		useSessionCheck[idx].setText(Messages.USE_SESSION);
		data = new GridData(GridData.FILL_HORIZONTAL);
		
		useSessionCheck[idx].setLayoutData(data);
		String stored = null;
		if(idx == 0)
			stored = Activator.getDefault().getPreferenceStore().getString(prefKeySessionUsePCom);
		else
			stored = Activator.getDefault().getPreferenceStore().getString(prefKeySessionUseExtra);
		// Seeds the toggle state from preferences; the checkbox selection is set to match because
		// the listener flips this flag instead of reading the button.
		if (stored.length() > 0)
			sessionGroupState[idx] = Boolean.parseBoolean(stored);
		else
			sessionGroupState[idx] = false;
		useSessionCheck[idx].setSelection(sessionGroupState[idx]);
		useSessionCheck[idx].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Toggling shows or hides the location row and revalidates, since validation
				// depends on whether a session is used.
				sessionGroupState[idx] = !sessionGroupState[idx];
				sessionComposite[idx].setVisible(sessionGroupState[idx]);
				setPageComplete(isUserDataValid());
			}
		});

		
		Composite composite = new Composite(main, SWT.NULL);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setVisible(sessionGroupState[idx]);
		sessionComposite[idx] = composite;
		
		Label programLocationLabel = new Label(composite, SWT.WRAP);
		programLocationLabel.setText(Messages.SESSION_LOCATION);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		programLocationLabel.setLayoutData(data);

		
		sessionLocation[idx] = new Combo(composite, SWT.DROP_DOWN);
		sessionLocation[idx].setVisibleItemCount(7);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 82;
		
		sessionLocation[idx].setLayoutData(data);
		
		// Any edit to the path revalidates so the page's completion state follows the text.
		sessionLocation[idx].addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setPageComplete(isUserDataValid());
			}
		});
		
		Button browseProgramLocation = new Button(composite, SWT.NONE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		browseProgramLocation.setLayoutData(data);
		browseProgramLocation.setText(Messages.BROWSE);
		
		FileBrowserSelectionListener browser = new FileBrowserSelectionListener(sessionLocation[idx], filter,
				Messages.SESSION_BROWSER_MESSAGE){
			// Runs the parent's file dialog handling first, then revalidates against the combo's
			// current text.
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				Tn3270ApiWrapperRecorderSettingsPage.this.setPageComplete(Tn3270ApiWrapperRecorderSettingsPage.this.isUserDataValid());
			}
		};
		
		browser.setDefaultPath(defaultPath);
		browseProgramLocation.addSelectionListener(browser);		

        // Updates completion once the controls exist.
        setPageComplete(isUserDataValid());

        return main;
	}
	

    /**
     * Refills each existing combo with the stored paths and shows the most recent one; the default
     * lookup runs before setItems because it is what loads the array.
     */
    protected void setDefault() {
    	super.setDefault();
    	if (sessionLocation[0] != null) {
    		String defaultPCom = getDefaultSessionLocationPCom();
    		sessionLocation[0].setItems(sessionsLocationsPCom);
    		sessionLocation[0].setText(defaultPCom);
    	}
    	if (sessionLocation[1] != null) {
    		String defaultExtra = getDefaultSessionLocationExtra();
    		sessionLocation[1].setItems(sessionsLocationsExtra);
    		sessionLocation[1].setText(defaultExtra);
    	}
    }

    /**
     * Splits the stored newline-joined list into sessionsLocationsPCom and returns its first
     * entry; with nothing stored the list becomes empty and "" is returned.
     */
    private String getDefaultSessionLocationPCom() {
        String storedSessionLocationsPCom = Activator.getDefault()
            .getPreferenceStore().getString(prefKeySessionLocationsPCom);
        if ((null != storedSessionLocationsPCom)
            && (storedSessionLocationsPCom.length() > 0)) {
            sessionsLocationsPCom = storedSessionLocationsPCom.split("\n"); //$NON-NLS-1$
            return (sessionsLocationsPCom.length > 0) ? sessionsLocationsPCom[0] : "";
        } else {
        	sessionsLocationsPCom = new String[0];
            return ""; //$NON-NLS-1$
        }
    }
    
    private String getDefaultSessionLocationExtra() {
        String storedSessionLocationsExtra = Activator.getDefault()
            .getPreferenceStore().getString(prefKeySessionLocationsExtra);
        if ((null != storedSessionLocationsExtra)
            && (storedSessionLocationsExtra.length() > 0)) {
        	sessionsLocationsExtra = storedSessionLocationsExtra.split("\n"); //$NON-NLS-1$
            return (sessionsLocationsExtra.length > 0) ? sessionsLocationsExtra[0] : "";
        } else {
        	sessionsLocationsExtra = new String[0];
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * Groups are created only for installed emulators; otherwise the combo slot is cleared so the
     * location getters fall back to preferences. PCom browses *.ws files and Extra *.edp files.
     */
    protected void addStackedPages(Composite mapstackComposite, GridData data) {
    	super.addStackedPages(mapstackComposite, data);
    	if(isPComInstalled)
    		pcomControl = createSessionControl(mapstackComposite, data, Messages.CLIENT_KIND_PCOM, new String[] { "*.ws" }, 0, Tn3270WizardUtils.getDefaultSessionPathPCom());
    	else 
    		sessionLocation[0] = null;
    	if(isExtraInstalled)
    		extraControl = createSessionControl(mapstackComposite, data, Messages.CLIENT_KIND_EXTRA, new String[] { "*.edp" }, 1, Tn3270WizardUtils.getDefaultSessionPathExtra());
    	else 
    		sessionLocation[1] = null;
    }

	/**
	 * Parent kinds are checked with the index shifted by indexOffset. For an emulator, a non-null
	 * checkInstall message is shown and fails the page; otherwise checkSessionFile judges the
	 * session flag and path, its message is shown (null clears it) and the page is valid only when
	 * it is null.
	 */
	protected boolean isUserDataValid(int index) {
		if(index >= indexOffset)
			return super.isUserDataValid(index - indexOffset);
		
		String checkMsg = checkInstall();
		if (checkMsg != null) {
			setErrorMessage(checkMsg);
			return false;
		}
		
		String errorMsg = null;
		switch(normalizeIndex(index))
		{
		case 2:
			errorMsg = Tn3270WizardUtils.checkSessionFile(sessionGroupState[0], getCurrentSessionLocationPCom());
			setErrorMessage(errorMsg);
			if (errorMsg == null)
				return true;
			return false;
		case 3:
			errorMsg = Tn3270WizardUtils.checkSessionFile(sessionGroupState[1], getCurrentSessionLocationExtra());
			setErrorMessage(errorMsg);
			if (errorMsg == null)
				return true;
			return false;
		}
		return false;
		
	}

	/**
	 * Parent kinds map to the parent's control at the shifted index; when that yields null or the
	 * choice is an emulator, normalizeIndex picks the PCom or Extra group.
	 */
	protected Control getControlForIndex(int index) {
		Control control = null;
		if(index >= indexOffset)
			control = super.getControlForIndex(index - indexOffset);
		if(control == null)
			switch(normalizeIndex(index))
			{
			case 2:
				return pcomControl;
			case 3:
				return extraControl;
			}
		return control;
	}
}
