/*
 * Collects where a recording is saved and how the SAP system is reached, then gives both to the
 * caller. The constructor loads the last used values from the plugin preference store.
 * createControl builds a filtered workspace folder tree with a file name field, plus two radio
 * options: connect by system name, or by IP address, system number and extra options. Each text
 * listener keeps a matching String field in step and calls checkValues, which sets the warning
 * message and the page-complete flag. saveSettings writes the fields back to preferences, and the
 * getters build the output path and connection string; both read widgets, so createControl must
 * run first.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.execution.testgen.TestgenPlugin;
import org.eclipse.hyades.internal.execution.testgen.ui.TestgenUIUtility;
import org.eclipse.hyades.internal.execution.testgen.ui.wizards.ITestGenWizardPage;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.internal.ide.dialogs.ResourceSorter;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The page registers itself as the tree's selection listener, so a click in the folder tree can
 * refill the file name and revalidate the page.
 */
public class SapRecorderWizardPage	extends WizardPage
								implements ITestGenWizardPage, ISelectionChangedListener
{	protected TreeViewer tree;									//contains the folder selection tree
	/**
	 * Holds only the base file name; getSelectedFilePath combines it with the selected folder and
	 * the recmodel extension.
	 */
	private Text selectedFileName;
	/**
	 * Used only while the controls are built, to preselect a folder and possibly prefill the file
	 * name.
	 */
	private IResource workbenchSelection;

	//SAP system name text box
	protected Text sapConnection;
	/**
	 * Mirrors the sapConnection text; checkValues, isPageComplete and saveSettings read this field
	 * rather than the widget.
	 */
	protected String sapSystemName;
	/**
	 * Every preference key below is built from this prefix, so the values saved by saveSettings
	 * are read back by the constructor.
	 */
	private final String prefKeyRoot = "com.ibm.rational.test.lt.recorder.sap.SapRecorderPrefs";
	private final String fileNamePrefKey = prefKeyRoot+".fileName";
	private final String sapSystemPrefKey = prefKeyRoot+".system";
	private final String useConnectionByStringKey = prefKeyRoot+".useConnectionByString";
	
	//Create label and text entry box for ip address
	protected Text ipAddressText;
	protected String ipAddressString;
	private final String ipAdressKey = prefKeyRoot+".ipAddress";
	
	//Create label and text entry box for system number
	protected Text systemNumberText;
	protected String systemNumberString;
	private final String systemNumberKey = prefKeyRoot+".systemNumber";
	
	//Create label and text entry box for other options
	protected Text otherOptionText;
	protected String otherOptionString;
	private final String otherOptionKey = prefKeyRoot+".otherOption";
	
	/**
	 * True means connecting by IP address, system number and options, and false means by system
	 * name. It picks which fields are enabled and which are validated.
	 */
	boolean connectionByString;
	protected Button useConnectionByStringBtn;

	/**
	 * Create the wizard page
	 * @param selection The workbench selection when the wizard was started
	 */
	public SapRecorderWizardPage(IResource selection)
	{	super(SapRecorderWizardPage.class.getName());
		workbenchSelection = selection;
		
			// IPreferenceStore returns an empty string for an unset String key and false for an
			// unset boolean key, so on first use every field starts empty and the system-name
			// option is chosen.
			sapSystemName = SapRecorderPlugin.getDefault().getPreferenceStore().getString(sapSystemPrefKey);
			ipAddressString = SapRecorderPlugin.getDefault().getPreferenceStore().getString(ipAdressKey);
			systemNumberString = SapRecorderPlugin.getDefault().getPreferenceStore().getString(systemNumberKey);
			otherOptionString = SapRecorderPlugin.getDefault().getPreferenceStore().getString(otherOptionKey);
			connectionByString = SapRecorderPlugin.getDefault().getPreferenceStore().getBoolean(useConnectionByStringKey);
		
			
		// Only the system number gets a fallback value, so a first use of the IP option does not
		// fail its system-number check on that field alone.
		if (systemNumberString.equals("")){
			systemNumberString = "00";
		}
	}

	/**
	 * Create the page controls
	 */
	public void createControl(Composite parent)
	{	Composite cmp = new Composite(parent, SWT.NONE);
		cmp.setFont(parent.getFont());
		cmp.setLayout(new GridLayout());
		cmp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		setControl(cmp);
		WorkbenchHelp.setHelp(cmp, getContextHelpID());
		
		createFilepathControl(cmp);
		
		//create SAP specific controls
		createConnectionControl(cmp);
		
		// Runs only after both radio groups exist, because it enables or disables all four
		// connection text fields.
		updateTexts();
			
		// checkValues(false) then works out the real state without showing a warning before the
		// user has touched anything.
		setPageComplete(false);
		checkValues(false);
	}
	/**
	 * Create file path controls.
	 */
	private void createFilepathControl(Composite parent) {

		//top level input group
		Composite inputGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		inputGroup.setLayout(layout);
		inputGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		//Tree Viewer of folders within a project
		tree = new TreeViewer(inputGroup, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		tree.getControl().setLayoutData(data);
		tree.setUseHashlookup(true);
		tree.getControl().setFont(parent.getFont());
		tree.setContentProvider(new WorkbenchContentProvider());
		tree.setLabelProvider(new DecoratingLabelProvider(new WorkbenchLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
		tree.setSorter(new ResourceSorter(ResourceSorter.NAME));
		// TreeFilter hides files that are not recordings and also hides closed projects.
		tree.addFilter(new TreeFilter(this));
		tree.setInput(ResourcesPlugin.getWorkspace().getRoot());
		// The listener is added before the default selection is set, so setSelection below already
		// calls selectionChanged. selectedFileName is still null at that point, which is why
		// checkValues tests it for null.
		tree.addSelectionChangedListener(this);
		// A selected file is mapped to its parent container, so the tree opens on a folder.
		IContainer defaultContainer = getContainer(workbenchSelection);
		if (defaultContainer != null) {
			tree.setSelection(new StructuredSelection(defaultContainer),true);
			tree.expandToLevel(defaultContainer, 1);
		}
		//Filename label and text entry box
		new Label(inputGroup, SWT.WRAP).setText(getFileNameLabel());
		selectedFileName = new Text(inputGroup, SWT.BORDER);
		selectedFileName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A selected recording supplies the default name; otherwise the last saved name is used.
		if (isRecFile(workbenchSelection)){
			// For example, a selected /P/rec/run1.recmodel gives the name run1.
			selectedFileName.setText(workbenchSelection.getFullPath().removeFileExtension().lastSegment());
		}else{ selectedFileName.setText(SapRecorderPlugin.getDefault().getPreferenceStore().getString(fileNamePrefKey));}

		selectedFileName.addModifyListener(
			new ModifyListener(){
				public void modifyText(ModifyEvent e) {
					checkValues(true);
				}
			});	}

	/**
	 * Creates the controls for specifying the SAP system name.
	 */
	private void createConnectionControl(Composite parent){
		
		Button optionButtonGroup = new Button(parent,SWT.RADIO);
		optionButtonGroup.setText(SapRecorderPlugin.getResourceString("SapRecorderWizardPage2.USERESSTRING2"));
		// SWT radio buttons that share a parent are mutually exclusive, so this button's state is
		// always the opposite of useConnectionByStringBtn. Only that button needs a listener.
		optionButtonGroup.setSelection(!connectionByString);
		
		Composite inputGroup1 = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		inputGroup1.setLayout(layout);
		GridData data1 =new GridData(GridData.FILL_HORIZONTAL);
		// The 18-pixel indent places the fields under their radio button.
		data1.horizontalIndent =18;
		inputGroup1.setLayoutData(data1);
		
		//sapConnection label and text entry box
		TestgenUIUtility.createLabel(inputGroup1, getSapConnectionLabel(), null);
		sapConnection = TestgenUIUtility.createEditControl(inputGroup1, "", null);
		sapConnection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The listener is attached before setText, so the initial setText also runs it. That can
		// show a warning early, which the final checkValues(false) in createControl clears.
		sapConnection.addModifyListener(
			new ModifyListener(){
				public void modifyText(ModifyEvent e) {
					sapSystemName = sapConnection.getText();
					checkValues(true);
				};
			});
		sapConnection.setText(sapSystemName);
		
		// Empty label used as a spacer row in the one-column parent layout.
		new Label(parent, SWT.NONE);
		useConnectionByStringBtn = new Button(parent,SWT.RADIO);
		useConnectionByStringBtn.setText(SapRecorderPlugin.getResourceString("SapRecorderWizardPage2.USERESSTRING"));
		useConnectionByStringBtn.setSelection(connectionByString);
		useConnectionByStringBtn.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {

				// Toggling radios fires widgetSelected on this button both when it gains and when
				// it loses the selection, so reading getSelection here covers both directions.
				connectionByString = useConnectionByStringBtn.getSelection();
				updateTexts();
				checkValues(true);
				
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
				
		});
		
		//Set up and display connection by ip address, system number and other options panel
		Composite inputGroup2 = new Composite(parent, SWT.NONE);
		layout = new GridLayout(2, false);
		inputGroup2.setLayout(layout);
		GridData data2 =new GridData(GridData.FILL_HORIZONTAL);
		data2.horizontalIndent =18;
		inputGroup2.setLayoutData(data2);
		
			//Label and entry box for Ip address
		TestgenUIUtility.createLabel(inputGroup2, getIpAddressLabel(), null);
		ipAddressText = TestgenUIUtility.createEditControl(inputGroup2, "", null);		
		// As with sapConnection, the listener is attached before setText, so the stored value is
		// synced and checked right away.
		ipAddressText.addModifyListener(
			new ModifyListener(){
				public void modifyText(ModifyEvent e) {
					ipAddressString = ipAddressText.getText();
					checkValues(true);
				}
			});
		ipAddressText.setText(ipAddressString);
		ipAddressText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
		//Label and entry box for System number
		TestgenUIUtility.createLabel(inputGroup2, getSystemNumberLabel(), null);
		systemNumberText = TestgenUIUtility.createEditControl(inputGroup2, "", null);

		systemNumberText.addModifyListener(
			new ModifyListener(){
				public void modifyText(ModifyEvent e) {
					systemNumberString = systemNumberText.getText();
					checkValues(true);
				}
			});
		systemNumberText.setText(systemNumberString);
		systemNumberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
		//Label and entry box for Other options
		TestgenUIUtility.createLabel(inputGroup2, getOtherOptionsLabel(), null);
		otherOptionText = TestgenUIUtility.createEditControl(inputGroup2, "", null);
		otherOptionText.addModifyListener(
			new ModifyListener(){
				
				public void modifyText(ModifyEvent e) {
					otherOptionString = otherOptionText.getText();
					checkValues(true);
				}
				
			});
		otherOptionText.setText(otherOptionString);
		otherOptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	protected void updateTexts(){
		// Enables exactly one of the two groups, matching the checks in checkValues.
		sapConnection.setEnabled(!connectionByString);
		ipAddressText.setEnabled(connectionByString);
		systemNumberText.setEnabled(connectionByString);
		otherOptionText.setEnabled(connectionByString);
	}
	/**
	 * Helper that calls show status to provide user feedback if requested.
	 * 
	 * @param showMsg indicates if the check should behave silently, ie
	 *      not set show status
	 */
	public void checkValues(boolean showMsg) {
		// Clears any old warning first, so a page that becomes valid shows no stale message.
		setMessage(null);
		// The checks run in order: container, file name, then connection fields. The first failure
		// sets the message and returns, so only one warning shows at a time.
		if (tree != null && tree.getSelection().isEmpty()) {
			if (showMsg)
				setMessage(TestgenPlugin.getResourceString("FileLocationSelectionWizardpage.INVALID_CONTAINER"),WARNING);
			setPageComplete(false);
			return;
		}

		if (selectedFileName != null){ 
			// See isValidFileName: an empty name or one with any listed special character or a
			// space fails.
			if (!isValidFileName(selectedFileName.getText()))
				{if (showMsg)
					setMessage(TestgenPlugin.getResourceString("FileLocationSelectionWizardpage.INVALID_FILENAME"),WARNING);
				setPageComplete(false);
				return;}
		}
		// Only the fields of the chosen option are required; the hidden group may stay empty.
		if (this.connectionByString){
			if (ipAddressString.equals("")){
				if (showMsg)
					setMessage(SapRecorderPlugin.getResourceString("SapRecorderWizardPageIpAddressError"),WARNING);
				setPageComplete(false);
				return;
			}
			// Only emptiness is checked; the value's format is not validated.
			if (systemNumberString.equals("")){
				if (showMsg)
					setMessage(SapRecorderPlugin.getResourceString("SapRecorderWizardPageSystemNumberError"),WARNING);
				setPageComplete(false);
				return;
			}
			
		}else{
			if (sapSystemName.equals("")){
				if (showMsg)
					setMessage(SapRecorderPlugin.getResourceString("SapRecorderWizardPageSystemError"),WARNING);
				setPageComplete(false);
				return;
			}
		}
		setPageComplete(true);
	}
	/**
	 * Adds the connection-field checks on top of the flag set by checkValues; the tree and
	 * file-name checks count only through that flag.
	 */
	public boolean isPageComplete(){
		boolean completeState = super.isPageComplete();
		if (connectionByString){
			completeState = completeState && (!ipAddressString.equals("") && !systemNumberString.equals(""));
		}
		else{ completeState = completeState && !sapSystemName.equals("");
		}
		return completeState;
		
	}
	/**
	 * Reads the file name from the widget but the connection values from the mirrored fields.
	 */
	public void saveSettings(){
		//save Selected File Name
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(fileNamePrefKey,selectedFileName.getText());
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(sapSystemPrefKey,sapSystemName);
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(ipAdressKey,ipAddressString);
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(systemNumberKey,systemNumberString);
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(otherOptionKey,otherOptionString);
		SapRecorderPlugin.getDefault().getPreferenceStore().setValue(useConnectionByStringKey,connectionByString);
	}
	
	/**
	 * Returns localized strings, as do the other label and title getters.
	 */
	public String getDescription() {
		return SapRecorderPlugin.getResourceString("SapRecorderWizardPage2.SELECT_RECORDING_FILE_LOCATION_WIZARDPAGE_DESCRIPTION");
	}

	
	private String getFileNameLabel() {
		return SapRecorderPlugin.getResourceString("SapRecorderWizardPage2.SELECT_RECORDING_FILE_LOCATION_WIZARDPAGE_FILENAME_LABEL");
	}

	private String getSapConnectionLabel() {
		return SapRecorderPlugin.getResourceString("SapRecorderWizardPage2.SELECT_SAP_CONNECTION_NAME_LABEL");
	}
	private String getIpAddressLabel() {
		return SapRecorderPlugin.getResourceString("SapRecorderWizardPage2.SELECT_IP_ADDRESS_LABEL");
	}
	private String getSystemNumberLabel() {
		return SapRecorderPlugin.getResourceString("SapRecorderWizardPage2.SELECT_SYSTEM_NUMBER_LABEL");
	}
	private String getOtherOptionsLabel() {
		return SapRecorderPlugin.getResourceString("SapRecorderWizardPage2.SELECT_OTHER_OPTIONS_LABEL");
	}

	public String getTitle() {
		return SapRecorderPlugin.getResourceString("SapRecorderWizardPage2.SELECT_RECORDING_FILE_LOCATION_WIZARDPAGE_TITLE");
	}
	
	/**
	 * The page will set the context help on its control
	 */
	public String getContextHelpID() {
		// Context help ID attached to the page's composite in createControl.
		return "org.eclipse.hyades.execution.recorder.http.RecordingLocationSelector";
	}
	
	/**
	 * Returns the SAP System Name
	 */
	public String getSapConnectionName() {
		return sapSystemName;
	}
	/**
	 * Joins options, IP address and system number with single spaces, even when options is empty.
	 * For example, options "", address host1 and number 00 give " host1 00".
	 */
	public String getConnectionString(){
		StringBuffer sb = new StringBuffer();
		sb.append(otherOptionString);
		sb.append(" ");
		sb.append(ipAddressString);
		sb.append(" ");
		sb.append(systemNumberString);
		return sb.toString();
	}
	public boolean useConnectionByString(){
		return connectionByString;
	}
	/**
	 * Return the selected file path
	 * @return selected file path with the recmodel extension
	 */
	public String getSelectedFilePath() {
		// Takes the first selected tree element; a selected recording file resolves to its parent
		// folder. This relies on checkValues having required a selection before the page
		// completes.
		IContainer container = getContainer((IResource)(((StructuredSelection)tree.getSelection())).getFirstElement());
		// Any extension the user typed is replaced. For example, folder /P/rec and name
		// run1.testsuite give /P/rec/run1.recmodel.
		return container.getFullPath().addTrailingSeparator().append(selectedFileName.getText()).removeFileExtension().addFileExtension("recmodel").toString();
	}

	/**
	 * Returns null for null, the resource itself for a container, and otherwise its parent.
	 */
	protected IContainer getContainer(IResource resource){
		if (resource == null) return null;
		if (resource instanceof IContainer) return (IContainer)resource;
		return resource.getParent();
	}
	public void selectionChanged(SelectionChangedEvent event) {
		// Picking a recording in the tree copies its base name into the file name field. Picking a
		// folder keeps the typed name.
		Object element=((StructuredSelection)event.getSelection()).getFirstElement();
		if ( isRecFile(element) ){
			selectedFileName.setText(((IResource)element).getFullPath().removeFileExtension().lastSegment());
		}
		// After any tree selection the page is revalidated. isRecFile accepts only an IFile whose
		// extension is exactly testsuite or recmodel, compared case-sensitively.
		checkValues(true);	}	protected boolean isRecFile(Object res){
		if (res == null) return false;
		if (res instanceof IFile) 
		{	String ext = ((IFile)res).getFileExtension();
			if (ext!=null && (ext.equals("testsuite") || ext.equals("recmodel") )) return true;
		}
		return false;
	}
	
	/**
	 * Rejects an empty name and any name that holds one of the listed characters, a space
	 * included. A dot is allowed, so run_1.v2 passes while my run fails.
	 */
	protected boolean isValidFileName(String name){
		if (name.length() < 1) return false;
		char[] badChars = new char[] { ';','/','?',':','@','&','=','+','$',',','<','>','#','%','"',' ','{','}','|','\\','^','[',']','\'','!','*'};
		for (int i=0; i<badChars.length; i++)
		{	if (name.indexOf(badChars[i]) > -1) return false;
		}
		return true;
	}
	/**
	 * A static nested class that keeps a reference to the page so it can reuse the page's
	 * isRecFile test.
	 */
	private static class TreeFilter extends ViewerFilter{
		private SapRecorderWizardPage page;
		private TreeFilter(SapRecorderWizardPage p){
			super();
			this.page = p;
		}

		/**
		 * Non-recording files are hidden and closed projects are left out. Every other element,
		 * such as a folder, is shown even when it holds no recordings.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof IFile){
				return page.isRecFile(element);
			}
			if (element instanceof IProject){
				return ((IProject)element).isOpen();
			}
			return true;
		}
	}
}
