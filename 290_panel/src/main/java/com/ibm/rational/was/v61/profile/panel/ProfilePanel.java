/*
 * Provides a wizard panel for an install agent that lets the user choose whether to create a
 * server profile, its name and directory, and optional security credentials, and stores those
 * choices as user data on the agent's install profile under seven fixed keys. The panel finds its
 * job among the agent jobs by one of two offering ids, and reads and writes settings on that job's
 * associated profile. shouldSkip and evalPageEntry decide whether the page is shown: rollback and
 * uninstall pass through, and modify or update jobs pass through when the feature-pack selection
 * matches what is installed. createControl builds the widgets and then loads stored values. Every
 * widget change runs verifyComplete, which checks the inputs and, when they pass, writes them back
 * to the profile. performFinish removes the keys.
 */
package com.ibm.rational.was.v61.profile.panel;

import com.ibm.cic.agent.core.UpdateOfferingJob;
import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.ui.api.IAgentUI;
import com.ibm.cic.agent.ui.extensions.CustomPanel;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.logging.Logger;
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
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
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
 * State shared between the wizard callbacks lives in fields: the suggested name and path, the
 * manual-edit flags, and the profile that verifyComplete writes into.
 */
public class ProfilePanel extends CustomPanel {

	/**
	 * The profile type
	 */
	private static String PRODUCT_BASE = "BASE";
	/**
	 * These tokens are joined with semicolons into profileType by verifyComplete, and BASE always
	 * comes first when profile creation is selected.
	 */
	private static String PRODUCT_WSFP = "WEBSERVICES";
	private static String PRODUCT_EJB3 = "EJB3";
	private static String PRODUCT_WEB2 = "WEB2FEP";
	private static String PRODUCT_W2M = "WEB2MOBILE";

	/**
	 * The widgets for the profile creation
	 */
	private Button btnCreateProfile = null;
	/**
	 * setControlStates enables or disables these widgets together.
	 */
	private Label labelProfileName = null;
	private Label labelProfilePath = null;
	private Text txtProfileName = null;
	private Text txtProfilePath = null;
	private Button btnProfilePathBrowse = null;
	
	/**
	 * The widgets for the security info
	 */
	private Button btnEnableSecurity = null;
	private Label labelUsername = null;
	private Label labelPassword = null;
	private Label labelConfirmPassword = null;
	private Text txtUsername = null;
	private Text txtPassword = null;
	private Text txtConfirmPassword = null;
	
	/**
	 * Initial values for the widgets
	 */
	private String initialProfileName = "";
	/**
	 * Directory under the install location where default profile directories are proposed. It
	 * stays null until shouldSkip or readFromResponseFile sets it, and
	 * determineGoodInitialProfileNameAndPath does nothing while it is null.
	 */
	private File initialProfileRoot = null;
	/**
	 * The suggested profile directory. The path listener compares the path field against it to
	 * decide whether the user edited the path.
	 */
	private File initialProfliePath = null;
	/**
	 * A semicolon-joined product list rebuilt by verifyComplete, or empty when no profile is to be
	 * created.
	 */
	private String profileType = "";

	/**
	 * Is profile name / path manual changed
	 */
	private boolean isProfileNameManualChanged = false;
	/**
	 * Once true, shouldSkip stops replacing the user's text with a fresh suggestion. The listeners
	 * set each flag back to false when the field again equals the suggestion.
	 */
	private boolean isProfilePathManualChanged = false;
	
	
	/**
	 * The graphic toolkit for the panel
	 */
	private FormToolkit toolkit; 
	
	/**
	 * The 2 acceptable agent jobs
	 */
	private static final String[] ACCEPTED_OFFERING_ID = new String[]{"com.ibm.rational.was.v61.extension","com.ibm.rational.was.v61.64bit.extension"};
	/**
	 * Base for generated names; a counter is appended, giving was61profile1, was61profile2 and so
	 * on.
	 */
	private static final String DEFAULT_PROFILENAME = "was61profile";
	/**
	 * Relative path that is resolved against the profile's install location to form
	 * initialProfileRoot.
	 */
	private static final String DEFAULT_PROFILEPATH = "runtimes/base_v61/profiles/";
	
	private static final String OFFERING_FEATURE_FEATUREPACK = "com.ibm.rad.was.v61.featurepack";
	private static final String OFFERING_FEATURE_FEATUREPACK_EJB3 = "com.ibm.rad.was.v61.featurepack.ejb3";
	private static final String OFFERING_FEATURE_FEATUREPACK_WEB20 = "com.ibm.rad.was.v61.featurepack.web20";
	private static final String OFFERING_FEATURE_FEATUREPACK_WSFP = "com.ibm.rad.was.v61.featurepack.wsfp";
	private static final String OFFERING_FEATURE_FEATUREPACK_W2M = "com.ibm.rad.was.v61.featurepack.web2mobile";
	
	/**
	 * The five feature-pack ids that shouldSkip compares between installed and selected features.
	 */
	private static final String[] OFFERING_FEATURE_ID = new String[]{OFFERING_FEATURE_FEATUREPACK, OFFERING_FEATURE_FEATUREPACK_EJB3, OFFERING_FEATURE_FEATUREPACK_WEB20, OFFERING_FEATURE_FEATUREPACK_WSFP, OFFERING_FEATURE_FEATUREPACK_W2M};
	
	/**
	 * The profile for the Was61liberetyAgentJob
	 */
	private IProfile profile = null;

	/**
	 * parameters to hold in the response file
	 */
	private final static String key_createProfile = "user.was.v61.createProfile";
	/**
	 * The same key set is removed again by evalPageEntry and performFinish.
	 */
	private final static String key_profileName = "user.was.v61.profileName";
	private final static String key_profilePath = "user.was.v61.profilePath";
	private final static String key_profileType = "user.was.v61.profileType";
	private final static String key_enableSecurity = "user.was.v61.enableSecurity";
	private final static String key_username = "user.was.v61.username";
	private final static String key_password = "user.was.v61.password";
	
	/**
	 * Set by the paint listener. After the first paint, shouldSkip no longer skips the page for an
	 * update job.
	 */
	private boolean hasDisplayed = false;
	/**
	 * Installed feature-pack ids collected by shouldSkip. It is a TreeSet, so adding the same ids
	 * on repeated calls does not grow it.
	 */
	private Set<String> initialFeatureList = new TreeSet<String>();
	/**
	 * The constructor
	 */
	public ProfilePanel() {
		// The title and description come from the Messages bundle.
		super(Messages.panel_title);
		super.setDescription(Messages.panel_description);
	}
	
	

	/**
	 * Find the Was61liberetyAgentJob from the input
	 */
	private IAgentJob getWTE61AgentJob() {
		// The jobs come from the panel's initialization data adapter.
		IAgentJob[] jobs = getInitializationData().getAdapter(IAgentJob[].class);
		Logger.getLogger(getClass()).debug("* jobs > " + jobs.length );
		// The first offering id is preferred; the second is tried only when no job matches the
		// first. Returns null when neither matches.
		IAgentJob job = findJobByOfferingId(jobs, ProfilePanel.ACCEPTED_OFFERING_ID[0]);
		if(job == null){
			job = findJobByOfferingId(jobs, ProfilePanel.ACCEPTED_OFFERING_ID[1]);
		}
		
		return job;
	}
	
	/**
	 * @return
	 * 	true  - if the was61liberetyJob is not in the input list, it is a rollback or uninstall job,
	 *          or a modify/update job that does not change the feature pack selection
	 *  false - otherwise
	 */
	public boolean shouldSkip() {
		// Besides deciding on skipping, this call refreshes the suggested profile name and path
		// and sets the profile field, so readFromResponseFile depends on it.
		IAgentJob job = getWTE61AgentJob();
		//try to get the profile even though this panel might be skipped
		if (job != null) {
			profile = job.getAssociatedProfile();
			Logger.getLogger(getClass()).debug("* job > " + job );
			Logger.getLogger(getClass()).debug("* profile > " + profile );
			// Name and path suggestions are computed only for profiles whose kind is not "self".
			if (!"self".equals(profile.getProfileKind())) {
				// the user created profile
				//determine a good initial profile name
				if (initialProfileRoot == null || isProfilePathManualChanged == false) {
					// The root is rebuilt on each call unless it is already set and the user has
					// edited the path.
					initialProfileRoot = new File(profile.getInstallLocation(), DEFAULT_PROFILEPATH);
					Logger.getLogger(getClass()).debug("* profile > " + profile.getInstallLocation());
					
					if (isProfileNameManualChanged == false) {
						// Picks a name whose directory is missing or empty, continuing from the
						// current name's number.
						determineGoodInitialProfileNameAndPath();
						//if default name is set as text
						if (txtProfileName != null && !initialProfileName.equals(txtProfileName.getText()))
						{
							// Only one field is updated per call. Setting the name fires the name
							// listener, which moves the path to match while the path is not
							// manually changed.
							txtProfileName.setText(initialProfileName);
						}
						else if (txtProfilePath != null && initialProfliePath.compareTo(new File(txtProfilePath.getText())) != 0)
						{
							// Reached when the name already matches the suggestion, so only the
							// path text is brought back in line.
							txtProfilePath.setText(initialProfliePath.getAbsolutePath());
						}
					}
				}
			}
		}
		
		// the install job is modified for update install
		if (job != null && (job.isModify() || job.isUpdate())) {
			//when update, the user should only get this panel once, otherwise, allow user to skip
			if (hasDisplayed && job.isUpdate())
			{
				// After the page has been painted once, an update job keeps it showing instead of
				// re-checking the features.
				return false;
			}
			else
			{
				//when update, should only show the panel when update til the target still has an old feature, but the offering contains a new feature
				//in which case, there will be a mismatch between the job feature list and installed feature list
				profile = job.getAssociatedProfile();
				// For an UpdateOfferingJob, installed features are looked up against the updated
				// offering rather than the job's current offering.
				IAgent agent = getInitializationData().getAdapter(IAgent.class);
				
				IOffering offering = job.getOffering();
				if(job instanceof UpdateOfferingJob)
				{
	        		UpdateOfferingJob updJob = (UpdateOfferingJob) job;
	        		offering = updJob.getUpdatedOffering();
	        	}
				IFeature[] installedFeatures = agent.getInstalledFeatures(profile, offering);
				
				// Keeps only the installed features that are one of the five feature packs.
				for (int i=0; i<installedFeatures.length; ++i)
		    	{
		    		for (int j=0; j<OFFERING_FEATURE_ID.length; ++j)
		   			{
		    			if (OFFERING_FEATURE_ID[j].equals(installedFeatures[i].getIdentity().getId()))
		    			{
		    				initialFeatureList.add(installedFeatures[i].getIdentity().getId());
		    			}
		   			}
		    	}
				
		    	// The same filter is applied to the features the job will install.
		    	IFeature[] selection = job.getFeaturesArray();
		    	Set<String> currentFeatureList = new TreeSet<String>();
		    	for (int i=0; i<selection.length; ++i)
		    	{
		    		for (int j=0; j<OFFERING_FEATURE_ID.length; ++j)
		    		{
		    			if (OFFERING_FEATURE_ID[j].equals(selection[i].getIdentity().getId()))
		    			{
		    				currentFeatureList.add(selection[i].getIdentity().getId());
		    			}
		    		}
		    	}
		    	
		    	// Checking containment both ways tests set equality. For example, installed {ejb3}
		    	// and selected {ejb3, web20} differ, so the page is not skipped here; equal sets
		    	// mean the feature packs are unchanged and the page is skipped.
		    	if (initialFeatureList.containsAll(currentFeatureList) && currentFeatureList.containsAll(initialFeatureList))
		    	{
		    		return true; //update, not tampering with the profile
		    	}
			}
		}
		
		// A rollback always skips the page, whatever the feature comparison gave.
		if (job != null && job.isRollback()) {
			return true;
		}
		// Otherwise the page is skipped only when evalPageEntry continues, meaning there is no job
		// or the job is an uninstall. That call also clears the stored keys as a side effect.
		return evalPageEntry().equals(ISkippableWizardPage.EvalStatus.EVAL_CONTINUE);
		
	}
	
	/**
	 * Find a profile name and path under the profile root whose directory is missing or empty
	 */
	private void determineGoodInitialProfileNameAndPath() {		

		// Without a root there is nothing to resolve names against, so the current name and path
		// are left as they are.
		if (initialProfileRoot != null)
		{
			int profileCounter = 0;
			boolean goodPathFound = false;
			
			// The current name is tried first, so a stored or already suggested name is kept when
			// its directory is still usable.
			if (initialProfileName != null && initialProfileName.length() > 0)
			{
				//continue counting from the number following the default profile name
				int index = initialProfileName.indexOf(DEFAULT_PROFILENAME);
				// The counter continues from the number after the base name. For example,
				// "was61profile3" gives a tail of "3" and a counter of 3, so the loop would try
				// was61profile4 next.
				if (index >= 0)
				{
					String tail = initialProfileName.substring(index + DEFAULT_PROFILENAME.length(), initialProfileName.length());
					try
					{
						// A non-numeric or empty tail, such as the bare base name, throws, and the
						// counter stays at 0.
						profileCounter = Integer.parseInt(tail);
					}
					catch(NumberFormatException e) {}
				}
				
				// A name is usable when its directory does not exist, or exists as a directory
				// with no entries. A null listing is treated as empty.
				File profilePathFile = new File(initialProfileRoot.getAbsolutePath(), initialProfileName);
				if (profilePathFile.exists() && profilePathFile.isDirectory())
				{
					File[] list = profilePathFile.listFiles();
					if (list == null || list.length == 0) {
						initialProfliePath = profilePathFile;
						goodPathFound = true;
					}
				}
				else if (!profilePathFile.exists())
				{
					initialProfliePath = profilePathFile;
					goodPathFound = true;
				}
			}
			
			// The counter rises until a candidate is missing or an empty directory. Regular files
			// and non-empty directories with that name are passed over with continue, so the loop
			// ends only when a usable name is found.
			while (!goodPathFound)
			{
				profileCounter++;
				initialProfileName = new StringBuilder(DEFAULT_PROFILENAME).append(profileCounter).toString();
				File profilePathFile = new File(initialProfileRoot.getAbsolutePath(), initialProfileName);
				if (profilePathFile.exists()) {
					if (!profilePathFile.isDirectory()) {
						// A plain file with this name cannot hold a profile, so the next number is
						// tried.
						continue;
					} else {
						File[] list = profilePathFile.listFiles();
						if (!(list == null || list.length == 0))
							continue;
					}
				}

				initialProfliePath = profilePathFile;
				goodPathFound = true;
			}
		}			
	}



	public void createControl(Composite parent) {
		IAdaptable adaptable = getInitializationData();
		IAgentUI agentUI = adaptable.getAdapter(IAgentUI.class);
		// The toolkit must be set before the create methods below run, because they build their
		// widgets with it.
		toolkit = agentUI.getFormToolkit();	
		 

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 5;
		container.setLayout(gridLayout);
		
		ScrolledForm form = toolkit.createScrolledForm(container);
		GridLayout layout = new GridLayout();
        form.getBody().setLayout(layout);
        
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        container.setLayoutData(gridData);
    	
        createCreateProfileControl(form.getBody());
        
        createSecurityInfoControl(form.getBody());


        // Each repaint marks the page as displayed and re-runs validation, which also rewrites the
        // profile user data.
        form.getBody().addPaintListener(new PaintListener(){
        	public void paintControl(PaintEvent event) {
        		hasDisplayed = true;
        		verifyComplete();
        	}
        });
		// Set the page control
		setControl(container);
        
        // Runs after all widgets exist because it writes into them. It also calls shouldSkip,
        // which can change the suggested name and path.
        readFromResponseFile();
        
		// Validation runs first, then the enabled states are set to match the checkbox values just
		// loaded.
		verifyComplete();
        setControlStates();
	}
	
	
	/**
	 * Create the custom information
	 * @param parent
	 */
	private void createCreateProfileControl(Composite parent) {
		GridLayout gridLayout = null;
		GridData containerGridData = null;
		GridData gridData = null;
		Label label = null;
		
		// Define the editor grid layout for the parent container
		gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 5;
		gridLayout.numColumns = 1;
		containerGridData = new GridData(GridData.FILL_VERTICAL);
		
		
		// Create the default WASWTE61 profile creation Composition
		Composite messageContainer = toolkit.createComposite(parent);
		messageContainer.setLayout(gridLayout);		
		messageContainer.setLayoutData(containerGridData);
		
		label = toolkit.createLabel(messageContainer, Messages.info_message1 , SWT.WRAP | SWT.LEFT);
		label.setLayoutData(createInfoLabelGridData());

		label = toolkit.createLabel(messageContainer, Messages.info_message2 , SWT.WRAP | SWT.LEFT);
		label.setLayoutData(createInfoLabelGridData());
		label = toolkit.createLabel(messageContainer, Messages.info_message3 , SWT.WRAP | SWT.LEFT);
		label.setLayoutData(createInfoLabelGridData());
		label = toolkit.createLabel(messageContainer, Messages.info_message4 , SWT.WRAP | SWT.LEFT);
		label.setLayoutData(createInfoLabelGridData());
		
		//Create Profile check box:
		btnCreateProfile = new Button(parent, SWT.CHECK);
		btnCreateProfile.setText(Messages.field_createProfile);
		// Profile creation starts checked. Toggling it re-validates and re-enables the fields
		// below.
		btnCreateProfile.setSelection(true);
		btnCreateProfile.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				verifyComplete();
				setControlStates();
			}
		});
		
		Composite container = toolkit.createComposite(parent);
		
		gridLayout = new GridLayout();
		// Three columns: label, text field, and a third cell holding either a filler or the browse
		// button.
		gridLayout.numColumns = 3;
		gridLayout.makeColumnsEqualWidth = false;
		container.setLayout(gridLayout);
			
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalIndent = 10;
		gridData.horizontalIndent = 20;
		container.setLayoutData(gridData);
		
		labelProfileName = toolkit.createLabel(container, Messages.field_profileName, SWT.LEFT);
		txtProfileName = new Text(container, SWT.SINGLE | SWT.BORDER);
		txtProfileName.setText(initialProfileName);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		txtProfileName.setLayoutData(gridData);
		// An empty label fills the third cell of the name row, so the path row starts in the first
		// column.
		toolkit.createLabel(container, "", SWT.LEFT);
		
		labelProfilePath = toolkit.createLabel(container, Messages.field_profilePath, SWT.LEFT);
		txtProfilePath = new Text(container, SWT.SINGLE | SWT.BORDER);
		// The path starts empty. It is filled by readFromResponseFile or by the name listener.
		txtProfilePath.setText("");
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		txtProfilePath.setLayoutData(gridData);
		
		btnProfilePathBrowse = new Button(container, SWT.PUSH);
		btnProfilePathBrowse.setText(Messages.button_profilePath_browse);

		//add input validation listener
		txtProfilePath.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				verifyComplete();
				if (initialProfliePath != null)
				{
					// Paths are compared as File objects, so an edit that names the suggested
					// directory again clears the manual flag.
					if (initialProfliePath.compareTo(new File(txtProfilePath.getText())) != 0)
					{
						isProfilePathManualChanged = true;
					}
					else
					{
						isProfilePathManualChanged = false;
					}
				}
			}	
		});
		
		//add name checking listener
		txtProfileName.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				// The name flag follows whether the text still equals the suggested name.
				if (!initialProfileName.equals(txtProfileName.getText()))
				{
					isProfileNameManualChanged = true;
				}
				else
				{
					isProfileNameManualChanged = false;
				}
				
				if (isProfilePathManualChanged == false && initialProfileRoot != null)
				{
					// While the path is not manually edited, it follows the name. For example,
					// name "p1" under root R gives the absolute path of R/p1. Setting it fires the
					// path listener, which sees a match and leaves the path flag false.
					initialProfliePath = new File(initialProfileRoot, txtProfileName.getText());
					txtProfilePath.setText(initialProfliePath.getAbsolutePath());
				}
				verifyComplete();
			}
		});

		// Add the listener to the button
		btnProfilePathBrowse.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {
				handleDestinationBrowseButtonPressed(container);
			}
		});
		
	}
	
	private GridData createInfoLabelGridData() {
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Width hints give the wrapping info labels a definite width.
		gridData.minimumWidth = 500;
		gridData.widthHint = 600;
		return gridData;
	}

	private void handleDestinationBrowseButtonPressed(Composite parent) {
		DirectoryDialog dialog = new DirectoryDialog(parent.getShell(), SWT.SAVE);
		dialog.setText(Messages.profilePath_selectPathTitle);
		dialog.setMessage(Messages.profilePath_selectPathMessage);

		// The dialog opens at the directory currently typed in the path field.
		dialog.setFilterPath(getProfileStartingPath());

		String selectedDirectoryName = dialog.open();

		// Check for selection of directory
		if (selectedDirectoryName != null) {
			setErrorMessage(null);
			txtProfilePath.setText(selectedDirectoryName);
			// Set after setText, so the flag stays true even if the chosen directory equals the
			// suggestion and the modify listener has just cleared it.
			isProfilePathManualChanged = true;
		}
	}

	private String getProfileStartingPath() {
		return txtProfilePath.getText();
	}

	
	/**
	 * Create the performed operation information
	 */
	private void createSecurityInfoControl(Composite parent) {
		GridData gridData = null;
		GridLayout profileLayout = null;
		
		Composite container = toolkit.createComposite(parent);
		profileLayout = new GridLayout();
		profileLayout.numColumns = 1;
		container.setLayout(profileLayout);
		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalIndent = 10;
		gridData.horizontalIndent = 20;
		container.setLayoutData(gridData);

		btnEnableSecurity = toolkit.createButton(container, Messages.field_enableSecurity , SWT.CHECK);
		// Security starts enabled; toggling it re-validates and updates which credential fields
		// are enabled.
		btnEnableSecurity.setSelection(true);
		btnEnableSecurity.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				verifyComplete();
				setControlStates();
			}
		});
		
		// A nested two-column grid holds label and field pairs, indented under the checkbox.
		Composite authContainer = toolkit.createComposite(container);
		profileLayout = new GridLayout();
		profileLayout.numColumns = 2;
		authContainer.setLayout(profileLayout);
		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalIndent = 20;
		authContainer.setLayoutData(gridData);
		
		
		labelUsername = toolkit.createLabel(authContainer, Messages.field_username, SWT.LEFT);
		txtUsername = new Text(authContainer, SWT.SINGLE | SWT.BORDER);
		// Each credential field accepts at most 20 characters.
		txtUsername.setTextLimit(20);
		gridData = new GridData();
		gridData.widthHint = 150;
		txtUsername.setLayoutData(gridData);
		txtUsername.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e) {
				verifyComplete();
			}	
		});
		
		labelPassword = toolkit.createLabel(authContainer, Messages.field_password, SWT.LEFT);
		// SWT.PASSWORD masks the typed characters.
		txtPassword = new Text(authContainer, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		txtPassword.setTextLimit(20);
		gridData = new GridData();
		gridData.widthHint = 150;
		txtPassword.setLayoutData(gridData);
		txtPassword.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e) {
				verifyComplete();
			}	
		});
		
		labelConfirmPassword = toolkit.createLabel(authContainer, Messages.field_confirmPassword, SWT.LEFT);
		txtConfirmPassword = new Text(authContainer, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		txtConfirmPassword.setTextLimit(20);
		gridData = new GridData();
		gridData.widthHint = 150;
		txtConfirmPassword.setLayoutData(gridData);
		txtConfirmPassword.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e) {
				verifyComplete();
			}	
		});
	}
	
	public static IAgentJob findJobByOfferingId(IAgentJob[] jobs, String offeringId) {
		// Linear search that returns the first job whose offering id matches, or null. Jobs
		// without an offering are passed over, and jobs itself must not be null.
		for (int i = 0; i < jobs.length; i++) {
			IAgentJob job = jobs[i];
			IOffering offering = job.getOffering();
			if (offering != null) {
				if (offeringId.equals(offering.getIdentity().getId()))
					return job;
			}
		}
		return null;
	}
	
	
	private void readFromResponseFile()
	{
		IAgentJob job = getWTE61AgentJob();
		
		profile = job.getAssociatedProfile();
		
		// Stored values replace the defaults before shouldSkip runs, so the name search starts
		// from the stored name.
		if (profile.getUserData(key_profileName) != null)
		{
			initialProfileName = profile.getUserData(key_profileName);
		}
		
		if (profile.getUserData(key_profilePath) != null)
		{
			initialProfliePath = new File(profile.getUserData(key_profilePath));
		}
		
		// A page that would be skipped starts with creation unchecked. The stored createProfile
		// value below can still override this.
		if (shouldSkip())
		{
			btnCreateProfile.setSelection(false);
		}
		else if (job != null && (job.isModify() || job.isUpdate()))
		{
			// Modify and update jobs get a root and a fresh usable name, and creation checked.
			if (initialProfileRoot == null) {
				initialProfileRoot = new File(profile.getInstallLocation(), DEFAULT_PROFILEPATH);
			}
			determineGoodInitialProfileNameAndPath();
			btnCreateProfile.setSelection(true);
		}
		
		if (profile.getUserData(key_profileType) != null)
		{
			profileType = profile.getUserData(key_profileType);
		}
		
		if (profile.getUserData(key_createProfile) != null)
		{
			// A stored choice takes priority over the selection made above.
			btnCreateProfile.setSelection(Boolean.valueOf(profile.getUserData(key_createProfile)));
		}
		
		if (initialProfileName != null && initialProfileName.length() > 0)
		{
			// Setting the name fires its listener, which may replace the path before the stored
			// path is applied next.
			txtProfileName.setText(initialProfileName);
		}
		
		if (initialProfliePath != null)
		{
			txtProfilePath.setText(initialProfliePath.getAbsolutePath());
		}
		
		if (profile.getUserData(key_enableSecurity) != null)
		{
			btnEnableSecurity.setSelection(Boolean.valueOf(profile.getUserData(key_enableSecurity)));
		}
		
		if (profile.getUserData(key_username) != null)
		{
			txtUsername.setText(profile.getUserData(key_username));
		}
		
		if (profile.getUserData(key_password) != null)
		{
			txtPassword.setText(profile.getUserData(key_password));
		}
		
		// The confirm field is filled from the same stored password, so the two match and
		// verifyComplete passes.
		if (profile.getUserData(key_password) != null)
		{
			txtConfirmPassword.setText(profile.getUserData(key_password));
		}
	}
	
	/**
	 * Verify that the controls are complete
	 */
	private void verifyComplete() {
		//If the control not yet created, return
		if (btnCreateProfile == null || txtProfileName == null || txtProfilePath == null || btnEnableSecurity == null
				|| txtUsername == null || txtPassword == null || txtConfirmPassword == null) {
			// Listeners can fire while the widgets are still being built. Until all fields exist,
			// the page stays incomplete and nothing is saved.
			setPageComplete(false);
			return;
		}
		
		// The field checks run only when a profile is to be created. They run in order, and the
		// first failure sets its message and returns.
		if (btnCreateProfile.getSelection())
		{
			//Check the default profile name
			if (txtProfileName.getText().trim().length() < 1) {
				setPageComplete(false);
				setErrorMessage(Messages.error_missingProfileName);
				return;
			} 
			
			//Check the profile path
			if (txtProfilePath.getText().trim().length() < 1) {
				setPageComplete(false);
				setErrorMessage(Messages.error_missingProfilePath);
				return;
			} 
			
			// The trimmed path may be at most 80 characters.
			if (txtProfilePath.getText().trim().length() > 80) {
				setPageComplete(false);
				setErrorMessage(Messages.error_profilePath_lengthExceed);
				return;
			} 
			
			File profilePathFile = new File(txtProfilePath.getText());
			// A path that does not exist is accepted. An existing path must be an empty directory,
			// and an unreadable listing (null) counts as empty.
			if (profilePathFile.exists())
			{
				if (!profilePathFile.isDirectory()) {
					setPageComplete(false);
					setErrorMessage(Messages.error_profilePath_notDirectory);
					return;
				} else {
					File[] list = profilePathFile.listFiles();
					if (list != null && list.length > 0) {
						setPageComplete(false);
						setErrorMessage(Messages.error_profilePath_notEmpty);
						return;
					}
				}
			}
			
			//Check the username
			if (btnEnableSecurity.getSelection() && txtUsername.getText().trim().length() < 1) {
				setPageComplete(false);
				setErrorMessage(Messages.error_missingUsername);
				return;
			}
			
			//Check the password
			if (btnEnableSecurity.getSelection() && txtPassword.getText().trim().length() < 1) {
				setPageComplete(false);
				setErrorMessage(Messages.error_missingPassword);
				return;
			}
			
			if (btnEnableSecurity.getSelection() && txtConfirmPassword.getText().trim().length() < 1) {
				setPageComplete(false);
				setErrorMessage(Messages.error_missingConfirmPassword);
				return;
			}
			
			if (btnEnableSecurity.getSelection()) {
				String pwd = txtPassword.getText().trim();
				String pwdC = txtConfirmPassword.getText().trim();
				// The two passwords are compared after trimming, so "abc " and "abc" count as
				// equal.
				if (!pwd.equals(pwdC)) {
					setPageComplete(false);
					setErrorMessage(Messages.error_mismatchPassword);
					return;
				}
			}
		}
		
		// The profile is fetched lazily. With no matching job, the method returns without saving
		// and leaves page completeness as it was.
		if (profile == null) {
			IAgentJob job = getWTE61AgentJob();
			if (job == null) 
				return;
			profile = job.getAssociatedProfile();
		}
		
		if (btnCreateProfile.getSelection())
		{
			//There exists at least one product to be installed
			profileType = PRODUCT_BASE;
			
			IAgentJob job = getWTE61AgentJob();
			IFeature[] selection = job.getFeaturesArray();
	    	for (int i=0; i<selection.length; ++i)
	    	{
	    		if (OFFERING_FEATURE_FEATUREPACK.equals(selection[i].getIdentity().getId()))
	    		{
	    			profileType = new StringBuilder(profileType).append(";").append(PRODUCT_EJB3).append(";").append(PRODUCT_WEB2).append(";").append(PRODUCT_WSFP).toString();
	    		}
	    		else if (OFFERING_FEATURE_FEATUREPACK_EJB3.equals(selection[i].getIdentity().getId()))
	    		{
	    			profileType = new StringBuilder(profileType).append(";").append(PRODUCT_EJB3).toString();
	    		}
	    		else if (OFFERING_FEATURE_FEATUREPACK_WEB20.equals(selection[i].getIdentity().getId()))
	    		{
	    			profileType = new StringBuilder(profileType).append(";").append(PRODUCT_WEB2).toString();
	    		}
	    		else if (OFFERING_FEATURE_FEATUREPACK_WSFP.equals(selection[i].getIdentity().getId()))
	    		{
	    			profileType = new StringBuilder(profileType).append(";").append(PRODUCT_WSFP).toString();
	    		}
	    		else if (OFFERING_FEATURE_FEATUREPACK_W2M.equals(selection[i].getIdentity().getId()))
	    		{
	    			profileType = new StringBuilder(profileType).append(";").append(PRODUCT_W2M).toString();
	    		}
	    	}
		}
		else
		{
			// With creation unchecked the type is empty, but the name, path and credentials below
			// are still saved.
			profileType = "";
		}
		
		// All seven keys are rewritten on each successful validation, keeping the profile in step
		// with the widgets.
		profile.setUserData(key_createProfile, Boolean.toString(btnCreateProfile.getSelection()));
		profile.setUserData(key_profileName, txtProfileName.getText().trim());
		profile.setUserData(key_profilePath, txtProfilePath.getText().trim());
		profile.setUserData(key_profileType, profileType);
		profile.setUserData(key_enableSecurity, Boolean.toString(btnEnableSecurity.getSelection()));
		profile.setUserData(key_username, txtUsername.getText().trim());
		profile.setUserData(key_password, txtPassword.getText().trim());
		
		
		setPageComplete(true);
		setErrorMessage(null);
	}
	
	private void setControlStates() {
		//If the control not yet created, return
		if (btnCreateProfile == null || txtProfileName == null || txtProfilePath == null || btnEnableSecurity == null
				|| txtUsername == null || txtPassword == null || txtConfirmPassword == null) {
			// This is a no-op until every widget has been built.
			return;
		}
		
		if (btnCreateProfile.getSelection())
		{
			labelProfileName.setEnabled(true);
			labelProfilePath.setEnabled(true);
			txtProfileName.setEnabled(true);
			txtProfilePath.setEnabled(true);
			btnProfilePathBrowse.setEnabled(true);
			btnEnableSecurity.setEnabled(true);
		}
		else
		{
			labelProfileName.setEnabled(false);
			labelProfilePath.setEnabled(false);
			txtProfileName.setEnabled(false);
			txtProfilePath.setEnabled(false);
			btnProfilePathBrowse.setEnabled(false);
			btnEnableSecurity.setEnabled(false);
		}
		
		// The credential fields need the security checkbox to be both enabled and selected, so
		// unchecking profile creation disables them too.
		if (btnEnableSecurity.getEnabled() && btnEnableSecurity.getSelection())
		{
			labelUsername.setEnabled(true);
			labelPassword.setEnabled(true);
			labelConfirmPassword.setEnabled(true);
			txtUsername.setEnabled(true);
			txtPassword.setEnabled(true);
			txtConfirmPassword.setEnabled(true);
		}
		else
		{
			labelUsername.setEnabled(false);
			labelPassword.setEnabled(false);
			labelConfirmPassword.setEnabled(false);
			txtUsername.setEnabled(false);
			txtPassword.setEnabled(false);
			txtConfirmPassword.setEnabled(false);
		}
	}
	
	/**
	 * Stops at this page unless there is no matching job or the job is an uninstall or rollback.
	 * For uninstall and rollback the stored profile data is removed.
	 */
	public ISkippableWizardPage.EvalStatus evalPageEntry() {
		IAgentJob job = getWTE61AgentJob();
		// With no matching job, the page lets the wizard continue and is marked complete.
		if (job == null) {
			setPageComplete(true);
			return ISkippableWizardPage.EvalStatus.EVAL_CONTINUE;
		}
		
		profile = job.getAssociatedProfile();
		if (!job.isUninstall() && !job.isRollback()) {
			// Install, modify and update jobs stop at this page.
			return ISkippableWizardPage.EvalStatus.EVAL_STOP;
		}
		else
		{
			// For uninstall or rollback, stored settings are cleared so that a later run does not
			// read them.
			profile.removeUserData(key_createProfile);
			profile.removeUserData(key_profileName);
			profile.removeUserData(key_profilePath);
			profile.removeUserData(key_profileType);
			profile.removeUserData(key_enableSecurity);
			profile.removeUserData(key_username);
			profile.removeUserData(key_password);

			setPageComplete(true);
			return ISkippableWizardPage.EvalStatus.EVAL_CONTINUE;
		}
	}
	
	/**
	 * Removes the profile data stored by this panel.
	 */
	public IStatus performFinish(IProgressMonitor monitor) {
		// The settings are removed once the wizard finishes, so they are not kept in the profile's
		// user data.
		profile.removeUserData(key_createProfile);
		profile.removeUserData(key_profileName);
		profile.removeUserData(key_profilePath);
		profile.removeUserData(key_profileType);
		profile.removeUserData(key_enableSecurity);
		profile.removeUserData(key_username);
		profile.removeUserData(key_password);
		
		return null;
	}
}
