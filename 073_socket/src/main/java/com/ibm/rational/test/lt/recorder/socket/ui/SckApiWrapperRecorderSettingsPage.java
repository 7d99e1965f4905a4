package com.ibm.rational.test.lt.recorder.socket.ui;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;
import com.ibm.rational.test.lt.recorder.socket.core.SckRecorderCst;
import com.ibm.rational.test.lt.recorder.socket.installer.SckInstallerUtil;
import com.ibm.rational.test.lt.recorder.socket.utils.SckApiWrapperRecorderClientHelperAdapter;
import com.ibm.rational.test.lt.recorder.socket.utils.SckLaunchUtil;
import com.ibm.rational.test.lt.recorder.socket.utils.SckWindowsRegistryUtil;

import java.io.File;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.tptp.test.internal.recorder.ui.wizards.NewRecordingWizardPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("restriction")
public class SckApiWrapperRecorderSettingsPage extends WizardPage implements
		IGenericRecorderPage, ModifyListener {

	// Preference keys (not static because the ID of this class may be
	// different)
	private String prefKeyClientKind;
	private static final String PREF_KEY_SCK_CLIENT_KIND = ".SckApiClientKind"; //$NON-NLS-1$
	private String prefKeyProgramsLocations;
	private static final String PREF_KEY_PROGRAMS_LOCATIONS = ".ProgramsLocations"; //$NON-NLS-1$
	private String prefKeyWorkingDirectories;
	private static final String PREF_KEY_WORKING_DIRECTORIES = ".WorkingDirectories"; //$NON-NLS-1$
	private String prefKeyProgramsArguments;
	private static final String PREF_KEY_PROGRAMS_ARGUMENTS = ".ProgramsArguments"; //$NON-NLS-1$
	
	private String prefKeyUseConsole;
	private static final String PREF_KEY_SCK_API_CONSOLE = ".SckApiConsole";		 //$NON-NLS-1$
	
	private String prefKeyApiLaunchConfig;
	private static final String PREF_KEY_API_LAUNCH_CONF  = ".ApiApplicationLaunchConfiguration";		 //$NON-NLS-1$
	
	// Delimiter used in preferences
	public static final String DELIMITER = "\n"; //$NON-NLS-1$
	
	// Maximum number of different programs saved in preferences
	private static final int MAX_PROGRAMS = 24;

	// Widgets
	protected Combo clientKind;
	private Group externalAppDetails;
	private Composite javaAppDetails;
	private StackLayout stackLayout = null;
	private Combo programLocation;
	private Text workingDirectory;
	private Text programArguments;
	private Button useConsole;
		
	/**
	 * These are parallel lists loaded from preferences by the getDefault methods, index 0 being
	 * the most recently used program.
	 */
	private String[] programsLocations;
	private String[] workingDirectories;
	private String[] programsArguments;
	private String[] useConsoles;
	
	private TreeViewer clientAppliTreeViewer;
	
	/**
	 * Stays true only during the first validation in createControl, so an untouched page does not
	 * open with an error. Install and platform errors are shown even then.
	 */
	private boolean firstValidation = true;

	/**
	 * Instantiates a new SckApiWrapperRecorderSettingsPage
	 * @param wizard the generic recorder wizard
	 * @param title the page's title
	 * @param description the page's description
	 * @param prefKeyRoot the identifier used to save and find user values
	 */
	protected SckApiWrapperRecorderSettingsPage(IGenericRecorderWizard wizard,
			String title, String description, String prefKeyRoot) {
		// The page name is the id of this class
		super(SckApiWrapperRecorderSettingsPage.class.getName());
		// The prefKeyRoot prefix keeps the stored values of different wizards using this page
		// apart.
		setWizard(wizard);
		this.setTitle(title);
		this.setDescription(description);
		
		// Set preference keys
		this.prefKeyClientKind = prefKeyRoot + PREF_KEY_SCK_CLIENT_KIND;
		this.prefKeyProgramsLocations = prefKeyRoot + PREF_KEY_PROGRAMS_LOCATIONS;
		this.prefKeyWorkingDirectories = prefKeyRoot + PREF_KEY_WORKING_DIRECTORIES;
		this.prefKeyProgramsArguments = prefKeyRoot + PREF_KEY_PROGRAMS_ARGUMENTS;
		this.prefKeyUseConsole = prefKeyRoot + PREF_KEY_SCK_API_CONSOLE;
		this.prefKeyApiLaunchConfig = prefKeyRoot + PREF_KEY_API_LAUNCH_CONF;
	}

	public void createControl(Composite parent) {

		try {
			final Composite fullComposite = new Composite(parent, SWT.NONE);
			fullComposite.setFont(parent.getFont());

			// Layout
			fullComposite.setLayout(new GridLayout(1, false));

			setControl(fullComposite);
			
			// Choose the client kind
			Label clientKindLabel = new Label(fullComposite, SWT.WRAP);
			clientKindLabel.setText(Messages.CHOOSE_CLIENT_KIND);
			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			clientKindLabel.setLayoutData(data);
			clientKind = new Combo(fullComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
			addClientKind();
			data = new GridData(GridData.FILL_HORIZONTAL);
			clientKind.setLayoutData(data);
			clientKind.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					updateStackTop();
					setPageComplete(isUserDataValid());
				}
			});
			
			// Composite used to allow to display several controls
			final Composite stackComposite = new Composite(fullComposite, SWT.NONE);
			stackComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL	| GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL));
			stackLayout = new StackLayout();
			stackComposite.setLayout(stackLayout);
			// Add controls to the stacked layout
			addStackedPages(stackComposite, data);

			// Set default values
			setDefault();
			
			// Update page status without showing error messages on the first validation
			setPageComplete(isUserDataValid());
			// From here on, validation reports errors for missing or invalid input.
			firstValidation = false;
			
			// These listeners are added only after setDefault. Otherwise filling the defaults
			// would fire modifyText and overwrite the working directory, arguments and console
			// with a remembered program's values.
			programLocation.addModifyListener(this);
			workingDirectory.addModifyListener(this);
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.lt.recorder.socket.krtw0020"); //$NON-NLS-1$
			
		} catch (Exception e) {
			
			Log.log(Activator.getDefault(), LogConstants.RPKF0070E_EXCEPTION_CREATE_CONTROL, e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds elements in the client kind list
	 */
	protected void addClientKind()
	{
		// The order here defines the indices used by getControlForIndex, isUserDataValid and
		// SckRecorderCst.CLIENT_KIND_IDS. A subclass that changes this list must keep them in
		// step.
		this.clientKind.add(Messages.CLIENT_KIND_EXTERNAL_APPLICATION); // External application 0
		this.clientKind.add(Messages.CLIENT_KIND_JAVA_LAUNCH_CONFIGURATION); // Java Launch Configuration 1
	}

	/**
	 * Adds all the controls needed to configure the recording client
	 * @param parent the composite used to contains all the controls
	 * @param data the Gridata to use for position the controls
	 */
	protected void addStackedPages(Composite parent, final GridData data) {
		createExtApplicationControl(parent, data);
		createJavaAppControl(parent, data);
	}
	
	/**
	 * Creates the controls used for a java client application
	 * @param parent the composite used to contain all the controls
	 * @param data the GridData used to position the controls
	 */
	private void createJavaAppControl(Composite parent, GridData data)
	{
		javaAppDetails = new Composite(parent, SWT.NONE);
				
		javaAppDetails.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL));
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginWidth = 0;
		javaAppDetails.setLayout(gridLayout);
		
		clientAppliTreeViewer = new TreeViewer(javaAppDetails, SWT.SINGLE | SWT.BORDER);
		
		//Set the content provider. This is used to resolve the tree structure
		clientAppliTreeViewer.setContentProvider(new SckLaunchUtil.LaunchTreeContentProvider());

		//Set the label provider. This is used to resolve the text and image for each item
		clientAppliTreeViewer.setLabelProvider(new SckLaunchUtil.LaunchTreeLabelProvider());
		
		//Initially, set the manager as the input.
		clientAppliTreeViewer.setInput(DebugPlugin.getDefault().getLaunchManager());
		
		//Expand the first level of the tree so that more is initially shown.
		clientAppliTreeViewer.expandToLevel(2);
		
		GridData gridData = new GridData (SWT.FILL, SWT.FILL, true, true);
		clientAppliTreeViewer.getControl().setLayoutData( gridData );
		
		clientAppliTreeViewer.getTree().addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}

			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isUserDataValid());
			}});
	}
	
	/**
	 * Creates the controls used for an external application
	 * @param parent the composite used to contain all the controls
	 * @param data the GridData used to position the controls
	 */
	private void createExtApplicationControl(Composite parent, GridData data)
	{
		externalAppDetails = new Group(parent, SWT.NONE);
		// Gets the multiple programs management frame label
		externalAppDetails.setText(Messages.EXTERNAL_APPLICATION_GROUP);
		// Layout
		externalAppDetails.setLayout(new GridLayout(3, false));

		// Set this container at the right place
		externalAppDetails.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL));

		// Choose the program location
		Label programLocationLabel = new Label(externalAppDetails, SWT.WRAP);
		programLocationLabel.setText(Messages.PROGRAM_LOCATION);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		programLocationLabel.setLayoutData(data);
		programLocation = new Combo(externalAppDetails, SWT.DROP_DOWN);		
		programLocation.setVisibleItemCount(7);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 82;
		programLocation.setLayoutData(data);
		// Browse button
		Button browseProgramLocation = new Button(externalAppDetails, SWT.NONE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		browseProgramLocation.setLayoutData(data);
		// Update combos according to browse result
		browseProgramLocation.setText(Messages.BROWSE);
		browseProgramLocation.addSelectionListener(
			new FileBrowserSelectionListener(programLocation,
				new String[] {"*.exe", "*.com", "*.bat"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				Messages.PROGRAM_BROWSER_MESSAGE)
		);

		// Choose the working directory
		Label workingDirectoryLabel = new Label(externalAppDetails, SWT.WRAP);
		workingDirectoryLabel.setText(Messages.WORKING_DIRECTORY);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		workingDirectoryLabel.setLayoutData(data);
		workingDirectory = new Text(externalAppDetails, SWT.SINGLE | SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		// Adjust the minimum width that the widget can have
		data.widthHint = 82;
		workingDirectory.setLayoutData(data);
		// Browse button
		Button browseWorkingDirectory = new Button(externalAppDetails, SWT.NONE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		browseWorkingDirectory.setLayoutData(data);
		// Update combos according to browse result
		browseWorkingDirectory.setText(Messages.BROWSE);
		browseWorkingDirectory.addSelectionListener(new DirectoryBrowserSelectionListener(
				workingDirectory, Messages.WD_BROWSER_MESSAGE));
		
		// Choose the program arguments
		Label argumentsLabel = new Label(externalAppDetails, SWT.WRAP);
		argumentsLabel.setText(Messages.PROGRAM_ARGUMENTS);
		data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
		argumentsLabel.setLayoutData(data);
		programArguments = new Text(externalAppDetails, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.WRAP);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 2;
		data.widthHint = 270;
		data.heightHint = 89;
		programArguments.setLayoutData(data);

		// Layout filler
		new Label(externalAppDetails, SWT.NONE);
		// Use console
		useConsole = new Button(externalAppDetails, SWT.CHECK);
		useConsole.setText(Messages.USE_CONSOLE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		useConsole.setLayoutData(data);
	}


	/**
	 * Returns the corresponding control for the wanted index.
	 * @param index the index
	 * @return the wanted control, or null for an unknown index
	 */
	protected Control getControlForIndex(int index)
	{
		// Indices 0 and 1 match the order in addClientKind. Any other index gives null, and
		// updateStackTop then leaves the visible control unchanged.
		Control ret = null;
		
		switch(index)
		{
		case 0:
			ret = externalAppDetails;
			break;
		case 1:
			ret = javaAppDetails;
			break;
		}
		return ret;
	}
	

	/**
	 * Updates the top of the stack. This is the action to take in order
	 * to change the visible control
	 */
	protected void updateStackTop()
	{
		Control control = getControlForIndex(clientKind.getSelectionIndex());
		if (control != null) {
			stackLayout.topControl = control;
			// The StackLayout shows the new top control only after its parent is laid out again.
			stackLayout.topControl.getParent().layout();
			stackLayout.topControl.getParent().redraw();
		}
	}

	/**
	 * Updates the page content informations when the user changes the program location
	 * @param event the modify event
	 */
	public void modifyText( ModifyEvent event )
  {
		// The working directory field also lands here, but only a program location change refills
		// the other fields. It does so only when the typed text exactly matches a remembered
		// program.
		if ( event.widget.equals( programLocation ) ) {
			// Update widgets accordingly to the selected program
			int index = indexOfProgramLocation( programLocation.getText() );
			if (index != -1)
			{
				workingDirectory.setText(entryAt(workingDirectories, index));
				programArguments.setText(entryAt(programsArguments, index));
				useConsole.setSelection(Boolean.parseBoolean(useConsoles[index]));
			}
		}
		
		setPageComplete( isUserDataValid() );
  }

	/**
	 * Returns the entry at the given index, or an empty string when it is missing
	 */
	private static String entryAt(String[] list, int index)
	{
		return (index < list.length && list[index] != null) ? list[index] : ""; //$NON-NLS-1$
	}

	/**
	 * Returns the program location index if it exists, -1 otherwise
	 * @param location the program location to find 
	 * @return the program index if existing, -1 otherwise
	 */
	private int indexOfProgramLocation(String location) 
	{
		// The match is exact and case sensitive, and the first match wins.
		for (int i = 0; i < programsLocations.length; i++) {
			if ( location.equals( programsLocations[ i ] ) )
				return i;
		}
		return -1;
	}

	protected int getSelectionIndex()
	{
		// Before createControl has run, the stored preference stands in for the combo.
		return (clientKind != null) ? clientKind.getSelectionIndex() : getDefaultClientKind();
	}
	
	/*
	 * (Non Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#getRecorderData(java.lang.String)
	 */
	public String getRecorderData(String key) {
		// Each value falls back to stored preferences when its widget has not been created yet.
		// Unknown keys give null.
		if ( key.equals("SCK_API_CLIENT_KIND") ) { //$NON-NLS-1$
			return SckRecorderCst.CLIENT_KIND_IDS[(clientKind != null) ? clientKind
			.getSelectionIndex() : getDefaultClientKind()];
		} else if ( key.equals("SCK_API_PROGRAM_LOCATION") ) { //$NON-NLS-1$
			return (programLocation != null) ? getCurrentProgramLocation() : getDefaultProgramLocation();
		} else if ( key.equals("SCK_API_WORKING_DIRECTORY") ) { //$NON-NLS-1$
			return (workingDirectory != null) ? getCurrentWorkingDirectory() : getDefaultWorkingDirectory();
		} else if ( key.equals("SCK_API_ARGUMENTS") ) { //$NON-NLS-1$
			return (programArguments != null) ? getCurrentProgramArguments() : getDefaultProgramArguments();
		} else if ( key.equals("SCK_API_USE_CONSOLE") ) { //$NON-NLS-1$
			return (useConsole != null) ? Boolean.toString(getCurrentUseConsole()) : Boolean.toString(getDefaultUseConsole());
		} else if ( key.equals("SCK_API_TERMINATE_ON_EXIT") ) { //$NON-NLS-1$
			return Boolean.toString(true);
		} else if ( key.equals("SCK_API_PROTOCOL_NAME") ) { //$NON-NLS-1$
			return "Socket"; //$NON-NLS-1$
		}
		return null;
	}
	
	/**
	 * Returns the current program location to record
	 * @return the program location to record
	 */
	private String getCurrentProgramLocation()
	{
		return programLocation.getText().trim();
	}
	
	/**
	 * Returns the current working directory to use
	 * @return the working directory to use
	 */
	private String getCurrentWorkingDirectory()
	{
		return workingDirectory.getText().trim();
	}
	
	/**
	 * Returns the current program arguments
	 * @return the program arguments
	 */
	private String getCurrentProgramArguments()
	{
		String ret = programArguments.getText().trim();
		ret = ret.replaceAll("[\\r\\n]+", " ");		 //$NON-NLS-1$ //$NON-NLS-2$
		return ret;
	}
	
	/**
	 * Returns the current console use
	 * @return true if using console, false otherwise
	 */
	private boolean getCurrentUseConsole()
	{
		return useConsole.getSelection();
	}
	
	/*
	 * (Non Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#getRecorderObjectData(java.lang.String)
	 */
	public Object getRecorderObjectData(String key) {
		// Uses the live tree selection once the controls exist, otherwise the configuration saved
		// by saveSettings.
		if ( key.equals("SCK_API_LAUNCH_CONFIG") ) { //$NON-NLS-1$
			if (clientAppliTreeViewer != null)
				return getSelectedLaunchConfiguration();
			else {
				String storedappli = Activator.getDefault().getPreferenceStore().getString(prefKeyApiLaunchConfig);
				if (storedappli != null) {
					return SckLaunchUtil.getLaunchConfigurationFromString(storedappli);
				}
			}
		} 
		return null;
	}

	private ILaunchConfiguration getSelectedLaunchConfiguration() {
		ILaunchConfiguration ret = null;
		// A configuration is returned only when exactly one item is selected and it is a
		// configuration. Selecting a type node gives null.
		TreeItem[] selection = clientAppliTreeViewer.getTree().getSelection();
		if ((selection != null) && (selection.length == 1)) {
			 if (selection[0].getData() instanceof ILaunchConfiguration) {
				 ret = (ILaunchConfiguration)selection[0].getData();
			 }
		}
		return ret;
	}
	
	/*
	 * (Non Javadoc)
	 * @see org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage#saveSettings()
	 */
	public void saveSettings() {
		// Make sure the page has been rendered
		if (isControlCreated()) {
			IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
			
			// Save the selected client kind
			preferenceStore.setValue(prefKeyClientKind, this.clientKind.getSelectionIndex());
			
			// Save all programs information in preferences
			preferenceStore.setValue(prefKeyProgramsLocations, getCurrentProgramsLocations());
			preferenceStore.setValue(prefKeyWorkingDirectories, getCurrentWorkingDirectories());
			preferenceStore.setValue(prefKeyProgramsArguments, getCurrentProgramsArguments());
			preferenceStore.setValue(prefKeyUseConsole, getCurrentUseConsoles());
			
			ILaunchConfiguration selection = getSelectedLaunchConfiguration(); 
			if (selection != null)
				preferenceStore.setValue(prefKeyApiLaunchConfig, SckLaunchUtil.getLaunchConfigurationString(selection));
			else
				preferenceStore.setValue(prefKeyApiLaunchConfig, ""); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the list of programs locations used
	 * @return the list of programs locations used
	 */
	private String getCurrentProgramsLocations()
	{
		StringBuffer sb = new StringBuffer();
		
		String currentProgramLocation = getCurrentProgramLocation();
		int index = indexOfProgramLocation(currentProgramLocation);
		sb.append(currentProgramLocation);
		sb.append(DELIMITER);
		// Entry i of the four stored lists describes the same program. The current program goes
		// first and the matching older entry is skipped, so index 0 is always the most recent. For
		// example, stored a,b,c with b current gives "b\na\nc\n", and a new d gives
		// "d\na\nb\nc\n". The cap applies to i, so up to MAX_PROGRAMS + 1 entries can be written.
		for (int i = 0; i < programsLocations.length  && (i < MAX_PROGRAMS); i++) {
			if (i != index)	{
				sb.append(programsLocations[i]);
				sb.append(DELIMITER);
			}
		}
		
		return sb.toString();
	}

	/**
	 * Returns the list of working directories used
	 * @return the list of working directories used
	 */
	private String getCurrentWorkingDirectories()
	{
		StringBuffer sb = new StringBuffer();
		
		// The skipped index comes from the program location, not the directory text, so the four
		// lists drop the same entry and stay aligned.
		int index = indexOfProgramLocation(getCurrentProgramLocation());
		sb.append(getCurrentWorkingDirectory());
		sb.append(DELIMITER);
		for (int i = 0; i < workingDirectories.length  && (i < MAX_PROGRAMS); i++) {
			if (i != index)	{
				sb.append(workingDirectories[i]);
				sb.append(DELIMITER);
			}
		}
		
		return sb.toString();		
	}
	

	/**
	 * Returns the list of programs arguments used
	 * @return the list of programs arguments used
	 */
	private String getCurrentProgramsArguments()
	{
		StringBuffer sb = new StringBuffer();
		
		int index = indexOfProgramLocation(getCurrentProgramLocation());
		sb.append(getCurrentProgramArguments());
		sb.append(DELIMITER);
		for (int i = 0; i < programsArguments.length  && (i < MAX_PROGRAMS); i++) {
			if (i != index)	{
				sb.append(programsArguments[i]);
				sb.append(DELIMITER);
			}
		}
		
		return sb.toString();				
	}

	/**
	 * Returns the list of console use for programs used
	 * @return the list of console use for programs used
	 */
	private String getCurrentUseConsoles()
	{
		StringBuffer sb = new StringBuffer();
		
		int index = indexOfProgramLocation(getCurrentProgramLocation());
		sb.append(getCurrentUseConsole());
		sb.append(DELIMITER);
		for (int i = 0; i < useConsoles.length  && (i < MAX_PROGRAMS); i++) {
			if (i != index)	{
				sb.append(useConsoles[i]);
				sb.append(DELIMITER);
			}
		}
		
		return sb.toString();
	}

	
	/**
	 * Returns the page complete status
	 * @return true if the page is completed, false otherwise.
	 */
	@Override
	public boolean isPageComplete() {
		// When the previous wizard page is not creating a new recording, this page never blocks
		// the wizard.
		if (!((NewRecordingWizardPage) getWizard().getPage(NewRecordingWizardPage.class
		.getName())).isNewRecording()) {
			return true;
		}
		
		if (isControlCreated()) {
			return super.isPageComplete();
		}
		else {
			// Before the controls exist, the page is judged from stored preferences alone. No
			// error messages are shown.
			switch(getDefaultClientKind())
			{
			case 0:
				// This launch level needs both the static-hook platform check and, on the listed
				// Vista levels, the registry check, matching checkInstall.
				if(SckApiWrapperRecorderClientHelperAdapter.launchLvl==1)
				{
					if (SckInstallerUtil.isSupportedNativeAPIRecordingPlatformStaticHook()&& (!SckInstallerUtil.isRunningVistaNoSPorSP1() || SckWindowsRegistryUtil.checkVistaRegistrySetting() ) && isExternalApplicationDataValid(false))
					{
						return true;
					}
				}
				else
				{
					if (SckInstallerUtil.isSupportedNativeAPIRecordingPlatform()&& isExternalApplicationDataValid(false))
					{
						return true;
					}
				}
				break;
			case 1:
				if (SckInstallerUtil.isSupportedJavaAPIRecordingPlatform() && getRecorderObjectData("SCK_API_LAUNCH_CONFIG") != null)  //$NON-NLS-1$
					{
					return true;
					}
			    break;
			default:
					return false;
			}
			return false;
		}
	}

	protected boolean isUserDataValid()
	{
		// Uses the live combo selection, so the controls must already exist.
		return isUserDataValid(clientKind.getSelectionIndex());
	}
	
	/**
	 * Returns null when native recording is possible for the current launch level. Otherwise
	 * returns a localized message naming the supported and running platforms, or the registry key
	 * and DLL to exclude.
	 */
	public static String checkInstall()
	{
		if (SckApiWrapperRecorderClientHelperAdapter.launchLvl==1)
		{
			if (!SckInstallerUtil.isSupportedNativeAPIRecordingPlatformStaticHook()) {
				return Messages.bind(Messages.EXTERNAL_APPLICATION_RECORDING_NOT_SUPPORTED,
				SckInstallerUtil.getSupportedNativeAPIRecordingPlatformStaticHook(),
				SckInstallerUtil.getRunningPlatform());
			}
			if ((SckInstallerUtil.isRunningVistaNoSPorSP1())&& (!SckWindowsRegistryUtil.checkVistaRegistrySetting()))
			{
				return Messages.bind(Messages.WINDOWS_REGISTRY_NOT_UPDATED,
					"SYSTEM\\ControlSet001\\Control\\Session Manager\\ExcludeFromKnownDlls","ws2_32.dll"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		else
		{
			if (!SckInstallerUtil.isSupportedNativeAPIRecordingPlatform())
			{
				return Messages.bind(Messages.EXTERNAL_APPLICATION_RECORDING_NOT_SUPPORTED, SckInstallerUtil
					.getSupportedNativeAPIRecordingPlatform(), SckInstallerUtil.getRunningPlatform());
			}
		}
		return null;
	}
	
	/**
	 * The index follows the client kind combo order. Any other index falls through, clears the
	 * message and counts as valid.
	 */
	protected boolean isUserDataValid(int index)
	{
		String checkMsg;		
		switch(index)
		{
		case 0:
			if((checkMsg=checkInstall())!=null)
			{
				setErrorMessage(checkMsg);
				return false;
			}
			else if(!isExternalApplicationDataValid(true))
			{
				return false;
			}
			break;
		case 1:
			if (!SckInstallerUtil.isSupportedJavaAPIRecordingPlatform()) {
				setErrorMessage(Messages.bind(Messages.JAVA_CLIENT_RECORDING_NOT_SUPPORTED,
					SckInstallerUtil.getRunningPlatform()));
				return false;
			}
			
			// Check if a launch configuration is selected
			if (getRecorderObjectData("SCK_API_LAUNCH_CONFIG") == null) { //$NON-NLS-1$
				// A missing configuration is not reported on the first validation, but the page is
				// still incomplete.
				if (!firstValidation)
					setErrorMessage(Messages.bind(Messages.NO_SELECTED_LAUNCH_CONFIGURATION,
						SckInstallerUtil.getRunningPlatform()));
				return false;
			}
			break;
		}
		
		setErrorMessage(null);
		return true;		
	}	
	/**
	 * Checks the validity of the external application data
	 * @param displayMessage true if the error message should be displayed, false otherwise
	 * @return true if all components are valid, false otherwise
	 */
	private boolean isExternalApplicationDataValid( boolean displayMessage )
	{
		String programLocationValue = getRecorderData("SCK_API_PROGRAM_LOCATION"); //$NON-NLS-1$
		if (programLocationValue == null || programLocationValue.length() <= 0) {
			if ( displayMessage && !firstValidation )
				setErrorMessage( Messages.EMPTY_PROGRAM );
			return false;
		}
		File file = new File(programLocationValue);
		// The program must exist, be a regular file and be readable.
		if (!file.exists() || !file.isFile() || !file.canRead()) {
			if ( displayMessage && !firstValidation )
				setErrorMessage( Messages.INVALID_PROGRAM );
			return false;
		}
		String workingDirectoryValue = getRecorderData("SCK_API_WORKING_DIRECTORY"); //$NON-NLS-1$
		// An empty working directory is accepted.
		if (workingDirectoryValue == null || workingDirectoryValue.length() <= 0) {
			return true;
		}
		file = new File(workingDirectoryValue);
		if (!file.exists() || !file.isDirectory() || !file.canRead()) {
			if ( displayMessage && !firstValidation )
				setErrorMessage( Messages.INVALID_WORKING_DIRECTORY );
			return false;
		}
		return true;
	}
	
	/**
	 * Set default values for the fields
	 */
	protected void setDefault()
	{
		// Get and select the default client kind
		this.clientKind.select(getDefaultClientKind());
		
		// Get and select the default program location
		this.programLocation.setText(getDefaultProgramLocation());
		// This must run after getDefaultProgramLocation, which fills programsLocations. The
		// working directory, argument and console defaults size their fallback arrays from
		// programsLocations.length.
		for ( int i = 0; i < this.programsLocations.length; i++ ) {
			this.programLocation.add( this.programsLocations[ i ] );
		}
		this.workingDirectory.setText(getDefaultWorkingDirectory());
		this.programArguments.setText(getDefaultProgramArguments());
		this.useConsole.setSelection(getDefaultUseConsole());
		
		String storedappli = Activator.getDefault().getPreferenceStore().getString(prefKeyApiLaunchConfig);
		TreeItem selectedItem = null;
		if (storedappli.length() > 0) {
			ILaunchConfiguration config = SckLaunchUtil.getLaunchConfigurationFromString(storedappli);
			if (config != null) {
				// Find selected item
				TreeItem[] items = clientAppliTreeViewer.getTree().getItems();
				if (items != null) {
					search:
					for (int i = 0; i < items.length; i++) {
						Object data = items[i].getData();
						if (data instanceof ILaunchConfigurationType) {
							TreeItem[] childs = items[i].getItems();
							if (childs != null) {
								for (int j = 0; j < childs.length; j++) {
									Object data2 = childs[j].getData();
									if (data2.equals(config)) {
										selectedItem = childs[j];
										break search;
									}
								}
							}
						} 
					}
				}
			}
		}
		if (selectedItem != null) {
			clientAppliTreeViewer.getTree().setSelection(selectedItem);
		} else {
			// An empty selection clears any selection, so the Java kind stays invalid until the
			// user picks a configuration.
			clientAppliTreeViewer.getTree().setSelection(new TreeItem[0]);
		}
		
	}
	
	/**
	 * Retrieves the default client kind in the preferences
	 * @return the default client kind
	 */
	private int getDefaultClientKind()
	{
		// Returns 0 when nothing is stored, so the external application kind is the default.
		int storedClientKind = Activator.getDefault().getPreferenceStore().getInt(prefKeyClientKind);
		return storedClientKind;
	}
	
	/**
	 * Retrieves the default program location in the preferences
	 * @return the default program location
	 */
	private String getDefaultProgramLocation()
	{
		String storedProgramsLocations = Activator.getDefault().getPreferenceStore().getString(prefKeyProgramsLocations);
		if ( (storedProgramsLocations != null) && (storedProgramsLocations.length() > 0)) {
			// The saved string ends with the delimiter. String.split drops trailing empty strings,
			// so no empty entry appears at the end.
			this.programsLocations = storedProgramsLocations.split(SckApiWrapperRecorderSettingsPage.DELIMITER);
			return (this.programsLocations.length > 0) ?  this.programsLocations[0] : ""; //$NON-NLS-1$
		} else {
			this.programsLocations = new String[0];
			return ""; //$NON-NLS-1$
		}
	}
	
	/**
	 * Retrieves the default working directory in the preferences
	 * If none is found, the system default working directory is used
	 * @return the default working directory
	 */
	private String getDefaultWorkingDirectory()
	{
		String storedWorkingDirectories = Activator.getDefault().getPreferenceStore().getString(prefKeyWorkingDirectories);
		if ( (storedWorkingDirectories != null) && (storedWorkingDirectories.length() > 0)) {
			this.workingDirectories = storedWorkingDirectories.split(SckApiWrapperRecorderSettingsPage.DELIMITER);
			// Without stored directories, the JVM working directory from the user.dir property is
			// used.
			return (this.workingDirectories.length > 0) ?  this.workingDirectories[0] : System.getProperty("user.dir"); //$NON-NLS-1$
		} else {
			this.workingDirectories = new String[programsLocations.length];
			return System.getProperty("user.dir"); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Retrieves the default program arguments stored in preferences
	 * @return the default program arguments
	 */
	private String getDefaultProgramArguments()
	{
		String storedProgramsArguments = Activator.getDefault().getPreferenceStore().getString(prefKeyProgramsArguments);
		if ( (storedProgramsArguments != null) && (storedProgramsArguments.length() > 0)) {
			this.programsArguments = storedProgramsArguments.split(SckApiWrapperRecorderSettingsPage.DELIMITER);			
			return (this.programsArguments.length > 0) ?  this.programsArguments[0] : ""; //$NON-NLS-1$
		} else {
			this.programsArguments = new String[programsLocations.length];
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Retrieves the default console use
	 * @return true if console to be used, false otherwise
	 */
	private boolean getDefaultUseConsole()
	{
		String storedUseConsole = Activator.getDefault().getPreferenceStore().getString(prefKeyUseConsole);
		if ((storedUseConsole != null) && (storedUseConsole.length() > 0)) {
			this.useConsoles = storedUseConsole.split(SckApiWrapperRecorderSettingsPage.DELIMITER);			
			// The console checkbox defaults to checked when nothing is stored.
			return (this.useConsoles.length > 0) ?  Boolean.parseBoolean(useConsoles[0]) : true;
		} else {
			this.useConsoles = new String[programsLocations.length];
			return true;
		}
	}
	
	
}
