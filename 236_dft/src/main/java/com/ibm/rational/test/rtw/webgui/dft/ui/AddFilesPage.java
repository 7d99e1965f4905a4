/*
 * Builds a wizard page where the user picks the web UI tests and compound tests for a run and can
 * optionally choose where an XML suite file goes. The two test lists are taken from the shared
 * DFTRunData at construction and edited directly by the Add and Remove buttons. After each edit
 * the table is reloaded with the tests sorted by full path, followed by the compound tests sorted
 * the same way. enableDisable then recomputes page completeness and the message against the
 * channels available per browser. The Browse button opens a nested wizard, and the file chosen
 * there is stored back into the run data.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRunData;
import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;
import com.ibm.rational.test.scenario.editor.util.TestSelectionDialogUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Page for Add Files in the Run wizard for WebUI tests
 */
public class AddFilesPage extends WizardPage implements SelectionListener, ISelectionChangedListener{
	
	private TableViewer filesList;
	private Button addButton, removeButton;
	/**
	 * Web UI tests chosen for the run; this is the list reference the run data returned, and add
	 * and remove modify it in place.
	 */
	private ArrayList<IFile> testFilesList;
	/**
	 * Compound tests chosen for the run, modified in place the same way as testFilesList.
	 */
	private ArrayList<IFile> compTestFilesList;
	private DFTRunData data;
	private Text aftFileNameInput;
	private Button aftBrowseToSaveFile;
	private Button aftEnableSaveFileCheckButton;
	protected String aftFileName = "";
	/**
	 * Project from the run data, passed as the initial selection of the suite-file location
	 * wizard.
	 */
	private IProject theProject;

	public AddFilesPage(DFTRunData data) {
		super(Messages.AFT_SMART_SCHEDULE_TITLE);
		this.data=data;
		testFilesList=this.data.getTests();
		compTestFilesList = this.data.getCompTests();
		theProject = this.data.getProject();
		// Passing false is needed here because filesList is only created in createControl, so a
		// refresh at this point would dereference null.
		addFilesToList(false);
	}

	public void createControl(Composite parent) {
		setTitle(Messages.AFT_SMART_SCHEDULE_TITLE);
		setDescription(Messages.AFT_SMART_SCHEDULE_DESCRIPTION);
		 
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		
		Control filesArea = createFilesListComposite(container);
		GridData gd = new GridData(SWT.FILL , SWT.FILL,true, true);
		// Gives the table area a starting height while the fill flags still let it take extra
		// space.
		gd.heightHint = 200;
		filesArea.setLayoutData(gd);
		
		Control generateAftArea = createGenerateAFTComposite(container);
		generateAftArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		setControl(container);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "com.ibm.rational.test.rtw.webgui.dft.rtwwp0100");
		// Must run after all widgets exist, since it reads the table selection, the Remove button
		// and the check box.
		enableDisable();
	}

	private Control createGenerateAFTComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(3, false);
		gl.marginWidth=0;
		composite.setLayout(gl);
		
		aftEnableSaveFileCheckButton = new Button(composite, SWT.CHECK);
		aftEnableSaveFileCheckButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		aftEnableSaveFileCheckButton.setText(Messages.AFT_SMART_SCHEDULE_CHECKBOX_GENERATE);
		aftEnableSaveFileCheckButton.setSelection(false);
		// Enabled only when some test or compound test was already chosen; enableDisable enables
		// it once the lists become non-empty.
		aftEnableSaveFileCheckButton.setEnabled(!(testFilesList.isEmpty() && compTestFilesList.isEmpty()));
		aftEnableSaveFileCheckButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Both kinds of selection event are routed to one handler.
				widgetDefaultSelected(event);
				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
				boolean eventSelection = ((Button)event.widget).getSelection();
				aftBrowseToSaveFile.setEnabled(eventSelection);
				aftFileNameInput.setEnabled(eventSelection);
				// The field is shown but read-only; its text only comes from the Browse wizard or
				// from the stored suite file.
				aftFileNameInput.setEditable(false);
				// Unchecking resets the field to the stored suite file's path without its
				// extension, for example "/Proj/suites/run.xml" shows as "/Proj/suites/run", or
				// clears it when there is none; the stored file itself is kept.
				if(!eventSelection) {
					if(data.getAftSuiteFile() == null) {
						aftFileNameInput.setText("");
					}else {
						aftFileNameInput.setText(data.getAftSuiteFile().getFullPath().removeFileExtension().toString());
					}
				}
				validateAndUpdateButton();
				
			}
		});
		aftFileNameInput = new Text(composite, SWT.FILL | SWT.BORDER);
		aftFileNameInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		aftFileNameInput.setEnabled(false);
	
		aftBrowseToSaveFile = new Button(composite,  SWT.PUSH);
		aftBrowseToSaveFile.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		aftBrowseToSaveFile.setText(Messages.AFT_SMART_SCHEDULE_GENERATE_BROWSE);
		aftBrowseToSaveFile.setEnabled(false);
		aftBrowseToSaveFile.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent event) {
				openBrowseLocationDialog();
				
			}
		});
		return composite;
	}
	
	protected void openBrowseLocationDialog(){
		CreateAFTestFileWizard wizard = new CreateAFTestFileWizard();

		// The project selection makes the location page start in the run's project.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(theProject));
		// The previously stored suite file is offered as the starting value.
		IFile file = wizard.open(aftBrowseToSaveFile.getShell(), data.getAftSuiteFile());
		// A null result means the wizard was cancelled, and the field and run data are then left
		// as they were.
		if(file != null){		
			data.setAftSuiteFile(file);
			aftFileNameInput.setText(file.getFullPath().removeFileExtension().toString());	
			validateAndUpdateButton();
		}
	}

	
	public boolean canFlipToNextPage () {
		// The page must be complete. Checked, a non-empty name field is also required.
		if((!aftEnableSaveFileCheckButton.getSelection()&& isPageComplete()) ||  aftEnableSaveFileCheckButton.getSelection() && isPageComplete() && aftFileNameInput.getText() != null && !aftFileNameInput.getText().isEmpty()){
			return true;
		}
		return false;
	}
	public void validateAndUpdateButton(){
		canFlipToNextPage();
		enableDisable();
		// updateButtons makes the container query canFlipToNextPage and isPageComplete again, so
		// Next and Finish reflect the new state.
		getWizard().getContainer().updateButtons();
	}
	
	/**
	 * Returns a new list with the tests first and then the compound tests; each input with more
	 * than one entry is sorted in place first, so the caller's lists are reordered too. A null
	 * input adds nothing. Example: tests [/P/b, /P/a] and compound tests [/P/c] give [/P/a, /P/b,
	 * /P/c].
	 */
	private ArrayList<IFile> getConsolidatedListofTestsAndCompTests(ArrayList<IFile> tests, ArrayList<IFile> compTests){
		ArrayList<IFile> consolidatedList = new ArrayList<IFile>();
		if(tests != null){
			if(tests.size()>1)
			sortList(tests);
			consolidatedList.addAll(tests);
		}
		
		if(compTests != null){
			if(compTests.size()>1)
			sortList(compTests);
			consolidatedList.addAll(compTests);
		}
		
				return consolidatedList;

	}
		/**
		 * Sorts in place by the full path string using String.compareTo, so ordering is
		 * case-sensitive ("/P/Z" sorts before "/P/a"); the same list is returned.
		 */
		private ArrayList<IFile> sortList(ArrayList<IFile> listOfFile){

			Collections.sort(listOfFile,
					(file1,file2)-> {

						String path1 = file1.getFullPath().toString();
						String path2 = file2.getFullPath().toString();
						return path1.compareTo(path2);

					});

			return listOfFile;
		}

	private Control createFilesListComposite(Composite parent) {

		Composite filesListComposite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(4, false);
		gl.marginWidth=0;
		filesListComposite.setLayout(gl);

		filesList = new TableViewer(filesListComposite);
		filesList.setLabelProvider(new TestFilesLabelProvider());
		filesList.setContentProvider(new TestFilesContentProvider());
		// Selection changes drive enableDisable, which enables Remove only while something is
		// selected.
		filesList.addSelectionChangedListener(this);
		
		// Input is set only when something was already chosen; otherwise the table stays empty and
		// completeness is decided by enableDisable.
		if(!testFilesList.isEmpty() || !compTestFilesList.isEmpty()){
			filesList.setInput(getConsolidatedListofTestsAndCompTests(testFilesList, compTestFilesList));
			setPageComplete(true);
		}

		Table list = filesList.getTable();
			
		// The table spans all four grid columns and three rows, so the two buttons fall on the row
		// below it.
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 3));

		addButton = new Button(filesListComposite, SWT.PUSH);
		addButton.setText(Messages.AFT_SMART_SCHEDULE_ADDBUTTON);
		addButton.addSelectionListener(this);

		removeButton = new Button(filesListComposite, SWT.PUSH);
		removeButton.setText(Messages.AFT_SMART_SCHEDULE_REMOVEBUTTON);
		removeButton.addSelectionListener(this);
		removeButton.setEnabled(false);
		
		// The link is added to the outer page container rather than to this composite, so it sits
		// between the files area and the suite-file area.
		Link link = new Link(parent, SWT.NONE);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.widthHint=200;
		link.setLayoutData(gd);
		link.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e){
				// Opens the preferences dialog on the playback preference page alone, with that
				// page as the only one shown.
				Dialog dialog = PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
						"com.ibm.rational.test.rtw.webgui.playback.preference.WebUIPlaybackPreference",
						new String[] {"com.ibm.rational.test.rtw.webgui.playback.preference.WebUIPlaybackPreference"}, null);
		 		dialog.open();
		 		// Rechecks the channel limit after the dialog closes, since that limit is computed
		 		// from a preference-based channel count read through the run data.
		 		enableDisable();
			}
		});
		
		link.setText("<a>"+Messages.RWPP_WEBUI_workbench_preferences+"</a>");
		return filesListComposite;
	}
	private void removeClicked() {
		// Each selected element is removed from both lists because the table merges them; removing
		// it from the list that lacks it changes nothing.
		ISelection iselection = filesList.getSelection();
		if(iselection != null){
			if(iselection instanceof StructuredSelection){
				Iterator<?> sIterator = ((StructuredSelection) iselection).iterator();
				while(sIterator.hasNext()){
					Object sIteratorObj=sIterator.next();
					compTestFilesList.remove(sIteratorObj);
					testFilesList.remove(sIteratorObj);
				}
		        }
			filesList.setInput(getConsolidatedListofTestsAndCompTests(testFilesList, compTestFilesList));
		}
		enableDisable();
	}
	/**
	 * Hides files that are already chosen and any file that is neither a web UI test nor a
	 * compound test; non-file elements pass so that folders and projects stay navigable.
	 */
	private ViewerFilter getWebUIViewerFilter(ArrayList<IFile> selectedFiles) {

		return new ViewerFilter () {
			public boolean select(Viewer viewer, Object treePath,Object element){

				if(element instanceof IFile){
					if( selectedFiles != null && selectedFiles.contains(element)){
						return false;
					}
					return WebUITestUtils.IsWebUITestOrCompoundTest((IFile)element);
				}

				return true;
			}

		};
	}
	private void addFilesClicked() {
		// The two resource type ids restrict which files the selection dialog offers.
		Set<String> resourceTypes = new HashSet<String>();
		resourceTypes.add("com.ibm.rational.test.lt.test");
		resourceTypes.add("com.ibm.rational.test.lt.scenario");

		ArrayList<IFile> selectedFiles = getConsolidatedListofTestsAndCompTests(testFilesList, compTestFilesList);
		
		// The current choice is passed both as the preselection and to the filter that hides
		// already chosen files.
		Collection<IFile> testFiles = TestSelectionDialogUtils.selectMultipleTests(null, resourceTypes, selectedFiles, getWebUIViewerFilter(selectedFiles));
		
		// A null result means the dialog was cancelled, and nothing changes.
		if(testFiles == null){
            return;
        
		}

		// Each returned file is sorted into the matching list, duplicates are skipped, and any
		// other file only raises the nonWeb flag.
		boolean nonWeb = false;
		Iterator<IFile> iter = testFiles.iterator();
		while (iter.hasNext()) {
			IFile file = iter.next();
			if (WebUITestUtils.isWebUITest(file)) {
				if (!testFilesList.contains(file)) {
					testFilesList.add(file);
				}
			} else if (WebUITestUtils.isCompoundTest(file)) {
				if (!compTestFilesList.contains(file)) {
					compTestFilesList.add(file);
				}
			} else {
				nonWeb = true;
			}
		}
		filesList.setInput(getConsolidatedListofTestsAndCompTests(testFilesList, compTestFilesList));
		enableDisable();
		// The error is set after enableDisable so that its own message does not overwrite this
		// one.
		if (nonWeb) {
			setErrorMessage(Messages.AFT_SMART_SCHEDULE_NONWEBTEST_ERROR);
		}
	}

	
	/**
	 * Reloads the table from both lists only when asked; with false it does nothing.
	 */
	private void addFilesToList(boolean refreshList) {
		if( refreshList){
			filesList.setInput(getConsolidatedListofTestsAndCompTests(testFilesList, compTestFilesList));
		}		
	}
	/**
	 * Sets the Remove button, page completeness and the page message from the current lists, the
	 * channel limit and the suite-file option.
	 */
	private void enableDisable() {
		removeButton.setEnabled(!filesList.getSelection().isEmpty());
		
		// With no tests and no compound tests the page cannot complete.
		if(testFilesList.isEmpty() && compTestFilesList.isEmpty()){
			if((testFilesList.isEmpty() && compTestFilesList.isEmpty())){
				setPageComplete(false);
				setErrorMessage(Messages.AFT_SMART_SCHEDULE_SELECTED_TESTS_MINCOUNT_ERROR);
			}else{
				setPageComplete(false);
				setPageComplete(false);
				if(!data.getCompTests().isEmpty() && data.getCompTests().size() >=  getChannelCountPerBrowser())
					setErrorMessage(Messages.AFT_SMART_SCHEDULE_COMPOUDTESTSCOUNT_TOCHANNELCOUNT_ERROR);
				else
					setErrorMessage(Messages.AFT_SMART_SCHEDULE_INSUFFICIENT_CHANNELCOUNT);
			}
		}else{
			// All plain tests together need one channel, and each compound test needs its own.
			// Example: 3 compound tests plus any tests need 4 channels, which passes with 4
			// channels per browser and fails with 3.
			int minChannelsForTests = testFilesList.isEmpty() ? 0 :1;
			if((compTestFilesList.size()+minChannelsForTests)<= getChannelCountPerBrowser()){
				int totalTests = testFilesList.size() + compTestFilesList.size();
				if(totalTests > 0){
					setPageComplete(true);
					setErrorMessage(null);
					// The suite-file check box becomes usable once a valid selection exists.
					aftEnableSaveFileCheckButton.setEnabled(true);
					setMessage(Messages.bind(Messages.AFT_SMART_SCHEDULE_NUMBEROFTESTS_SELCTED, Integer.toString(totalTests)));
				}else{
					setPageComplete(false);
					setErrorMessage(Messages.AFT_SMART_SCHEDULE_SELECTED_TESTS_MINCOUNT_ERROR);
				}
				
			}else{
				setPageComplete(false); 
				setErrorMessage(Messages.AFT_SMART_SCHEDULE_COMPOUDTESTSCOUNT_TOCHANNELCOUNT_ERROR);
			}
		}
		// Runs last so that a checked box with no suite file chosen overrides any earlier
		// completeness result.
		if(aftEnableSaveFileCheckButton.getSelection() && data.getAftSuiteFile()==null) {
			setPageComplete(false);
			setErrorMessage(Messages.AFT_SMART_SCHEDULE_SELECT_AFT_FILE);
		}
	}
	
	/**
	 * Channels per browser equal the preference channel count times the number of agents, divided
	 * by the number of browsers using integer division. Agents count as 1 when there are no
	 * locations, or as the number of locations plus 1 when the local computer counts as an agent.
	 * Example: 4 channels, 2 locations and the local computer give 3 agents, and with 2 browsers
	 * the result is 12/2 = 6. An empty browser list counts as 1, which avoids division by zero.
	 */
	private int getChannelCountPerBrowser() {
		boolean considerLocalCompAsAgent = data.considerLocalCompAsAgent();
		int channelCountFromPrefs = data.getChannelsCountFromPrefs();
		int localAgent = considerLocalCompAsAgent ? 1 : 0;
		int nAgents = data.getLocations().isEmpty() ? 1 : data.getLocations().size() + localAgent;
		int nBrowsers = data.getBrowsers().isEmpty() ? 1 : data.getBrowsers().size();
		return ((channelCountFromPrefs * nAgents) / nBrowsers);
	}
	
	/**
	 * Icons come from the test navigator's label provider, and the text is the file's full path
	 * without its extension.
	 */
	private static class TestFilesLabelProvider implements ILabelProvider{
		
		private ILabelProvider provider = TestNavigatorUI.createTestLabelProvider();

		public TestFilesLabelProvider() {
		}
		
		public void addListener(ILabelProviderListener listener) {		
		}

		public void dispose() {	
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		@Override
		public Image getImage(Object object) {
			return provider.getImage(object);
		}

		@Override
		public String getText(Object file) {
			return ((IFile)file).getFullPath().removeFileExtension().toString();
		}
    };
	
	private static class TestFilesContentProvider implements IStructuredContentProvider{
		
		public TestFilesContentProvider() {
		}
		
		public Object[] getElements(Object list) {
			// Expects the ArrayList input built by getConsolidatedListofTestsAndCompTests.
			return ((ArrayList<?>)list).toArray();
		}
    };
    /**
     * Single-page wizard that picks a location for the XML suite file; init must be called before
     * open, because init creates the page that addPages and open use.
     */
    private class CreateAFTestFileWizard extends Wizard implements INewWizard{
    	
    	private CreateAftFilePage page;
    	
		@Override
		public void init(IWorkbench workbench,IStructuredSelection selection) {
    		page = new CreateAftFilePage(selection);		
		}
		
		@Override
		public String getWindowTitle() {
			return Messages.AFT_SMART_SCHEDULE_GENERATE_XML_TITLE;
    	}
		
		@Override
		public boolean performFinish() {

			try {
				// Runs in the UI thread and without cancel. It reads the chosen file, saves the
				// page settings, then creates any missing folders inside a workspace operation
				// under the page's scheduling rule, with resource notifications batched through
				// AVOID_UPDATE.
				getContainer().run(false, false,
						new IRunnableWithProgress() {

					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						page.getFile();
						page.saveDialogSettings();
						try {
							ResourcesPlugin.getWorkspace().run(
									new IWorkspaceRunnable() {

										public void run(IProgressMonitor monitor)
										throws CoreException {

											page.createContainerIfNeeded();
										}
									},
									page.getCreateContainerSchedulingRule(),
									IWorkspace.AVOID_UPDATE, monitor);

						} catch (CoreException e) {
							throw new InvocationTargetException(e);
						}
					}
				});
			} catch (Exception e) {
				// Unwraps InvocationTargetException so the real cause is shown, and falls back to
				// toString when there is no message; returning false keeps the wizard open.
				Throwable cause = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
				String msg = cause.getLocalizedMessage();
				page.setErrorMessage(msg != null ? msg : cause.toString());
				return false;
			}

			return true;		
		}
		
		@Override
		public void addPages() {
        	addPage(page);
        	// Reuses the outer page's title for the nested page.
        	page.setTitle(AddFilesPage.this.getTitle());
        	page.setDescription(Messages.AFT_SMART_SCHEDULE_GENERATE_XML_DESC);
        	page.loadDialogSettings();		
		}
		
		public IFile open(Shell aftShell, IFile selectedAftSuiteFile){
			
			WizardDialog dialog = new WizardDialog(aftShell,this);
	        // The dialog must be created before its shell can be resized; the size is raised to at
	        // least 500 by 500.
	        dialog.create();
	        
            Point defaultSize = dialog.getShell().getSize();
            dialog.getShell().setSize(Math.max(500, defaultSize.x),Math.max(500, defaultSize.y));
            // Pre-fills the page only when the stored file's folder still exists.
            if (selectedAftSuiteFile != null && selectedAftSuiteFile.getParent().exists())
                page.setFile(selectedAftSuiteFile);
	        // Returns the page's file on OK and null on cancel.
	        if (dialog.open() == Window.OK){
	        	return page.getFile();
	        }
	        return null;		
		}
    }
    private class CreateAftFilePage extends FileLocationSelectionWizardPage
    {
        public CreateAftFilePage(IStructuredSelection selection)
        {
            super(selection);
            setFileExtension("xml");
            // Restricts the page to xml files and accepts choosing a file that already exists.
            setAllowExistingResource(true);
            // With the project selection passed from openBrowseLocationDialog this branch is
            // skipped; it only applies when the first selected element is a file.
            if (!selection.isEmpty() && selection.getFirstElement() instanceof IFile){
            	IFile file = getNonExistingFile((IFile) selection.getFirstElement());
            	setFileName(file.getName());
            }
        }

		@Override
		public void createControl(Composite parent) {
			super.createControl(parent);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.test.rtw.webgui.dft.rtwwp0400");
		}
			
		protected String getHelpId() {
			return null;
		}
    }

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Reacts only to selection changes that come from the files table.
		if(event.getSource() == filesList){
			enableDisable();
		}
		
	}


	public void widgetDefaultSelected(SelectionEvent event) {
		widgetSelected(event);
	}


	public void widgetSelected(SelectionEvent event) {
		// Add and Remove share this listener, so the handler dispatches on which button fired.
		if (event.widget == addButton) {
			addFilesClicked();
		} else if (event.widget == removeButton) {
			removeClicked();
		} 
	}
 }
