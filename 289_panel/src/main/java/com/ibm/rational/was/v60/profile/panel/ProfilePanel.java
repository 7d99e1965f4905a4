package com.ibm.rational.was.v60.profile.panel;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.ui.api.IAgentUI;
import com.ibm.cic.agent.ui.extensions.CustomPanel;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.ui.wizards.ISkippableWizardPage;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Panel for creating the initial profile.
 */
public class ProfilePanel extends CustomPanel {

	private Button btnCreateProfile = null;
	private Label labelProfileName = null;
	private Label labelProfilePath = null;
	private Text txtProfileName = null;
	private Text txtProfilePath = null;
	private Button btnProfilePathBrowse = null;
	
	private String initialProfileName = "";
	private File   initialProfileRoot = null;
	private File   initialProfliePath = null;
	
	/**
	 * While false, shouldSkip and the name listener keep replacing the value with the computed
	 * default.
	 */
	private boolean isProfileNameManualChanged = false;
	private boolean isProfilePathManualChanged = false;
	
	private FormToolkit toolkit;
	
	private static final String OFFERING_ID = "com.ibm.rational.was.v60.extension"; //$NON-NLS-1$
	private static final String DEFAULT_PROFILENAME = "was60profile"; //$NON-NLS-1$
	private static final String DEFAULT_PROFILEPATH = "runtimes/base_v6/profiles/"; //$NON-NLS-1$
	private static final String[] OFFERING_FEATURE_ID = new String[] 
        { 
			"com.ibm.rad.was.v60.featurepack" //$NON-NLS-1$
		} ;
	private IProfile profile = null;
	
	//  Keys of the panel's data.  We put these user data strings on the profile always.
	private static final String key_createProfile       = "user.was.v60.createProfile"; //$NON-NLS-1$
	private static final String key_profileName        = "user.was.v60.profileName"; //$NON-NLS-1$
	private static final String key_profilePath        = "user.was.v60.profilePath"; //$NON-NLS-1$

	private Set<String> initialFeatureList = new TreeSet<String>();
	
	public ProfilePanel(){
		super(Messages.panel_title);
		super.setDescription(Messages.panel_description);
	}

	/**
	 * Besides answering, this call refreshes the default name and path unless the user edited
	 * them, sets profile, and in modify jobs adds to initialFeatureList.
	 */
	@Override
	public boolean shouldSkip() {
		//  Find the correct agent job
		IAdaptable adaptable = getInitializationData();
		IAgentJob[] jobs = adaptable.getAdapter(IAgentJob[].class);
		IAgentJob job = findJobByOfferingId(jobs, OFFERING_ID);
		
		//  Get profile path
		if (job != null) {
			profile = job.getAssociatedProfile();
			// The root is re-derived unless the user chose the path by hand.
			if (initialProfileRoot == null || isProfilePathManualChanged == false) {
				initialProfileRoot = new File(profile.getInstallLocation(), DEFAULT_PROFILEPATH);
				if (isProfileNameManualChanged == false) {
					determineGoodInitialProfileNameAndPath();
					// Setting the name fires its listener, which also rewrites the path unless the
					// path was edited by hand; the path field is written directly only when the
					// name is already current.
					if (txtProfileName != null && !initialProfileName.equals(txtProfileName.getText())) {
						txtProfileName.setText(initialProfileName);
					}else if (txtProfilePath != null && initialProfliePath.compareTo(new File (txtProfilePath.getText())) != 0){
						txtProfilePath.setText(initialProfliePath.getAbsolutePath());
					}
				}
			}
		}
		
		//  Check modify job for rad or was feature pack only
		if (job != null && job.isModify()) {
			profile = job.getAssociatedProfile();
			IAgent agent = adaptable.getAdapter(IAgent.class);
			IOffering offering = job.getOffering();
			IFeature[] installedFeatures = agent.getInstalledFeatures(profile, offering);
			// Only features listed in OFFERING_FEATURE_ID are collected, so changes to other
			// features never stop the skip.
			for (int i=0; i<installedFeatures.length; i++){
				for (int j=0; j<OFFERING_FEATURE_ID.length; j++){
					if (OFFERING_FEATURE_ID[j].equals(installedFeatures[i].getIdentity().getId()) == true){
						initialFeatureList.add(installedFeatures[i].getIdentity().getId());
					}
				}
			}
				
			IFeature[] selection = job.getFeaturesArray();
			Set<String> currentFeatureList = new TreeSet<String>();
			for (int i=0; i<selection.length; i++){
				for (int j=0; j<OFFERING_FEATURE_ID.length; j++){
					if (OFFERING_FEATURE_ID[j].equals(selection[i].getIdentity().getId()) == true){
						currentFeatureList.add(selection[i].getIdentity().getId());
					}
				}
			}
			
			// Skips when the modify job neither adds nor removes any feature listed in
			// OFFERING_FEATURE_ID.
			if (initialFeatureList.containsAll(currentFeatureList) && currentFeatureList.containsAll(initialFeatureList)) {
				//  No changes detected.  Should skip this panel.
				return true;
			}
		}
				
		
		//  Skip if we are an update or a rollback
		if (job != null && (job.isUpdate() || job.isRollback())) {
			return true;
		}
		
		//  Finally use our entry evaluation method to determine if we should skip
		return evalPageEntry().equals(ISkippableWizardPage.EvalStatus.EVAL_CONTINUE);
	}
	
	/**
	 * Picks a profile name under initialProfileRoot whose directory is absent or empty. The
	 * current name is tried first; after that the counter rises from the current name's numeric
	 * suffix, e.g. "was60profile3" gives a first retry of "was60profile4". A non-numeric or empty
	 * suffix leaves the counter at 0, so retries start at "was60profile1". Does nothing while the
	 * root is null.
	 */
	private void determineGoodInitialProfileNameAndPath(){
		if (initialProfileRoot != null) {
			int profileCounter = 0;
			boolean goodPathFound = false;
			if (initialProfileName != null && initialProfileName.length() > 0){
				int index = initialProfileName.indexOf(DEFAULT_PROFILENAME);
				if (index >= 0){
					String tail = initialProfileName.substring(index + DEFAULT_PROFILENAME.length(), initialProfileName.length());
					try {
						profileCounter = Integer.parseInt(tail);
					} catch (NumberFormatException e){
						
					}
				}
				File profilePathFile = new File (initialProfileRoot.getAbsolutePath(), initialProfileName);
				if (profilePathFile.exists() == false){
					initialProfliePath = profilePathFile;
					goodPathFound = true;
				}else if (profilePathFile.exists() == true && profilePathFile.isDirectory() == false){
					
				}else {
					File[] list = profilePathFile.listFiles();
					// A null listing, for example an unreadable directory, is accepted like an
					// empty one.
					if (list == null || list.length == 0){
						initialProfliePath = profilePathFile;
						goodPathFound = true;
					}else {
						
					}
				}
			}
			// Plain files and non-empty directories are passed over; the loop has no upper bound
			// and ends only at a free name.
			while (goodPathFound == false){
				profileCounter++;
				initialProfileName = DEFAULT_PROFILENAME + profileCounter;
				File profilePathFile = new File (initialProfileRoot.getAbsolutePath(), initialProfileName);
				if (profilePathFile.exists() == false){
					initialProfliePath = profilePathFile;
					goodPathFound = true;
				}else if (profilePathFile.exists() == true && profilePathFile.isDirectory() == false){
					
				}else {
					File[] list = profilePathFile.listFiles();
					if (list == null || list.length == 0){
						initialProfliePath = profilePathFile;
						goodPathFound = true;
					}else {
						
					}
				}
			}
		}
	}
	
	@Override
	public void createControl(Composite parent) {
		//  Retrieve the UI.  Get the toolkit so we can use it to create widgets.
		IAdaptable adaptable = getInitializationData();
		IAgentUI agentUI = adaptable.getAdapter(IAgentUI.class);
		toolkit = agentUI.getFormToolkit();

		//  Create composite element that will hold the rest of the controls
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 5;
		container.setLayout(gridLayout);
		
		//  Use a scrolled form since any layout is going to be depending on the form for placement
		ScrolledForm form = toolkit.createScrolledForm(container);
		GridLayout layout = new GridLayout();
		form.getBody().setLayout(layout);
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		container.setLayoutData(gridData);
		
		//  Create the various sections and important controls.
		createCreateProfileControl(form.getBody());
		
		//  Set the overall control to be the container element
		setControl(container);

		//  Populate data based on readFromResponseFile()
		readFromResponseFile();

		//  Verify the data completeness.  This updates any error/warning/info messages and "page complete"
		//  status as needed.  Should always be called at end of createControl() method.
		verifyComplete();
		
		//  Set initial enabled/disabled state of various widgets
		setControlStates();
	}

	private void createCreateProfileControl(Composite parent) {
		GridLayout gridLayout = null;
		GridData containerGridData = null;
		GridData gridData = null;
		Label label = null;
		
		//  Composite layer that perfectly fit the text label
		gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 5;
		gridLayout.numColumns = 1;
		containerGridData = new GridData(GridData.FILL_VERTICAL);
		Composite messageContainer = toolkit.createComposite(parent);
		messageContainer.setLayout(gridLayout);
		messageContainer.setLayoutData(containerGridData);
		
		//  Create multiple labels here.
		label = toolkit.createLabel(messageContainer, Messages.info_message1, SWT.LEFT|SWT.WRAP);
		label.setLayoutData(createInfoLabelGridData());
		label = toolkit.createLabel(messageContainer, Messages.info_message2, SWT.LEFT|SWT.WRAP);
		label.setLayoutData(createInfoLabelGridData());
		label = toolkit.createLabel(messageContainer, Messages.info_message3, SWT.LEFT|SWT.WRAP);
		label.setLayoutData(createInfoLabelGridData());
		label = toolkit.createLabel(messageContainer, Messages.info_message4, SWT.LEFT|SWT.WRAP);
		label.setLayoutData(createInfoLabelGridData());
		
		//  Create the checkbox that enables or disables the profile fields
		btnCreateProfile = new Button(parent, SWT.CHECK);
		btnCreateProfile.setText(Messages.field_createProfile);
		btnCreateProfile.setSelection(true);
		btnCreateProfile.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				verifyComplete();
				
				//  Set enabled/disabled state of various widgets
				setControlStates();
			}
		});
		
		//  Composite layer that will hold various widgets for this "page"
		final Composite container = toolkit.createComposite(parent);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.makeColumnsEqualWidth = false;
		container.setLayout(gridLayout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalIndent = 10;
		gridData.horizontalIndent = 20;
		container.setLayoutData(gridData);

		//  Create various widgets here on this container
		labelProfileName = toolkit.createLabel(container, Messages.field_profileName, SWT.LEFT);
		txtProfileName = new Text(container, SWT.BORDER | SWT.SINGLE);
		txtProfileName.setText(initialProfileName);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		txtProfileName.setLayoutData(gridData);
		// Empty filler for the third column, so the path label starts the next row.
		toolkit.createLabel(container, "", SWT.LEFT); //$NON-NLS-1$ 
		
		labelProfilePath = toolkit.createLabel(container, Messages.field_profilePath, SWT.LEFT);
		txtProfilePath = new Text(container, SWT.BORDER | SWT.SINGLE);
		txtProfilePath.setText(""); //$NON-NLS-1$
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		txtProfilePath.setLayoutData(gridData);
		btnProfilePathBrowse = new Button(container, SWT.PUSH);
		btnProfilePathBrowse.setText(Messages.button_profilePath_browse);
		
		// The path counts as edited by hand only while its text differs from the computed default;
		// typing the default back clears the flag.
		txtProfilePath.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				verifyComplete();
				
				if (initialProfliePath != null){
					if (initialProfliePath.compareTo(new File(txtProfilePath.getText())) != 0){
						isProfilePathManualChanged = true;
					}else {
						isProfilePathManualChanged = false;
					}
				}
			}
			
		});
		
		txtProfileName.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				if (initialProfileName.equals(txtProfileName.getText()) == false){
					isProfileNameManualChanged = true;
				}else {
					isProfileNameManualChanged = false;
				}

				//  Keep the path following the name until the path is edited by hand
				if (isProfilePathManualChanged == false && initialProfileRoot != null){
					initialProfliePath = new File (initialProfileRoot, txtProfileName.getText());
					// initialProfliePath is assigned before setText so that the path listener,
					// fired by setText, finds the text equal to it and leaves
					// isProfilePathManualChanged false.
					txtProfilePath.setText(initialProfliePath.getAbsolutePath());
				}
				
				verifyComplete();
			}
			
		});
		
		//  Add some listeners to the browse button.
		btnProfilePathBrowse.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
				//  Nothing to do
			}
			
			public void widgetSelected(SelectionEvent event) {
				handleDestinationBrowseButtonPressed(container);
			}
		});
	}
	
	private GridData createInfoLabelGridData() {
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		// The wrapping labels need a width hint; without one SWT.WRAP labels take the full length
		// of their text.
		gridData.minimumWidth = 500;
		gridData.widthHint = 600;
		return gridData;
	}
	
	/**
	 * Open an appropriate directory browser so that the user can specify the
	 * profile path
	 */
	private void handleDestinationBrowseButtonPressed(Composite parent) {
		DirectoryDialog dialog = new DirectoryDialog(parent.getShell(), SWT.SAVE);
        dialog.setText(Messages.profilePath_selectPathTitle);
		dialog.setMessage(Messages.profilePath_selectPathMessage);
		// The dialog opens at whatever the path field currently holds.
		dialog.setFilterPath(getProfileStartingPath());
		String selectedDirectoryName = dialog.open();
		if(selectedDirectoryName != null) {
			setErrorMessage(null);
			txtProfilePath.setText(selectedDirectoryName);
			// Set after setText so a browsed directory always counts as a manual choice, even when
			// it equals the computed default and the listener has just cleared the flag.
			isProfilePathManualChanged = true;
		}
	}
	
	private String getProfileStartingPath(){
		return txtProfilePath.getText();
	}
	
	/**
	 * Search for a job based on one of its offering id's.
	 */
	public static IAgentJob findJobByOfferingId(IAgentJob[] jobs, String offeringId) {
		for(int i=0;i<jobs.length;i++) {
			IAgentJob job = jobs[i];
			IOffering offering = job.getOffering();
			if(offering != null && offeringId.equals(offering.getIdentity().getId()))
				return job;
		}

		return null;
	}
	
	/**
	 * Saved user data is read first, so the free-name search below starts from the saved name.
	 */
	private void readFromResponseFile(){
		//  Find job.  Use job to determine if this is Clean Install only, or is Complete Install
		IAdaptable adaptable = getInitializationData();
		IAgentJob[] jobs = adaptable.getAdapter(IAgentJob[].class);
		IAgentJob job = findJobByOfferingId(jobs, OFFERING_ID);

		profile = job.getAssociatedProfile();
		
		//  Initialize profile name and path
		if (profile.getUserData(key_profileName) != null){
			initialProfileName = profile.getUserData(key_profileName);
		}
		if (profile.getUserData(key_profilePath) != null){
			initialProfliePath = new File(profile.getUserData(key_profilePath));
		}
		String savedCreateProfile = profile.getUserData(key_createProfile);
		//  Read the saved data into our UI controls
		if (shouldSkip()){
			// A skipped panel leaves the create option off.
			btnCreateProfile.setSelection(false);
		}else {
			if (job != null && (job.isModify() || job.isUpdate())){
				if (initialProfileRoot == null) {
					initialProfileRoot = new File(profile.getInstallLocation(), DEFAULT_PROFILEPATH);
				}
				// Modify and update jobs look for a fresh free name and turn the create option on.
				determineGoodInitialProfileNameAndPath();
				btnCreateProfile.setSelection(true);
			}
			if (savedCreateProfile != null){
				// Saved as "true" or "false" by verifyComplete, and when present it overrides the
				// choice above.
				btnCreateProfile.setSelection( Boolean.valueOf(savedCreateProfile) );
			}
		}
		if (initialProfileName != null && initialProfileName.length() > 0){
			// The name is written before the path: its listener may rewrite both the path field
			// and initialProfliePath, and the next step then writes the path field from
			// initialProfliePath.
			txtProfileName.setText(initialProfileName);
		}
		if (initialProfliePath != null){
			txtProfilePath.setText(initialProfliePath.getAbsolutePath());
		}
		
		
	}
	
	/**
	 * This method should be called anytime a piece of data on the panel changes.  It should check all
	 * the values for completeness.
	 */
	private void verifyComplete() {
		//  If we do something like create an entirely new viewer object to show some general text as the
		//  first "page" of this panel, then we might have references to some value of our panel that isn't
		//  so hot to be doing this check for completeness on.
		if(btnCreateProfile != null && txtProfileName != null && txtProfilePath != null) {

			//  First look at the create profile checkbox's checked state.  If checked, the profile
			//  details have to be validated.  If un-checked, we have no validation work to do.
			if(btnCreateProfile.getSelection()) {
				//  First, see if we have the absolute minimum text data to work with
				//  Assume the text widget is non-null, perform trim(), and check length
				if(txtProfileName.getText().trim().length() < 1) {
					setPageComplete(false);
					setErrorMessage(Messages.error_missingProfileName);
					return;
				}
				if(txtProfilePath.getText().trim().length() < 1) {
					setPageComplete(false);
					setErrorMessage(Messages.error_missingProfilePath);
					return;
				}
				//  Check path length
				if (txtProfilePath.getText().trim().length() > 80){
					setPageComplete(false);
					setErrorMessage(Messages.error_profilePath_lengthExceed);
					return;
				}
				File profilePathFile = new File(txtProfilePath.getText());
				// A path that does not exist yet is accepted.
				if (profilePathFile.exists()){
					if (profilePathFile.isDirectory()){
						File[] list = profilePathFile.listFiles();
						if (list != null && list.length > 0){
							setPageComplete(false);
							setErrorMessage(Messages.error_profilePath_notEmpty);
							return;
						}
					}else {
						setPageComplete(false);
						setErrorMessage(Messages.error_profilePath_notDirectory);
						return;
					}
				}
			}

			// Runs when no earlier call has set profile; without a matching job nothing is saved
			// and the page state and message stay as they were.
			if (profile == null){
				IAdaptable adaptable = getInitializationData();
				IAgentJob[] jobs = adaptable.getAdapter(IAgentJob[].class);
				IAgentJob job = findJobByOfferingId(jobs, OFFERING_ID);
				if (job == null){
					return;
				}
				profile = job.getAssociatedProfile();
			}
			
			// Values are saved only when the checkbox is off or every check above passed; the name
			// and path are saved even when the checkbox is off.
			profile.setUserData(key_createProfile, Boolean.toString(btnCreateProfile.getSelection()) );
			profile.setUserData(key_profileName, txtProfileName.getText().trim());
			profile.setUserData(key_profilePath, txtProfilePath.getText().trim());
			setPageComplete(true);
			setErrorMessage(null);
			
		} else {
			//  The base case is false here, because we haven't even had the createControl() method set the
			//  private widgets to their non-null state.
			setPageComplete(false);
		}
	}

	/**
	 * Set the enabled/disabled state of various controls on this panel
	 */
	private void setControlStates(){
		if(btnCreateProfile != null && txtProfileName != null && txtProfilePath != null){
			if(btnCreateProfile.getSelection()){
				labelProfileName.setEnabled(true);
				labelProfilePath.setEnabled(true);
				txtProfileName.setEnabled(true);
				txtProfilePath.setEnabled(true);
				btnProfilePathBrowse.setEnabled(true);
			}else {
				labelProfileName.setEnabled(false);
				labelProfilePath.setEnabled(false);
				txtProfileName.setEnabled(false);
				txtProfilePath.setEnabled(false);
				btnProfilePathBrowse.setEnabled(false);
			}
		}
	}
	
	/**
	 * @see ISkippableWizardPage#evalPageEntry()
	 */
	public ISkippableWizardPage.EvalStatus evalPageEntry() {
		IAdaptable adaptable = getInitializationData();
		IAgentJob[] jobs = adaptable.getAdapter(IAgentJob[].class);
		IAgentJob job = findJobByOfferingId(jobs, OFFERING_ID);

		// With no matching job the page is complete and shouldSkip skips it.
		if (job == null){
			this.setPageComplete(true);
			return ISkippableWizardPage.EvalStatus.EVAL_CONTINUE;
		}
		
		profile = job.getAssociatedProfile();
		
		if (job.isUninstall() || job.isRollback()){
			//  Clear out the saved related data from this panel
			profile.removeUserData(key_createProfile);
			profile.removeUserData(key_profileName);
			profile.removeUserData(key_profilePath);
			this.setPageComplete(true);
			return ISkippableWizardPage.EvalStatus.EVAL_CONTINUE;
		}
		
		//  Stay on this panel
		return ISkippableWizardPage.EvalStatus.EVAL_STOP;
	}

	/**
	 * @see ISkippableWizardPage#performFinish
	 */
	public IStatus performFinish(IProgressMonitor monitor) {
		//  Clear out the saved related data from this panel
		profile.removeUserData(key_createProfile);
		profile.removeUserData(key_profileName);
		profile.removeUserData(key_profilePath);
		return null;
	}
}
