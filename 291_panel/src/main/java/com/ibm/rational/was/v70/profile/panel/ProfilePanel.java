/*
 * Provides an installer wizard panel that asks whether to create a server profile under the
 * installed offering, what its name and directory are, and whether to set administrative security
 * credentials. The answers are stored as user data on the profile of the matching install job. The
 * job is found by offering id. shouldSkip and evalPageEntry decide from the job kind, and from a
 * comparison of installed against selected feature-pack features, whether the panel is shown.
 * createControl builds the widgets and only then fills them from stored user data, because that
 * step writes into the text fields. Each edit runs verifyComplete, which validates the inputs,
 * derives a semicolon-joined profile type and, once the checks pass, writes the keys back;
 * performFinish removes them.
 */
package com.ibm.rational.was.v70.profile.panel;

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
import org.osgi.framework.Version;

/**
 * Fields hold widget references, the suggested name and directory, and flags telling whether the
 * user has edited them; shouldSkip, readFromResponseFile and the modify listeners all read and
 * update this shared state.
 */
public class ProfilePanel extends CustomPanel {
	/**
	 * Following are the product extension names that are used in the ProfileType
	 * field
	 */
	private static final String PRODUCT_BASE = "BASE";
	/**
	 * Tokens appended after BASE, separated by ';', to form the profile type written under
	 * key_profileType; verifyComplete maps each one to one feature id below.
	 */
	private static final String PRODUCT_WEB2 = "WEB2FEP";
	private static final String PRODUCT_SCA1 = "SCA";
	private static final String PRODUCT_SDO = "SDO";
	private static final String PRODUCT_CEA = "CEA";
	private static final String PRODUCT_XML = "XML";
	private static final String PRODUCT_ARIES = "ARIES";
	private static final String PRODUCT_JPA = "JPA";
	private static final String PRODUCT_BAT = "BATCH";
	private static final String PRODUCT_W2M = "WEB2MOBILE";

	/* UI elements */
	private Button btnCreateProfile = null;
	/**
	 * Widget fields stay null until createControl runs, so shouldSkip, verifyComplete and
	 * setControlStates test them before use.
	 */
	private Label labelProfileName = null;
	private Label labelProfilePath = null;
	private Text txtProfileName = null;
	private Text txtProfilePath = null;
	private Button btnProfilePathBrowse = null;
	private Button btnEnableSecurity = null;
	private Label labelUsername = null;
	private Label labelPassword = null;
	private Label labelConfirmPassword = null;
	private Text txtUsername = null;
	private Text txtPassword = null;
	private Text txtConfirmPassword = null;

	/* variables to track profile name and the profile directory path */
	private String initialProfileName = ""; //$NON-NLS-1$
	/**
	 * Root under which candidate profile directories are probed: the install location plus
	 * DEFAULT_PROFILEPATH. It stays null for a 'self' profile kind unless readFromResponseFile
	 * sets it for a modify or update job.
	 */
	private File initialProfileRoot = null; // the standard profile location,
											// e.g. runtimes/base_v7/profiles
	private File initialProfliePath = null; // the fully qualified profile
										// directory, e.g. WAS70_HOME/runtimes/base_v7/profiles/was70profile2
	private String profileType = ""; //$NON-NLS-1$
	/**
	 * True while the name field differs from initialProfileName; when set, shouldSkip keeps the
	 * typed name instead of computing a new one.
	 */
	private boolean isProfileNameManualChanged = false;
	/**
	 * True while the path field differs from initialProfliePath, or after a browse; when set,
	 * renaming no longer rewrites the path field and shouldSkip leaves an existing root alone.
	 */
	private boolean isProfilePathManualChanged = false;
	/**
	 * Set by the paint listener once the form is painted; during an update this makes shouldSkip
	 * return false from then on.
	 */
	private boolean hasDisplayed = false;

	private FormToolkit toolkit;

	/**
	 * Searched in order: the first id is preferred, and the second is used only when no job
	 * carries the first.
	 */
	private static final String[] ACCEPTED_OFFERING_ID = {
			"com.ibm.rational.was.v70.extension", "com.ibm.rational.was.v70.64bit.extension" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Stem for suggested names; a numeric suffix is appended, e.g. was70profile2.
	 */
	private static final String DEFAULT_PROFILENAME = "was70profile";
	/**
	 * Relative to the profile's install location; joined with it to give initialProfileRoot.
	 */
	private static final String DEFAULT_PROFILEPATH = "runtimes/base_v7/profiles/";

	private static final String OFFERING_FEATURE_FEATUREPACK = "com.ibm.rad.was.v70.featurepack"; //$NON-NLS-1$
	private static final String OFFERING_FEATURE_FEATUREPACK_WEB20 = "com.ibm.rad.was.v70.featurepack.web20"; //$NON-NLS-1$
	private static final String OFFERING_FEATURE_FEATUREPACK_SCA = "com.ibm.rad.was.v70.featurepack.sca"; //$NON-NLS-1$
	private static final String OFFERING_FEATURE_FEATUREPACK_SDO = "com.ibm.rad.was.v70.featurepack.sdo"; //$NON-NLS-1$
	private static final String OFFERING_FEATURE_FEATUREPACK_CEA = "com.ibm.rad.was.v70.featurepack.cea"; //$NON-NLS-1$
	private static final String OFFERING_FEATURE_FEATUREPACK_XML = "com.ibm.rad.was.v70.featurepack.xml"; //$NON-NLS-1$
	private static final String OFFERING_FEATURE_FEATUREPACK_EBA = "com.ibm.rad.was.v70.featurepack.eba"; //$NON-NLS-1$
	private static final String OFFERING_FEATURE_FEATUREPACK_JPA = "com.ibm.rad.was.v70.featurepack.jpa"; //$NON-NLS-1$
	private static final String OFFERING_FEATURE_FEATUREPACK_BAT = "com.ibm.rad.was.v70.featurepack.bat"; //$NON-NLS-1$
	private static final String OFFERING_FEATURE_FEATUREPACK_W2M = "com.ibm.rad.was.v70.featurepack.w2m"; //$NON-NLS-1$

	/**
	 * Only features in this list count when shouldSkip compares installed and selected features.
	 */
	private static final String[] OFFERING_FEATURE_ID = {
			OFFERING_FEATURE_FEATUREPACK, OFFERING_FEATURE_FEATUREPACK_WEB20,
			OFFERING_FEATURE_FEATUREPACK_SCA, OFFERING_FEATURE_FEATUREPACK_SDO,
			OFFERING_FEATURE_FEATUREPACK_CEA, OFFERING_FEATURE_FEATUREPACK_XML,
			OFFERING_FEATURE_FEATUREPACK_EBA, OFFERING_FEATURE_FEATUREPACK_JPA,
			OFFERING_FEATURE_FEATUREPACK_BAT, OFFERING_FEATURE_FEATUREPACK_W2M };

	/**
	 * Profile of the matching job; this panel's user data is read from it and written to it.
	 */
	private IProfile profile = null;

	/**
	 * User data keys read in readFromResponseFile, written in verifyComplete and removed in
	 * evalPageEntry and performFinish.
	 */
	private static final String key_createProfile = "user.was.v70.createProfile"; //$NON-NLS-1$
	private static final String key_profileName = "user.was.v70.profileName"; //$NON-NLS-1$
	private static final String key_profilePath = "user.was.v70.profilePath"; //$NON-NLS-1$
	private static final String key_profileType = "user.was.v70.profileType"; //$NON-NLS-1$
	private static final String key_enableSecurity = "user.was.v70.enableSecurity"; //$NON-NLS-1$
	private static final String key_username = "user.was.v70.username"; //$NON-NLS-1$
	private static final String key_password = "user.was.v70.password"; //$NON-NLS-1$

	/**
	 * Feature-pack ids already installed, filled by shouldSkip for modify and update jobs; entries
	 * are added there, and none are removed in this class.
	 */
	private Set<String> initialFeatureList = new TreeSet<String>();

	/**
	 * Title and description come from the message bundle.
	 */
	public ProfilePanel() {
		super(Messages.panel_title);
		super.setDescription(Messages.panel_description);
	}

	/** Obtain the right job */
	private IAgentJob getWTE70AgentJob() {
		// The jobs of the current operation are obtained through the initialization adaptable; the
		// result is null when no job has either offering id.
		IAgentJob[] jobs = getInitializationData().getAdapter(
				IAgentJob[].class);
		IAgentJob job = findJobByOfferingId(jobs, ACCEPTED_OFFERING_ID[0]); // default
		// 'normal' product
		if (job == null) { // look for the alternative 64-bit product offering
			// (if 'normal' product offering is not found)
			job = findJobByOfferingId(jobs, ACCEPTED_OFFERING_ID[1]);
		}
		return job;
	}

	/**
	 * This panel is skipped for roll back and uninstall operations, and for
	 * modify or update operations that leave the feature pack selection
	 * unchanged.
	 */
	@Override
	public boolean shouldSkip() {
		// Besides deciding whether to skip, this call refreshes profile and may recompute the
		// suggested name and path and push them into the fields, which is why readFromResponseFile
		// also calls it.
		IAgentJob job = getWTE70AgentJob();
		if (job != null) {
			profile = job.getAssociatedProfile();
			Logger.getLogger(getClass()).debug("* job > " + job); //$NON-NLS-1$
			Logger.getLogger(getClass()).debug("* profile > " + profile); //$NON-NLS-1$
			// figure out initial profile name and profile path
			if (!"self".equals(profile.getProfileKind())) { // do not calculate profile name and path for a "self" profile
				if (initialProfileRoot == null || !isProfilePathManualChanged) {
					// not gonna change profile location if the user has manually changed it
					initialProfileRoot = new File(profile.getInstallLocation(),
							DEFAULT_PROFILEPATH);
					if (!isProfileNameManualChanged) {
						// not gonna change profile name if the user has manually changed it
						determineGoodInitialProfileNameAndPath();
						// Setting the name field fires its modify listener, which rebuilds the
						// path field from the root; only when the name already matches is the path
						// field updated directly here.
						if ((txtProfileName != null) && !initialProfileName.equals(txtProfileName.getText())) {
							txtProfileName.setText(initialProfileName);
						} else { 
							if ((txtProfilePath != null) && (initialProfliePath.compareTo(new File(txtProfilePath.getText())) != 0)) {
								txtProfilePath.setText(initialProfliePath.getAbsolutePath());
							}
						}
					}
				}
			}
		}
		// For modify and update jobs the panel is skipped when the filtered feature-pack sets
		// before and after are equal.
		if (job != null && (job.isModify() || job.isUpdate())) {
			if (hasDisplayed && job.isUpdate()) {
				// once displayed during an update, the panel is no longer skipped
				return false;
			}
		
			profile = job.getAssociatedProfile();
			IAgent agent = getInitializationData().getAdapter(
					IAgent.class);
			IOffering offering = job.getOffering();
			// For an update, installed features are looked up against the new offering, and that
			// offering's version drives the check below.
			if (job instanceof UpdateOfferingJob) {
				offering = ((UpdateOfferingJob) job).getUpdatedOffering();
			}
			// Installed ids are filtered through OFFERING_FEATURE_ID; e.g. the base feature pack
			// plus an unrelated feature yields only the base feature pack id.
			IFeature[] selection = agent.getInstalledFeatures(profile, offering);
			for (int i = 0; i < selection.length; i++) {
				for (int j = 0; j < OFFERING_FEATURE_ID.length; j++) {
					if (OFFERING_FEATURE_ID[j].equals(selection[i]
							.getIdentity().getId())) {
						initialFeatureList.add(selection[i].getIdentity()
								.getId());
					}
				}
			}
			// The features chosen in this job, filtered the same way, form the target set.
			selection = job.getFeaturesArray();
			Set<String> currentFeatureList = new TreeSet<String>();
			for (int i = 0; i < selection.length; i++) {
				for (int j = 0; j < OFFERING_FEATURE_ID.length; j++) {
					if (OFFERING_FEATURE_ID[j].equals(selection[i]
							.getIdentity().getId())) {
						currentFeatureList.add(selection[i].getIdentity()
								.getId());
					}
				}
			}
			
			if (job.isUpdate()) {
				// do not skip when updating to an offering below 1.0.2 that includes the feature pack
				Version existingVersion = offering.getVersion();
				// Version example: 1.0.1 with the base feature pack selected shows the panel,
				// while 1.0.2 or 1.1.0 falls through to the set comparison.
				if ((existingVersion.getMajor() <= 1) && (existingVersion.getMinor() <= 0)
						&& (existingVersion.getMicro() < 2)
						&& currentFeatureList.contains(OFFERING_FEATURE_FEATUREPACK)) {
					return false;
				} else if (initialFeatureList.containsAll(currentFeatureList)
						&& currentFeatureList.containsAll(initialFeatureList)) {
					return true; // if all features are unchanged, skip this wizard panel
				}
			} else if (initialFeatureList.containsAll(currentFeatureList)
					&& currentFeatureList.containsAll(initialFeatureList)) {
				return true; // if this is modify and all features are unchanged, skip this wizard panel
			}
		}
		// Rollback skips even when the earlier branches did not return.
		if (job != null && job.isRollback()) {
			return true;
		}
		// Otherwise the result follows evalPageEntry: skip when there is no job or the job is an
		// uninstall, and show the panel in the other cases.
		return evalPageEntry()
				.equals(ISkippableWizardPage.EvalStatus.EVAL_CONTINUE);
	}
	
	
	/**
	 * This method checks if the existing names (e.g. profile name and the profile directory path) conflict with any existing profiles.
	 * If the current profile name and profile path are still available, nothing is changed.
	 * Otherwise move on to the next was70profile index until an unused or empty directory is found.
	 */
	private void determineGoodInitialProfileNameAndPath() {
		// Does nothing while the root is unknown.
		if (initialProfileRoot != null) {
			// built upon the premises that the existing profile name and the profile path are in made-sense format
			int profileCounter = 0;
			boolean goodPathFound = false;
			if (initialProfileName != null && initialProfileName.length() > 0) {
				// The counter is parsed from the text after the stem: 'was70profile3' gives 3,
				// while 'was70profile' (empty tail, parse fails) or 'myprofile' (no stem) leaves
				// it at 0.
				int index = initialProfileName.indexOf(DEFAULT_PROFILENAME);
				if (index >= 0) {
					String tail = initialProfileName.substring(index + DEFAULT_PROFILENAME.length(), initialProfileName.length());
					try {
						profileCounter = Integer.parseInt(tail);
					} catch (NumberFormatException e) {
						// do nothing
					}
				}
				File profilePathFile = new File(initialProfileRoot.getAbsolutePath(), initialProfileName);
				// The current name is kept if its directory is absent, or exists and is empty; a
				// plain file or a non-empty directory falls through to the loop.
				if (profilePathFile.exists() && profilePathFile.isDirectory()) {
					File[] list = profilePathFile.listFiles();
					if ((list == null) || (list.length == 0)) {
						initialProfliePath = profilePathFile;
						goodPathFound = true;
					}
				} else if (!profilePathFile.exists()) {
					initialProfliePath = profilePathFile;
					goodPathFound = true;
				}
			}
			
			// Probing starts after the parsed counter: if 'was70profile3' is taken, it tries
			// was70profile4, then 5, until one is absent or an empty directory. An empty starting
			// name begins at was70profile1.
			while (!goodPathFound) {
				profileCounter += 1;
				initialProfileName = DEFAULT_PROFILENAME + profileCounter;
				File profilePathFile = new File(initialProfileRoot.getAbsolutePath(), initialProfileName);
				if (!profilePathFile.exists() || 
						(profilePathFile.isDirectory() && ((profilePathFile.listFiles() == null) || (profilePathFile.listFiles().length == 0)))) {
					initialProfliePath = profilePathFile;
					goodPathFound = true;
				}	
			}
		}
	}
	

	/**
	 * This method is called to place controls within the panel
	 */
	@Override
	public void createControl(Composite parent) {
		// The form toolkit comes from the agent UI and is kept for the helper methods that create
		// widgets.
		IAdaptable adaptable = getInitializationData();
		IAgentUI agentUI = adaptable.getAdapter(IAgentUI.class);
		toolkit = agentUI.getFormToolkit();

		GridLayout gridLayout = null;
		GridData gridData = null;

		Composite container = new Composite(parent, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 5;
		container.setLayout(gridLayout);

		ScrolledForm form = toolkit.createScrolledForm(container);
		gridLayout = new GridLayout();
		form.getBody().setLayout(gridLayout);

		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		container.setLayoutData(gridData);

		// Both helpers must run before readFromResponseFile and the verify calls, which
		// dereference the widgets they create.
		createCreateProfileControl(form.getBody());
		createSecurityInfoControl(form.getBody());

		// Called whenever the page is painted.
		form.getBody().addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent event) {
				hasDisplayed = true;
				verifyComplete();
			}
		});

		setControl(container);

		// get the username and password and default check from the response
		// file
		readFromResponseFile();

		// Validation runs on the loaded values first; setControlStates then disables the dependent
		// widgets if create profile or security is unchecked.
		verifyComplete();
		setControlStates();
	}

	/**
	 * Builds the info labels, the create-profile check box, and a three-column grid of name, path
	 * and browse; the empty label fills the third column of the name row so the path row lines up.
	 */
	private void createCreateProfileControl(Composite parent) {
		GridLayout gridLayout = null;
		GridData containerGridData = null;
		GridData gridData = null;
		Label label = null;

		gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 5;
		gridLayout.numColumns = 1;
		containerGridData = new GridData(
				GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL);

		Composite messageContainer = toolkit.createComposite(parent);
		messageContainer.setLayout(gridLayout);
		messageContainer.setLayoutData(containerGridData);

		// create the information field
		label = toolkit.createLabel(messageContainer, Messages.info_message1,
				SWT.LEFT | SWT.WRAP);
		label.setLayoutData(createInfoLabelGridData());

		label = toolkit.createLabel(messageContainer, Messages.info_message2,
				SWT.LEFT | SWT.WRAP);
		label.setLayoutData(createInfoLabelGridData());

		label = toolkit.createLabel(messageContainer, Messages.info_message3,
				SWT.LEFT | SWT.WRAP);
		label.setLayoutData(createInfoLabelGridData());

		label = toolkit.createLabel(messageContainer, Messages.info_message4,
				SWT.LEFT | SWT.WRAP);
		label.setLayoutData(createInfoLabelGridData());

		// Checked by default; readFromResponseFile may override this from stored user data.
		btnCreateProfile = new Button(parent, SWT.CHECK);
		btnCreateProfile.setText(Messages.field_createProfile);
		btnCreateProfile.setSelection(true);
		btnCreateProfile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				verifyComplete();
				setControlStates();
			}
		});

		Composite container = toolkit.createComposite(parent);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.makeColumnsEqualWidth = false;
		container.setLayout(gridLayout);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalIndent = 10;
		gridData.horizontalIndent = 20;
		container.setLayoutData(gridData);

		// Place the controls for the profile name
		labelProfileName = toolkit.createLabel(container,
				Messages.field_profileName, SWT.LEFT);

		txtProfileName = new Text(container, SWT.SINGLE | SWT.BORDER);
		// Shows whatever name is known at build time; readFromResponseFile overwrites it with a
		// stored or computed name.
		txtProfileName.setText(initialProfileName);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		txtProfileName.setLayoutData(gridData);

		label = toolkit.createLabel(container, "", SWT.LEFT); //$NON-NLS-1$
		// finished profile name controls

		// Place the controls for the profile path
		labelProfilePath = toolkit.createLabel(container,
				Messages.field_profilePath, SWT.LEFT);

		txtProfilePath = new Text(container, SWT.SINGLE | SWT.BORDER);
		txtProfilePath.setText(""); //$NON-NLS-1$
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		txtProfilePath.setLayoutData(gridData);

		btnProfilePathBrowse = new Button(container, SWT.PUSH);
		btnProfilePathBrowse.setText(Messages.button_profilePath_browse);

		// Recomputes the manual-change flag against initialProfliePath on every edit. After the
		// name listener sets the path to initialProfliePath the flag drops back to false, while
		// typing a different path sets it.
		txtProfilePath.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				verifyComplete();
				if (initialProfliePath != null) {
					if (initialProfliePath.compareTo(new File(txtProfilePath.getText())) != 0) {
						isProfilePathManualChanged = true;
					} else {
						isProfilePathManualChanged = false;
					}
				}
			}
		});

		// While the path has not been edited by hand, typing a name such as 'dev' sets
		// initialProfliePath to root/dev and rewrites the path field, whose own listener then
		// validates as well.
		txtProfileName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!initialProfileName.equals(txtProfileName.getText())) {
					isProfileNameManualChanged = true;
				} else {
					isProfileNameManualChanged = false;
				}
				
				if (!isProfilePathManualChanged && (initialProfileRoot != null)) {
					initialProfliePath = new File(initialProfileRoot, txtProfileName.getText());
					txtProfilePath.setText(initialProfliePath.getAbsolutePath());
				}
				verifyComplete();
			}
		});

		// Default selection is ignored; only a normal click opens the directory dialog.
		btnProfilePathBrowse.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {

			}

			public void widgetSelected(SelectionEvent event) {
				handleDestinationBrowseButtonPressed(container);
			}
		});
	}

	/**
	 * A new GridData is made for each label, since SWT layout data objects are not shared between
	 * controls.
	 */
	private GridData createInfoLabelGridData() {
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.minimumWidth = 500;
		gridData.widthHint = 600;
		return gridData;
	}

	/**
	 * A null result means the dialog was cancelled and leaves the field unchanged. A chosen
	 * directory clears the error and fills the path field, and the path is marked as manually
	 * changed after its listener has run.
	 */
	private void handleDestinationBrowseButtonPressed(Composite parent) {
		DirectoryDialog dialog = new DirectoryDialog(parent.getShell(),
				SWT.SAVE);
		dialog.setText(Messages.profilePath_selectPathTitle);
		dialog.setMessage(Messages.profilePath_selectPathMessage);
		dialog.setFilterPath(getProfileStartingPath());

		String selectedDirectoryName = dialog.open();

		if (selectedDirectoryName != null) { // A new destination path was
			// selected
			setErrorMessage(null);
			txtProfilePath.setText(selectedDirectoryName);
			isProfilePathManualChanged = true;
		}
	}

	/**
	 * The dialog starts at the path currently typed.
	 */
	private String getProfileStartingPath() {
		return txtProfilePath.getText();
	}

	/**
	 * Builds the enable-security check box and an indented two-column grid of credential fields;
	 * each field is limited to 20 characters and revalidates on every change.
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

		btnEnableSecurity = toolkit.createButton(container,
				Messages.field_enableSecurity, SWT.CHECK);
		// Security is on by default.
		btnEnableSecurity.setSelection(true);
		btnEnableSecurity.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				verifyComplete();
				setControlStates();
			}
		});

		Composite authContainer = toolkit.createComposite(container);
		profileLayout = new GridLayout();
		profileLayout.numColumns = 2;
		authContainer.setLayout(profileLayout);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalIndent = 20;
		authContainer.setLayoutData(gridData);

		// place the controls for the username
		labelUsername = toolkit.createLabel(authContainer,
				Messages.field_username, SWT.LEFT);
		txtUsername = new Text(authContainer, SWT.SINGLE | SWT.BORDER);
		txtUsername.setTextLimit(20);
		gridData = new GridData();
		gridData.widthHint = 150;
		txtUsername.setLayoutData(gridData);
		txtUsername.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				verifyComplete();
			}
		});

		// place the controls for the password
		labelPassword = toolkit.createLabel(authContainer,
				Messages.field_password, SWT.LEFT);
		// Password fields mask their input.
		txtPassword = new Text(authContainer, SWT.SINGLE | SWT.BORDER
				| SWT.PASSWORD);
		txtPassword.setTextLimit(20);
		gridData = new GridData();
		gridData.widthHint = 150;
		txtPassword.setLayoutData(gridData);
		txtPassword.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				verifyComplete();
			}
		});

		// place the controls for confirming the password
		labelConfirmPassword = toolkit.createLabel(authContainer,
				Messages.field_confirmPassword, SWT.LEFT);
		txtConfirmPassword = new Text(authContainer, SWT.SINGLE | SWT.BORDER
				| SWT.PASSWORD);
		txtConfirmPassword.setTextLimit(20);
		gridData = new GridData();
		gridData.widthHint = 150;
		txtConfirmPassword.setLayoutData(gridData);
		txtConfirmPassword.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				verifyComplete();
			}
		});
	}

	/** find the job for a particular offering */
	public static IAgentJob findJobByOfferingId(IAgentJob[] jobs,
			String offeringId) {
		// Returns the first job whose offering id matches exactly; jobs without an offering are
		// passed over, and null comes back when none matches.
		for (int i = 0; i < jobs.length; i++) {
			IAgentJob job = jobs[i];
			IOffering offering = job.getOffering();
			if (offering != null) {
				if (offeringId.equals(offering.getIdentity().getId())) {
					return job;
				}
			}
		}
		return null;
	}

	/** check existing profile data for the default values */
	private void readFromResponseFile() {
		// The stored name and path seed the initial values before shouldSkip runs, so its
		// computation starts from them.
		IAgentJob job = getWTE70AgentJob();
		profile = job.getAssociatedProfile();
		if (profile.getUserData(key_profileName) != null) {
			initialProfileName = profile.getUserData(key_profileName);
		}
		if (profile.getUserData(key_profilePath) != null) {
			initialProfliePath = new File(profile.getUserData(key_profilePath)); 
		}
		// When the panel would be skipped, creation is unchecked; for modify or update a free name
		// and path are computed. A stored createProfile value below overrides both.
		if (shouldSkip()) {
			btnCreateProfile.setSelection(false);
		} else if ((job != null) && (job.isModify() || job.isUpdate())) {
			// if it's modify or update, the user may be adding/removing WEB2 or SCA etc.
			// so that the profiles need to be updated after the wizard completion
			// in that case, figure out the proper profile name and path if necessary
			if (initialProfileRoot == null) { 
				initialProfileRoot = new File(profile.getInstallLocation(), DEFAULT_PROFILEPATH);				
			}
			determineGoodInitialProfileNameAndPath();
			btnCreateProfile.setSelection(true);
		}

		if (profile.getUserData(key_profileType) != null) {
			profileType = profile.getUserData(key_profileType);
		}
		if (profile.getUserData(key_createProfile) != null) {
			btnCreateProfile.setSelection(Boolean.valueOf(profile
					.getUserData(key_createProfile)));
		} 
		
		// An empty name leaves the field as built; setting it fires the name listener, which may
		// rewrite the path field before the stored path is applied next.
		if ((initialProfileName != null) && (initialProfileName.length() > 0)) {
			txtProfileName.setText(initialProfileName);
		}
		if (initialProfliePath != null) {
			txtProfilePath.setText(initialProfliePath.getAbsolutePath());
		} 
		
		if (profile.getUserData(key_enableSecurity) != null) {
			btnEnableSecurity.setSelection(Boolean.valueOf(profile
					.getUserData(key_enableSecurity)));
		}
		if (profile.getUserData(key_username) != null) {
			txtUsername.setText(profile.getUserData(key_username));
		}

		if (profile.getUserData(key_password) != null) {
			txtPassword.setText(profile.getUserData(key_password));
		}

		// The confirm field gets the same stored password, so the match check passes on reload.
		if (profile.getUserData(key_password) != null) {
			txtConfirmPassword.setText(profile.getUserData(key_password));
		}
	}

	/** whenever form values are changed, this will determine if page is complete. */
	private void verifyComplete() {
		// Checks run in a fixed order and stop at the first failure, which sets its error and
		// marks the page incomplete; e.g. an empty name is reported even when the path is empty
		// too.
		boolean complete = false;

			// Until all widgets exist the page is simply incomplete.
			if (btnCreateProfile == null || txtProfileName == null
					|| txtProfilePath == null || btnEnableSecurity == null
					|| txtUsername == null || txtPassword == null
					|| txtConfirmPassword == null) {
				setPageComplete(false);
				return;
			}

			if (btnCreateProfile.getSelection()) {
				/**
				 * Perform some additional verification for the values when
				 * profile will be created
				 */
				if (txtProfileName.getText().trim().length() < 1) {
					complete = false;
					setPageComplete(complete);
					setErrorMessage(Messages.error_missingProfileName);
					return;
				}
				if (txtProfilePath.getText().trim().length() < 1) {
					complete = false;
					setPageComplete(complete);
					setErrorMessage(Messages.error_missingProfilePath);
					return;
				}
				// The limit counts trimmed characters: a path of 81 characters fails and one of 80
				// passes.
				if (txtProfilePath.getText().trim().length() > 80) {
					complete = false;
					setPageComplete(complete);
					setErrorMessage(Messages.error_profilePath_lengthExceed);
					return;
				}
				// An absent directory is accepted; an existing one must be a directory and empty.
				File profilePathFile = new File(txtProfilePath.getText());
				if (profilePathFile.exists()) {
					if (!profilePathFile.isDirectory()) {
						complete = false;
						setPageComplete(complete);
						setErrorMessage(Messages.error_profilePath_notDirectory);
						return;
					} else if ((profilePathFile.listFiles() != null)  
							&& (profilePathFile.listFiles().length > 0)) {
						complete = false;
						setPageComplete(complete);
						setErrorMessage(Messages.error_profilePath_notEmpty);
						return;
					}
				}				
				if (btnEnableSecurity.getSelection()
						&& (txtUsername.getText().trim().length() < 1)) {
					complete = false;
					setPageComplete(complete);
					setErrorMessage(Messages.error_missingUsername);
					return;
				}
				if (btnEnableSecurity.getSelection()
						&& txtPassword.getText().trim().length() < 1) {
					complete = false;
					setPageComplete(complete);
					setErrorMessage(Messages.error_missingPassword);
					return;
				}
				if (btnEnableSecurity.getSelection()
						&& txtConfirmPassword.getText().trim().length() < 1) {
					complete = false;
					setPageComplete(complete);
					setErrorMessage(Messages.error_missingConfirmPassword);
					return;
				}
				/**
				 * Compare the two entered passwords
				 */
				if (btnEnableSecurity.getSelection()) {
					// Both entries are trimmed before comparing, so 'abc ' and 'abc' match.
					String pwd = txtPassword.getText().trim();
					String pwdC = txtConfirmPassword.getText().trim();
					if (!pwd.equals(pwdC)) {
						complete = false;
						setPageComplete(complete);
						setErrorMessage(Messages.error_mismatchPassword);
						return;
					}
				}
			}

			// Without a matching job the method returns before saving anything and leaves the
			// page-complete state as it was.
			if (profile == null) {
				IAgentJob job = getWTE70AgentJob();
				if (job == null) {
					// This panel is for WAS, we set the values here only
					// if WAS job exists...
					return;
				}
				profile = job.getAssociatedProfile();
			}

			// The profile type starts with BASE and gains one token per selected feature pack, in
			// selection order; e.g. web20 then xml gives 'BASE;WEB2FEP;XML'. When no profile is to
			// be created it is empty.
			if (btnCreateProfile.getSelection()) {
				profileType = PRODUCT_BASE;
				
				IAgentJob job = getWTE70AgentJob();
				IFeature[] selection = job.getFeaturesArray();
				for (int i = 0; i < selection.length; i++) {
					if (OFFERING_FEATURE_FEATUREPACK_WEB20
							.equals(selection[i].getIdentity().getId())) {
						profileType += ";" //$NON-NLS-1$
								+ PRODUCT_WEB2;
					} else if (OFFERING_FEATURE_FEATUREPACK_SCA
							.equals(selection[i].getIdentity().getId())) {
						profileType += ";" //$NON-NLS-1$
								+ PRODUCT_SCA1;
					} else if (OFFERING_FEATURE_FEATUREPACK_SDO
							.equals(selection[i].getIdentity().getId())) {
						profileType += ";" //$NON-NLS-1$
								+ PRODUCT_SDO;
					} else if (OFFERING_FEATURE_FEATUREPACK_CEA
							.equals(selection[i].getIdentity().getId())) {
						profileType += ";" //$NON-NLS-1$
								+ PRODUCT_CEA;
					} else if (OFFERING_FEATURE_FEATUREPACK_XML
							.equals(selection[i].getIdentity().getId())) {
						profileType += ";" //$NON-NLS-1$
								+ PRODUCT_XML;
					} else if (OFFERING_FEATURE_FEATUREPACK_EBA
							.equals(selection[i].getIdentity().getId())) {
						profileType += ";" //$NON-NLS-1$
								+ PRODUCT_ARIES;
					} else if (OFFERING_FEATURE_FEATUREPACK_JPA
							.equals(selection[i].getIdentity().getId())) {
						profileType += ";" //$NON-NLS-1$
								+ PRODUCT_JPA;
					} else if (OFFERING_FEATURE_FEATUREPACK_BAT
							.equals(selection[i].getIdentity().getId())) {
						profileType += ";" //$NON-NLS-1$
								+ PRODUCT_BAT;
					} else if (OFFERING_FEATURE_FEATUREPACK_W2M
							.equals(selection[i].getIdentity().getId())) {
						profileType += ";" //$NON-NLS-1$
								+ PRODUCT_W2M;
					}
				}
			} else {
				profileType = ""; //$NON-NLS-1$
			}

			// All seven keys are written only after every check passes; values are trimmed, and
			// the password stored is the one from the first password field.
			profile.setUserData(key_createProfile,
					Boolean.toString(btnCreateProfile.getSelection()));
			profile.setUserData(key_profileName, txtProfileName.getText().trim());
			profile.setUserData(key_profilePath, txtProfilePath.getText().trim());
			profile.setUserData(key_profileType, profileType);
			profile.setUserData(key_enableSecurity,
					Boolean.toString(btnEnableSecurity.getSelection()));
			profile.setUserData(key_username, txtUsername.getText().trim());
			profile.setUserData(key_password, txtPassword.getText().trim());

			complete = true;
			setPageComplete(complete);
			setErrorMessage(null);
	}
	
	/** This is called when a modification button is selected */
	private void setControlStates() {
		// Does nothing until every widget has been created.
		if ((btnCreateProfile == null) || (txtProfileName == null)
				|| (txtProfilePath == null) || (btnEnableSecurity == null)
				|| (txtUsername == null) || (txtPassword == null)
				|| (txtConfirmPassword == null)) {
			return;
		}

		boolean enabled;

		// Set the state of the dependent buttons depending on the state of the
		// createProfile button.
		if (btnCreateProfile.getSelection()) {
			enabled = true;
		} else {
			enabled = false;
		}
		// Name, path, browse and the security box follow the create-profile box.
		labelProfileName.setEnabled(enabled);
		labelProfilePath.setEnabled(enabled);
		txtProfileName.setEnabled(enabled);
		txtProfilePath.setEnabled(enabled);
		btnProfilePathBrowse.setEnabled(enabled);
		btnEnableSecurity.setEnabled(enabled);

		// Set the state of the username and password button depending on the state of
		// the enable security button.
		if (btnEnableSecurity.getEnabled() && btnEnableSecurity.getSelection()) {
			enabled = true;
		} else {
			enabled = false;
		}
		labelUsername.setEnabled(enabled);
		labelPassword.setEnabled(enabled);
		labelConfirmPassword.setEnabled(enabled);
		txtUsername.setEnabled(enabled);
		txtPassword.setEnabled(enabled);
		txtConfirmPassword.setEnabled(enabled);
	}

	/**
	 * Continues past this page if there is no WAS job or if "Remove" or
	 * "Rollback" is requested, clearing the stored profile data; stops
	 * otherwise.
	 */
	public ISkippableWizardPage.EvalStatus evalPageEntry() {
		IAgentJob job = getWTE70AgentJob();
		// With no matching job this panel has nothing to collect.
		if (job == null) {
			setPageComplete(true);
			return ISkippableWizardPage.EvalStatus.EVAL_CONTINUE;
		}
		profile = job.getAssociatedProfile();
		// Removing the keys here means no answers from this panel remain in the profile for these
		// operations.
		if (job.isUninstall() || job.isRollback()) {
			// always skips when "Remove" or "Rollback" is requested, regardless
			// of existence of a profile or the user's selections.
			profile.removeUserData(key_createProfile);
			profile.removeUserData(key_profileName);
			profile.removeUserData(key_profilePath);
			profile.removeUserData(key_profileType);
			profile.removeUserData(key_enableSecurity);
			profile.removeUserData(key_username);
			profile.removeUserData(key_password);
			setPageComplete(true);
			return ISkippableWizardPage.EvalStatus.EVAL_CONTINUE;
		} else {
			// Any other job kind stops here, which makes shouldSkip show the panel.
			return ISkippableWizardPage.EvalStatus.EVAL_STOP;
		}
	}

	public IStatus performFinish(IProgressMonitor monitor) {
		// Removes every key this panel wrote, leaving none in the profile after the wizard
		// finishes, and returns a null status; profile must already have been set by an earlier
		// call.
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
