package com.ibm.rational.test.lt.tn3270.testgen.recorder.ui;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.socket.ui.FileBrowserSelectionListener;
import com.ibm.rational.test.lt.testgen.socket.LogConstants;
import com.ibm.rational.test.lt.tn3270.testgen.Activator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public abstract class Tn3270PresettedApplicationWizardPage extends WizardPage
		implements ModifyListener {
	public static final String prefKeyRoot = "com.ibm.rational.test.lt.tn3270.testgen.recorder.ui.ApiWrapperRecorder"; //$NON-NLS-1$
	public static final int MAX_SESSIONS = 24;
	public static final String DELIMITER = "\n"; //$NON-NLS-1$
	private static final String PREF_KEY_SESSION_LOCATIONS = ".SessionsLocations"; //$NON-NLS-1$
	private static final String PREF_KEY_SESSION_USE = ".SessionsUse"; //$NON-NLS-1$

	private String prefKeySessionLocations;
	private String prefKeySessionUse;
	
	/*
	 * User abstract methods
	 */
	protected abstract String getBasePrefKey();
	protected abstract String[] getFilter();
	protected abstract String getDefaultSessionPath();
	protected abstract String getDisplayedText();

	// //////////////////////////////////////:
	// 
	// Class Constructors
	//
	// //////////////////////////////////////:

	public Tn3270PresettedApplicationWizardPage(String title, String description) {
		super(Tn3270PresettedApplicationWizardPage.class.getName());
		setTitle(title);
		setDescription(description);
		prefKeySessionLocations = new StringBuilder(prefKeyRoot)
				.append(getBasePrefKey()).append(PREF_KEY_SESSION_LOCATIONS)
				.toString();
		prefKeySessionUse = new StringBuilder(prefKeyRoot)
		.append(getBasePrefKey()).append(PREF_KEY_SESSION_USE)
		.toString();
	}

	// //////////////////////////////////////:
	// 
	// Class Attributes
	//
	// //////////////////////////////////////:

	/*
	 * Session File attributes
	 */
	/**
	 * List of the session path locations of the session.
	 */
	private String[] sessionLocationValues = new String[0];

	/** Checkbox controlling the session location group. */
	private Button useSessionCheck;

	/** Boolean storing whether the session location group should be opened. */
	private boolean sessionGroupState;

	/** Sub-composite for the session location. */
	private Composite sessionComposite;

	/** User-filled session name. */
	private Text sessionLocation;

	// //////////////////////////////////////:
	// 
	// Class Accessors
	//
	// //////////////////////////////////////:

	/**
	 * Returns the index of the given session location in the
	 * sessionLocationValues array.
	 * 
	 * @param sessionLocation
	 *            the session location whose index is to be found
	 * @return -1 if the location is missing in the sessionLocationValues array,
	 *         its index otherwise.
	 */
	private int indexOfSessionLocation(String sessionLocation) {
		for (int i = 0; i < sessionLocationValues.length; ++i)
			if (sessionLocation.equals(sessionLocationValues[i]))
				return i;
		return -1;
	}

	/**
	 * Saves the state of the page in the preferences.
	 * Saved settings are the session locations and whether a session file is used.
	 */
	public void saveSettings() {
		if (isControlCreated()) {
			final IPreferenceStore preferenceStore = Activator.getDefault()
					.getPreferenceStore();
			preferenceStore.setValue(prefKeySessionLocations,
					getCurrentSessionsLocations());
			preferenceStore.setValue(prefKeySessionUse,
					getUseSessionLocation());
		}
	}

	/**
	 * Returns a multi-line String containing the lasts started paths.
	 * 
	 * @return A multi-line String containing the lasts started paths.
	 */
	protected String getCurrentSessionsLocations() {
		StringBuffer sb = new StringBuffer();
		String currentSessionLocation = getCurrentSessionLocation();
		int index = indexOfSessionLocation(currentSessionLocation);
		sb.append(currentSessionLocation);
		sb.append(DELIMITER);
		for (int i = 0; i < sessionLocationValues.length && i < MAX_SESSIONS;
				++i)
			if (i != index) {
				sb.append(sessionLocationValues[i]);
				sb.append(DELIMITER);
			}
		return sb.toString();
	}

	/**
	 * Returns the default session usage from preferences.
	 * 
	 * @return the default session usage from preferences.
	 */
	private boolean getDefaultUseSession() {
		final String storedUseSession = Activator.getDefault()
				.getPreferenceStore().getString(prefKeySessionUse);
		if (storedUseSession != null && storedUseSession.length() > 0)
			return Boolean.parseBoolean(storedUseSession);
		return false;
	}

	/**
	 * Returns if a session file is to be used.
	 * 
	 * @return if a session file is to be used.
	 */
	protected boolean getUseSessionLocation() {
		if (useSessionCheck == null)
			return getDefaultUseSession();
		return sessionGroupState;
	}
	
	
	/**
	 * Returns the default session location from the preferences. On the first
	 * usage of the plugin, this is an empty string.
	 * 
	 * @return The default session location stored in preferences.
	 */
	private String getDefaultSessionLocation() {
		final String storedSessionLocations = Activator.getDefault()
				.getPreferenceStore().getString(prefKeySessionLocations);
		if (storedSessionLocations == null || storedSessionLocations.length() <= 0) {
			sessionLocationValues = new String[0];
			return ""; //$NON-NLS-1$
		}
		sessionLocationValues = storedSessionLocations.split(DELIMITER);
		return (sessionLocationValues.length > 0) ? sessionLocationValues[0] : ""; //$NON-NLS-1$
	}	
	

	// //////////////////////////////////////:
	// 
	// WizardPage API Methods
	//
	// //////////////////////////////////////:

	/**
	 * This methods is implementing the ModifyListener interface.
	 * 
	 * @param event
	 *            The notified event
	 */
	public void modifyText(ModifyEvent event) {
		setPageComplete(isUserDataValid());
	} // end modifyText()

	@Override
	public void createControl(Composite parent) {
		try {
			// ///////////////////////////////////////////////
			// Main composite of the page
			// ///////////////////////////////////////////////
			final Composite fullComposite = new Composite(parent, SWT.NONE);
			fullComposite.setFont(parent.getFont());
			GridLayout layout = new GridLayout(1, false);
			fullComposite.setLayout(layout);
			setControl(fullComposite);

			createSessionControl(fullComposite);

			// ///////////////////////////////////////////////
			// Other initializations
			// ///////////////////////////////////////////////
			// initialize the session location field
			if (sessionLocation != null)
				sessionLocation.setText(getDefaultSessionLocation());

			setPageComplete(isUserDataValid());

			PlatformUI
					.getWorkbench()
					.getHelpSystem()
					.setHelp(parent,
							"com.ibm.rational.test.lt.testgen.socket.krtw0020"); //$NON-NLS-1$
		} catch (Exception e) {
			Log.log(Activator.getDefault(),
					LogConstants.RPKG0070E_EXCEPTION_CREATE_CONTROL, e);
			e.printStackTrace();
		}
	} // end of createControl()

	private Group createSessionControl(Composite parent) {
		GridData data;
		
		// The main group
		final Group main = new Group(parent, SWT.NONE);
		main.setText(getDisplayedText());
		main.setLayout(new GridLayout(1, false));
		main.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// the check-box controlling using a session location or not
		useSessionCheck = new Button(main, SWT.CHECK);
		useSessionCheck.setText(Messages.USE_SESSION);
		data = new GridData(GridData.FILL_HORIZONTAL);
		useSessionCheck.setLayoutData(data);
		// Loading the default state of the check-box
		final String stored = Activator.getDefault().getPreferenceStore()
				.getString(prefKeySessionUse);
		if (stored.length() > 0)
			sessionGroupState = Boolean.parseBoolean(stored);
		else
			sessionGroupState = false;

		useSessionCheck.setSelection(sessionGroupState);
		useSessionCheck.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				sessionGroupState = !sessionGroupState;
				sessionComposite.setVisible(sessionGroupState);
				setPageComplete(isUserDataValid());
				if (sessionLocation != null) {
					sessionLocation.setFocus();
					sessionLocation.setSelection(0, sessionLocation.getText()
							.length());
				}
			}
		});
		
		// Composite grouping the SessionLocation related labels anc controls.
		final Composite composite = new Composite(main, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setVisible(sessionGroupState);
		sessionComposite = composite;

		// the Label of the session location
		final Label programLocationLabel = new Label(composite, SWT.WRAP);
		programLocationLabel.setText(Messages.SESSION_LOCATION);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		programLocationLabel.setLayoutData(data);

		// the Text of the session location
		sessionLocation = new Text(composite, SWT.SINGLE | SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 82;
		sessionLocation.setLayoutData(data);
		sessionLocation.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent event) {
				setPageComplete(isUserDataValid());
			}
		});

		// The button opening the file browser
		final Button browseProgramLocation = new Button(composite, SWT.NONE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		browseProgramLocation.setLayoutData(data);
		browseProgramLocation.setText(Messages.BROWSE);
		FileBrowserSelectionListener browser = new FileBrowserSelectionListener(
				sessionLocation,
				getFilter(),
				Messages.SESSION_BROWSER_MESSAGE) {

			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				setPageComplete(isUserDataValid());
			}
		};
		browser.setDefaultPath(getDefaultSessionPath());
		browseProgramLocation.addSelectionListener(browser);
		setPageComplete(isUserDataValid());
		return main;
	}

	// //////////////////////////////////////:
	// 
	// Utility methods
	//
	// //////////////////////////////////////:
	
	/**
	 * Gets the current session file path in the text box.
	 * Returns this session if this text box is ready.
	 * 
	 * @return the current session file path in the text box.
	 */
	private String getCurrentSessionLocation() {
		if (sessionLocation == null) {
			return getDefaultSessionLocation();
		}
		return sessionLocation.getText().trim();
	}

	/**
	 * Returns if the user data in the page is valid</br> It means, when a
	 * session file is used:
	 * <ul>
	 * <li>a session name is set</li>
	 * <li>the session file exists</li>
	 * </ul>
	 * 
	 * @return true if the user data is valid, false otherwise
	 */
	protected boolean isUserDataValid() {
		final String checkMsg = Tn3270WizardUtils.checkSessionFile(sessionGroupState, getCurrentSessionLocation());
		if(checkMsg != null) {
			setErrorMessage(checkMsg);
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	
	/**
	 * Save component state in a new client configuration set by the extending
	 * classes.
	 * 
	 * @param clientConfiguration
	 *            the top level configuration
	 */
	public void saveConfiguration(ClientConfiguration clientConfiguration) {
		if(getUseSessionLocation())
			clientConfiguration.setString("sessionFile", getCurrentSessionLocation()); //$NON-NLS-1$
	}

}
