/*
 * Runs a wizard that creates one test case file for each chosen C/C++ declaration, with pages for
 * picking the assets, writing documentation and choosing locations. init derives the project and
 * the preselected assets from the workbench selection. addPages registers the documentation and
 * location pages as listeners of the asset page. performFinish reads each asset's file from the
 * location page, then builds, documents and saves the test case model, opening it in the editor
 * when only one asset was chosen. It can then offer to open the test suite wizard on the new files
 * in a later UI job.
 */
package com.ibm.rational.testrt.ui.wizards.testcase;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ITestElement;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.ad.DiagramUIFactory;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.progress.UIJob;

public class NewTestCaseWizard extends Wizard implements IWorkbenchWizard {
	
	private SelectTestAssetPage pg_asset;
	private LocationPage		pg_location;
	private DocumentationPage	pg_documentation;
	/**
	 * Workbench selection from init, also handed to the location page as its initial selection.
	 */
	IStructuredSelection 		selection;
	/**
	 * Filled by performFinish; null until it runs.
	 */
	private Collection<TestCase> 	test_cases;
	private ICProject				project;
	private List<IDeclaration> assets;
	
	/**
	 * When false, performFinish ends without asking whether to create a test suite.
	 */
	private boolean ask_for_test_harness_creation=true;
	
	public boolean isAskForTestHarnessCreation() {
		return this.ask_for_test_harness_creation;
	}
	
	public void setAskTestHarnessCreation(boolean askForTestHarnessCreation) {
		this.ask_for_test_harness_creation=askForTestHarnessCreation;
	}
	
	public NewTestCaseWizard()
	{
		setWindowTitle(WIZARDMSG.NEW_TESTCASE_PAGE_TITLE);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/newtestcase_wiz.gif"));
	}
	
	/**
	 * Pages that already exist are updated too, so this works both before and after addPages.
	 */
	public void setProject(ICProject prj)
	{
		this.project = prj;
		if (this.pg_asset != null)
		{
			this.pg_asset.setProject(prj);
		}
		if (this.pg_location != null)
		{
			this.pg_location.setProject(prj);
		}
	}
	
	public void addPages() {
		
		this.pg_asset = new SelectTestAssetPage("Test Case asset");
		this.pg_asset.setTitle(WIZARDMSG.NEW_TESTCASE_TA_PAGE_TITLE);
		this.pg_asset.setDescription(WIZARDMSG.NEW_TESTCASE_TA_PAGE_DESC);
		this.pg_asset.setProject(this.project);
		addPage(this.pg_asset);

		this.pg_documentation = new DocumentationPage("Test Case Documentation");
		this.pg_documentation.setTitle(WIZARDMSG.NEW_TESTCASE_DOC_PAGE_TITLE);
		this.pg_documentation.setDescription(WIZARDMSG.NEW_TESTCASE_DOC_PAGE_DESC);
		this.pg_asset.addTestAssetSelectionListener(this.pg_documentation);
		addPage(this.pg_documentation);

		// The location page gets the test_case extension, which performFinish relies on when it
		// strips .test_case from file names.
		this.pg_location = new LocationPage("project location", this.selection, "test_case");
		this.pg_location.setTitle(WIZARDMSG.LOCATION_TESTCASE_PAGE_TITLE);
		this.pg_location.setDescription(WIZARDMSG.LOCATION_TESTCASE_PAGE_DESC);
		this.pg_asset.addTestAssetSelectionListener(this.pg_location);
		this.pg_location.setProject(this.project);
		addPage(this.pg_location);
		// Runs after both listener registrations above, so any notification it triggers reaches
		// the documentation and location pages.
		if (this.assets != null && !this.assets.isEmpty())
			this.pg_asset.setTestAssets(this.assets);
	}
	
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
        return super.getNextPage(page);
	}
	
	public void init(IWorkbench workbench, IStructuredSelection _selection)
	{
		this.selection = _selection;
		if (_selection != null)
		{
			// Only the first selected element decides the project, by its type.
			Object sel = _selection.getFirstElement();
			if (sel instanceof IResource)
			{
				this.project = CCorePlugin.getDefault().getCoreModel().create(((IResource) sel).getProject());
			}
			else if (sel instanceof IDeclaration)
			{
				this.project = ((IDeclaration)sel).getCProject();
			}
			else if (sel instanceof ITranslationUnit)
			{
				this.project = ((ITranslationUnit) sel).getCProject();
			}
			else if (sel instanceof ITestElement)
			{
				this.project = ((ITestElement) sel).getProject();
			}
			else if (sel instanceof ICContainer)
			{
				this.project = ((ICContainer) sel).getCProject();
			}
			
			// When no type matched, the first ICProject found while walking each tree path from
			// its root is used instead.
			if ((this.project == null) && _selection instanceof TreeSelection)
			{
				TreeSelection ts = (TreeSelection)_selection;
				loop:for(TreePath path: ts.getPaths())
				{
					for(int segmentIndex = 0; segmentIndex < path.getSegmentCount(); segmentIndex++)
					{
						Object obj = path.getSegment(segmentIndex); 
						if (obj instanceof ICProject)
						{
							this.project = (ICProject) obj;
							break loop;
						}
					}
				}
			}
			
			// Only declarations from the chosen project become preselected assets; assets stays
			// null when the selection is null.
			this.assets = new ArrayList<IDeclaration>();
			for (Iterator<?> it = _selection.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if (obj instanceof IDeclaration)
				{
					IDeclaration d = (IDeclaration) obj;
					if (d.getCProject().equals(this.project))
						this.assets.add(d);
				}
			}

		}
	}
	
	@Override
	public boolean canFinish() {
		IWizardPage currentPage = this.getContainer().getCurrentPage();
		if(currentPage==pg_location){
			if(pg_location.isPageComplete()){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	public IWizardPage getStartingPage() {
		// With assets already chosen, the wizard opens on the documentation page and skips asset
		// picking.
		if (this.pg_asset.getTestAsset() != null && this.pg_asset.getTestAsset().size()>0)
		{
			return this.pg_documentation;
		}
		return this.pg_asset;
	}

	public boolean performFinish() {
		// Handles each asset in turn, and any failure returns false at once, leaving test cases
		// for earlier assets already saved. Each test case is named after its file without
		// .test_case; e.g. stack_push.test_case gives stack_push.
		List<IDeclaration> assets = this.pg_asset.getTestAsset();
		ICProject prj = null;
		this.test_cases = new ArrayList<TestCase>();
		for (IDeclaration asset : assets)
		{
			IFile file = this.pg_location.getFile(asset);
	
			TestCase test_case = ModelAccess.createTestCase(file);
			this.test_cases.add(test_case);
			String name = file.getName();
			String ext = ".test_case";
			name = name.substring(0, name.length() - ext.length());
			test_case.setName(name);
			
			test_case.setPublishedDocumentation(this.pg_documentation.getPublishedDocumentation(asset));
			test_case.setInternalDocumentation(this.pg_documentation.getInternalDocumentation(asset));
			try {
				// prj ends up holding the project of the last processed file, which is later
				// handed to the test suite wizard.
				prj = TestRTMBuild.getDefault().getCProject(file.getProject());
				test_case.setDiagram(DiagramUIFactory.createTestCaseDiagram(test_case, asset, prj, new NullProgressMonitor()));
				Symbol sym = null;
				// Only function and variable declarations are supported; any other kind aborts the
				// finish.
				if (asset instanceof IFunctionDeclaration)
					sym = TestAssetAccess.createFunctionSymbol((IFunctionDeclaration)asset);
				else if (asset instanceof IVariableDeclaration)
					sym = TestAssetAccess.createVariableSymbol((IVariableDeclaration)asset);
				else
					return false;
				// The symbol is added to the test case's model first and then set as its tested
				// asset.
				ModelAccess.addSymbol(test_case, sym);
				test_case.setTestedAsset(sym);
			} catch (CoreException x) {
				Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, x, file.getProject().getFullPath().toPortableString());
				MessageDialog.openError(getShell(), WIZARDMSG.NEW_TESTCASE_PAGE_TITLE, x.getMessage());
				return false;
			}
			try {
				test_case.save();
			}
			catch (IOException x) {
				Log.log(Log.TSUI0020E_CANNOT_SAVE_TEST_CASE, x, file.getFullPath().toPortableString());
				MessageDialog.openError(getShell(), WIZARDMSG.NEW_TESTCASE_PAGE_TITLE, x.getMessage());
				return false;
			} finally {
				// The resource is unloaded whether or not saving succeeded.
				test_case.eResource().unload();
			}
			// The editor is only opened for a single asset; a failure to open it is logged without
			// stopping the finish.
			if (assets.size() == 1)
			{
				FileEditorInput input = new FileEditorInput(file);
				try {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, "com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor");
				} catch (PartInitException x) {
					Log.log(Log.TSUI0015E_CANNOT_OPEN_TEST_CASE_EDITOR, x, file.getFullPath().toPortableString());
				}
			}
		}
		// Skips the test suite question entirely when asking was turned off.
		if (!this.ask_for_test_harness_creation)
			return true;
		boolean bool = MessageDialog.openQuestion(getShell(), getWindowTitle(), WIZARDMSG.CREATE_TEST_SUITE_MESSAGE);
		if(bool)
		{
			// Values are copied into final locals for the UI job; scheduling that job makes the
			// suite wizard open in a later UI-thread run rather than inside performFinish.
			final ICProject project = prj;
			final List<IFile> tc_files = new ArrayList<IFile>();
			for (IDeclaration asset : assets) {
				// Files are fetched again from the location page, in the same order as the assets.
				tc_files.add(this.pg_location.getFile(asset));
			}
			Job j = new UIJob(WIZARDMSG.CREATE_TEST_SUITE_MESSAGE)
			{
				public IStatus runInUIThread(IProgressMonitor monitor) {
					NewTestSuiteWizard nts = new NewTestSuiteWizard();
					nts.setProject(project);
					nts.setSelection(new StructuredSelection(tc_files));
					// For a single asset, the suite wizard is also pointed at that file's folder.
					if (assets.size() == 1)
						nts.setFolder(tc_files.get(0).getParent());
					WizardDialog w = new WizardDialog(getShell(), nts);
					w.open();
					return Status.OK_STATUS;
				}
			};
			j.schedule();
		}
		return true;
	}
	
	public Collection<TestCase> getTestCases()
	{
		// Null before performFinish runs.
		return this.test_cases;
	}
	
	public Collection<IFile> getTestCaseIFile()
	{
		// Taken from the location page, so it reflects the current names and folders rather than
		// only saved files; entries may be null.
		return this.pg_location.getFiles();
	}

}
