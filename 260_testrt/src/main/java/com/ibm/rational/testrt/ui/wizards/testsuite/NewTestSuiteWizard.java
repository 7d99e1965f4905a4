/*
 * Collects checked test case files on one page and a target file location on another, then builds
 * a test suite model, saves it and opens it in an editor. The project comes first from the
 * workbench selection in init, and later follows the project of the first checked resource through
 * a listener that passes it on to the location page. initTestCases keeps only the .test_case files
 * of the selection and hands them to the selection page; it runs from init, setSelection and
 * addPages, so the preset survives whichever runs first. getNextPage derives a default file name
 * from a checked test case name, and the static createTestSuite does the building and saving on
 * its own.
 */
package com.ibm.rational.testrt.ui.wizards.testsuite;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ITestContainer;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.ad.DiagramUIFactory;
import com.ibm.rational.testrt.ui.wizards.UnitaryLocationPage;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Wizard to create a new Test Suite
 */  
public class NewTestSuiteWizard extends Wizard  implements IWorkbenchWizard {

	private SelectTestCasePage testcase_page;
	private UnitaryLocationPage location_page;
	IStructuredSelection selection;
	
	/**
	 * Suite reloaded after a successful finish; stays null if finish failed or the reload threw.
	 */
	private TestSuite test_harness;
	private ICProject project;
	/**
	 * Selection files whose extension is test_case; rebuilt by initTestCases and read in
	 * getNextPage only to decide whether to jump straight to the location page.
	 */
	private ArrayList<IFile> test_cases;
	/**
	 * Folder given by setFolder; only addPages reads it, so it must be set before the pages are
	 * added.
	 */
	private IContainer container;
	
    /**
     * Test Suite Wizard
     */
    public NewTestSuiteWizard() {
		super();
		setWindowTitle(WIZARDMSG.NEW_TESTSUITE_PAGE_TITLE);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/newtestsuite_wiz.gif"));
	}
	
    /**
     * Sets the project
     * @param prj - project
     */  
    public void setProject(ICProject prj)
    {
    	project = prj;
    }

    public void addPages() {

    	//================================
    	// Test Case Selection
    	//================================
    	testcase_page = new SelectTestCasePage("Test Harness page");
		testcase_page.setTitle(WIZARDMSG.TESTCASE_SELECTION_PAGE_TITLE);
		testcase_page.setDescription(WIZARDMSG.TESTCASE_SELECTION_PAGE_DESC);
		testcase_page.setProject(project);
		addPage(testcase_page);		

		// The project follows the project of the selected test resources
		testcase_page.addSelectionListener(new ISelectionChangedListener() 
		{
			public void selectionChanged(SelectionChangedEvent event) 
			{
				// Only the first checked element decides the project; a first element that is not
				// a resource leaves the project unchanged.
				if (testcase_page.getSelectedTestResources().length == 0) return;
				if (testcase_page.getSelectedTestResources()[0] instanceof IResource)
				{
					IProject prj = ((IResource)testcase_page.getSelectedTestResources()[0]).getProject();
					try {
						project = TestRTMBuild.getDefault().getCProject(prj);
						location_page.setProject(project);
					} catch (CoreException e) {
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
					}
				}
			}
		});
    	
    	//================================
    	// Location page
    	//================================
		location_page = new UnitaryLocationPage("project location", selection, 
				"test_harness");
		location_page.setTitle(WIZARDMSG.LOCATION_TESTSUITE_PAGE_TITLE);
		location_page.setDescription(WIZARDMSG.LOCATION_TESTSUITE_PAGE_DESC);
		location_page.setProject(project);
		if (container != null)
		{
			location_page.setFolder(container);
		}
		addPage(location_page);
		// The selection page did not exist when init ran, so the preset test cases are pushed to
		// it now.
		initTestCases();    	
    }  
    
    /**
     * Overriding getNextPage to manage location, and ensure that it is done
     * once only
     * 
     * @param page
     */
    public IWizardPage getNextPage(IWizardPage page) {
    	if (page == testcase_page)
    	{
        	// A non-empty name means the user already passed the location page; only a clash with
        	// an existing file is resolved.
        	if ((location_page.getFileName() != null) && (location_page.getFileName().length() != 0))
        	{
        		// The location page was already done, only ensure the file name is available
        		if ((location_page.getFile() != null) && location_page.getFile().exists())
				{
					location_page.setFileName(location_page.getAvailableFileName("test_harness"));
				}
        	}
        	else
        	{
        		// No custom name, try to find the selected test cases to
        		// build the name
        		Object[] obj = testcase_page.getSelectedTestResources();
        		if (obj != null)
        		{
        			for (int i=0; i<obj.length; i++)
        			{
        				if (obj[i] instanceof IFile)
        				{
        					IFile ftc = (IFile)obj[i];
        					String tcn = ftc.getName();
        					// For foo.test_case lastIndexOf gives 4 and substring(0, 3) yields
        					// foo, dropping the dot; the first matching file wins because of the
        					// break.
        					int lio = tcn.lastIndexOf("test_case");
        					if (lio > 0)
        					{
        						tcn = tcn.substring(0, lio-1);
        						location_page.setFileName(NLS.bind(WIZARDMSG.DEFAULT_TEST_HARNESS_NAME, tcn));
        						break;
        					}
        				}
        			}
        		}
				// Only when a target file resolves and the initial selection held test cases does
				// it pick a free name and skip ahead, so super.getNextPage is then asked for the
				// page after the location page.
				if ((location_page.getFile() == null) || (test_cases.size() <= 0))
				{
					// ignore
				}
				else
				{
					location_page.setFileName(location_page.getAvailableFileName("test_harness"));
					getContainer().showPage(location_page);
					page = location_page;
				}        		
        	}    		
    	}
		return super.getNextPage(page);
	}
    
    
	/**
	 * Initialize the wizard with the desired selection
	 * @param w
	 * @param _selection
	 */
	public void init(IWorkbench w, IStructuredSelection _selection) {
		selection = _selection;
		if (_selection != null)
		{
			Object sel = _selection.getFirstElement();
			if (sel instanceof IResource)
			{
				try {
					project = TestRTMBuild.getDefault().getCProject( ((IResource)sel).getProject() );
				} catch (CoreException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
			}
			else if (sel instanceof ITranslationUnit)
			{
				project = ((ITranslationUnit)sel).getCProject();
			}
			// possible selection to be handled
			else if (sel instanceof ITestContainer)
			{
				project = ((ITestContainer)sel).getProject();
			}
			else if (sel instanceof ICContainer)
			{
				project = ((ICContainer)sel).getCProject();
			}
			// Fallback when the first element gave no project: the first ICProject found in any
			// tree path segment is used.
			if ((project == null) && (_selection instanceof TreeSelection))
			{
				TreeSelection ts = (TreeSelection)_selection;
				paths:
				for (TreePath p: ts.getPaths())
				{
					for (int j=0; j<p.getSegmentCount(); j++)
					{
						Object obj = p.getSegment(j);
						if (obj instanceof ICProject)
						{
							project = (ICProject)obj;
							break paths;
						}
					}
				}
			}
			// testcase_page is still null here, so this only fills test_cases.
			initTestCases();			
		}
	}

	
private void initTestCases()
	{
		// Rebuilt on every call; a null selection gives an empty list.
		test_cases = new ArrayList<IFile>();
		if (selection != null)
		{
			for (Iterator iterator = selection.iterator(); iterator.hasNext();)
			{
				Object type = iterator.next();
				if ((type instanceof IFile) && "test_case".equals(((IFile)type).getFileExtension()))
				{
					test_cases.add((IFile)type);
				}
			}
		}
		if (testcase_page != null)
		{
			testcase_page.setSelectedTestResources(test_cases);
		}
	}
	
	/**
	 * Allow to set the selection before to open the wizard.
	 * If null is given, then the selection is cleared
	 * @param selection
	 */  
	public void setSelection(IStructuredSelection selection) {
		this.selection = selection;
		initTestCases();
	}
	
    /**
     * @see org.eclipse.jface.wizard.IWizard#canFinish
     */ 
    public boolean canFinish() {
    	// An empty name makes getNextPage fill the default name as a side effect before
    	// completeness is checked.
    	if (location_page.getFileName().equals(""))
    	{
    		getNextPage(testcase_page);
    	}
    	if (!testcase_page.isPageComplete() || !location_page.isPageComplete())
    		return false;

    	return true;
	}
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
    	// Checked containers are dropped; only IFile elements become suite members.
    	Object[] tc_select = testcase_page.getSelectedTestResources();
    	ArrayList<IFile>tc_files = new ArrayList<IFile>();
    	for (Object f : tc_select)
    	{
    		if (f instanceof IFile) tc_files.add((IFile)f);
    	}
		IFile file = location_page.getFile();
		boolean ret = createTestSuite(file, project, tc_files, new NullProgressMonitor());
    	
		if (ret == true)
		{
			try {
				// createTestSuite unloads the model after saving, so the suite is read again from
				// the saved file.
				test_harness = (TestSuite)ModelAccess.reload(file);
			} catch (IOException e) {
				Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, e, file.getFullPath().toPortableString());
			}
		    // Open editor on new file.
			FileEditorInput input = new FileEditorInput(file);
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, 
						"com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor");
			} catch (PartInitException x) {
				Log.log(Log.TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR, x, file.getFullPath().toPortableString());
			}
			return true;
		}
	    return false;
	}
    
    /**
     * Returns the test suite created
     * @return
     */
    public TestSuite getTestSuite()
    {
    	return test_harness;
    }
	
    /**
     * Assumes the file name ends with .test_harness: for abc.test_harness, 16 minus 13 characters
     * leaves abc as the suite name. Returns false when the project cannot be resolved or the save
     * fails.
     */
    public static boolean createTestSuite(IFile file, ICProject project, Collection<IFile> tc_files, IProgressMonitor monitor)
    {
		TestSuite test_harness = ModelAccess.createTestSuite(file);
		String name = file.getName();
		String ext = ".test_harness";
		name = name.substring(0, name.length() - ext.length());
		test_harness.setName(name);
		
		// Failure here returns false before anything is written.
		if (project == null)
		{
			try {
				project = TestRTMBuild.getDefault().getCProject( file.getProject() );
			} catch (CoreException e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				return false;
			}
		}
		// One slot per file in iteration order; a failed reload logs, leaves its slot null and
		// still advances i, so later positions stay aligned.
		TestCase tcs[] = new TestCase[tc_files.size()];
		int i = 0;
		for (IFile ftc : tc_files)
		{			
			try {
				tcs[i] = (TestCase)ModelAccess.reload(ftc);
			} catch (IOException e) {
				Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, e, ftc.getFullPath().toPortableString());
			}
			i++;
		}
		test_harness.setDiagram(DiagramUIFactory.createTestSuiteDiagram(test_harness, project, tcs));
		try
		{
			// A failure here is only logged; the suite is still saved.
			DiagramUIFactory.updateTestedFilesAndSimulatedFunctions(test_harness, project, monitor);
		}
		catch (CoreException e)
		{
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}

		try {
			test_harness.save();
		} catch (IOException x) {
			Log.log(Log.TSUI0016E_CANNOT_SAVE_TEST_SUITE, x, test_harness.getIFile().getFullPath().toPortableString());
			return false;
		}
		finally {
			// Runs whether or not the save succeeded, releasing the in-memory model; callers must
			// reload from the file.
			test_harness.eResource().unload();
		}
		return true;
	}

    /**
     * Sets the folder where the test suite is created
     * @param parent
     */
	public void setFolder(IContainer parent) {
		container = parent;
	}

    
}
