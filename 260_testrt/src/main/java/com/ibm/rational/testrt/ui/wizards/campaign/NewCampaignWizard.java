package com.ibm.rational.testrt.ui.wizards.campaign;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.ITestContainer;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.wizards.UnitaryLocationPage;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.IStructuredSelection;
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
 * Three pages: test suites, configuration and file location. Finishing writes a campaign file with
 * one test suite call per selected test suite, then opens it in the campaign editor.
 */
public class NewCampaignWizard extends Wizard implements IWorkbenchWizard {

	
	private SelectTestSuitesPage testsuite_page;
	private ConfigurationPage conf_page;
	private UnitaryLocationPage location_page;
	IStructuredSelection selection;

	private ICProject project;
	private ArrayList<IFile> test_harnesses;

	
	public NewCampaignWizard() {
		this.setWindowTitle(WIZARDMSG.NEW_CAMPAIGN_PAGE_TITLE);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/newcampaign_wiz.gif"));
	}

	/**
	 * Must be called before addPages, which passes the project to every page.
	 */
	public void setProject(ICProject prj) {
		project = prj;
	}

	public void addPages() {
		testsuite_page = new SelectTestSuitesPage("Test Suite asset");
		testsuite_page.setTitle(WIZARDMSG.TS_CAMPAIGN_PAGE_TITLE);
		testsuite_page.setDescription(WIZARDMSG.TS_CAMPAIGN_PAGE_DESC);
		testsuite_page.setProject(project);
		addPage(testsuite_page);

		conf_page = new ConfigurationPage("Test Suite configuration");
		conf_page.setTitle(WIZARDMSG.CFG_CAMPAIGN_PAGE_TITLE);
		conf_page.setDescription(WIZARDMSG.CFG_CAMPAIGN_PAGE_DESC);
		conf_page.setProject(project);
		addPage(conf_page);

		location_page = new UnitaryLocationPage("campaign location", selection, "test_suite");
		location_page.setTitle(WIZARDMSG.LOCATION_CAMPAIGN_PAGE_TITLE);
		location_page.setDescription(WIZARDMSG.LOCATION_CAMPAIGN_PAGE_DESC);
		location_page.setProject(project);
		addPage(location_page);

		// Also called from init; the harnesses reach the page on whichever call runs once
		// testsuite_page exists.
		initTestHarnesses();
	}

	/**
	 * The project is taken, in this order, from the first selected resource, from the selection
	 * itself as a container, or from the first IProject found on any tree path. A CoreException is
	 * logged and the wizard continues without a project.
	 */
	public void init(IWorkbench workbench, IStructuredSelection newSelection) {
		this.selection = newSelection;
		
		try {
			// take project given in the selection
			if (newSelection != null) {
				if (newSelection.getFirstElement() instanceof IResource ) {
					IResource res= (IResource) newSelection.getFirstElement();
					IProject prj = res.getProject();
					this.project = TestRTMBuild.getDefault().getCProject(prj);
				} else if (newSelection instanceof ITestContainer) {
					this.project = ((ITestContainer)newSelection).getProject();
				} else if (newSelection instanceof ICContainer) {
					this.project = ((ICContainer)newSelection).getCProject();
				}
				
				if (this.project == null) {
					if (newSelection instanceof TreeSelection) {
						TreeSelection ts = (TreeSelection)newSelection;
						for (TreePath p : ts.getPaths()) {
							boolean stop = false;
							for (int i=0; i<p.getSegmentCount(); i++) {
								Object obj = p.getSegment(i);
								if (obj instanceof IProject) {
									IProject prj = (IProject)obj;
									this.project = TestRTMBuild.getDefault().getCProject(prj);
									stop = true;
									break;
								}
							}
							if (stop) break;
						}
					}
				}
				initTestHarnesses();
			}
		}catch(CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
	}

	/**
	 * Only files with the "test_harness" extension are collected. With no selection the page
	 * receives an empty list.
	 */
	private void initTestHarnesses() {
		if (testsuite_page == null) return;
		//feed page with the selected test harness (first page of the wizard)
		test_harnesses = new ArrayList<IFile>();
		if (selection != null) {
			for (final Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
				final Object type = iterator.next();
				if (type instanceof IFile) {
					if ("test_harness".equals(((IFile)type).getFileExtension())) {
						test_harnesses.add((IFile)type);
					}
				}
			}
		}
		testsuite_page.setSelectedTestResources(test_harnesses);
	}

	/**
	 * Return true only when on last page (location page).
	 */
	public boolean canFinish() {
		IWizardPage currentPage = getContainer().getCurrentPage();
		if (currentPage == location_page && location_page.isPageComplete()) {
			return true;
		}
		return false;
	}
	
	public boolean performFinish() {
		IFile file = location_page.getFile();
		TestCampaign campaign = ModelAccess.createTestCampaign(file);
		// read the name of the test campaign, from file name
		String name = file.getName();
		String ext = ".test_suite";
		// Assumes the chosen file ends with ".test_suite" (11 characters), e.g.
		// "Nightly.test_suite" gives "Nightly".
		name = name.substring(0, name.length() - ext.length());
		campaign.setName(name);
		// get configuration
		IConfiguration conf = conf_page.getConfiguration();
		IConfiguration comp = conf_page.getCompareWith();
		boolean is_compare = conf_page.isCompareWith();

		for (Object obj : testsuite_page.getSelectedTestResources()) {
			if (obj instanceof IFile) {
				try {
					TestSuite ts = (TestSuite)ModelAccess.load((IFile)obj);
					String compName = null;
					// compName stays null when no compare configuration was picked; is_compare is
					// passed separately.
					if (comp != null) {
						compName = comp.getName();
					}
					TestSuiteCall tsc = ModelAccess.createTestSuiteCall(ts, conf.getName(), is_compare, compName);
					campaign.getCalls().add(tsc);
				} catch(IOException x) {
					// A test suite that fails to load is logged and skipped; the campaign is still
					// saved with the rest.
					Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE, x, ((IFile)obj).getFullPath().toPortableString());
				}
			}
		}
		// Save the campaign and open the model in an editor
		Resource resource = campaign.eResource();
		// The finally block unloads the resource whether saving or opening the editor throws.
		try {
			campaign.save();
			FileEditorInput input= new FileEditorInput(file);
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, "com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor"); //$NON-NLS-1$
		} catch (IOException x) {
			Log.log(Log.TSUI0012E_CANNOT_SAVE_CAMPAIGN, x, campaign.getIFile().getFullPath().toPortableString());
			return false;
		} catch (PartInitException x) {
			Log.log(Log.TSUI0018E_CANNOT_OPEN_CAMPAIGN_EDITOR, x, campaign.getIFile().getFullPath().toPortableString());
		} finally {
			resource.unload();
		}
		// A save failure returns false above, so the wizard stays open; an editor that fails to open
		// is only logged.
		return true;
	}
	
	/*
	 * Overridden to change the way the next page is chosen when leaving the
	 * first page: if test harnesses were selected, go to the last page.
	 * Also, initialize the file name of the last page.
	 */
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		if (page == testsuite_page) {
			// A name the user already has is kept, and replaced only when that file already
			// exists.
			if (location_page.getFileName() != null && location_page.getFileName().length() != 0) {
				// the proposed file already exists: propose another name
				if (location_page.getFile() != null && location_page.getFile().exists()) {
					location_page.setFileName(location_page.getAvailableFileName("test_suite"));
				}
			} else {
				// generate a default name from the first selected test harness
				Object[] obj = testsuite_page.getSelectedTestResources();
				// get first test harness (all test harnesses should belong to
				// the same project, anyway)
				if (obj != null) {
					for (int i = 0; i < obj.length; i++) {
						if (obj[i] instanceof IFile) {
							IFile ftc = (IFile) obj[i];
							// remove .test_harness at end
							String tcn = ftc.getName();
							// Strips the default harness prefix and the extension, e.g.
							// "foo.test_harness": lastIndexOf gives 4, substring(0, 3) gives
							// "foo". lio must be above 0, so a name starting with "test_harness"
							// is skipped.
							tcn = tcn.replaceFirst(WIZARDMSG.DEFAULT_TEST_HARNESS_NAME + "_", ""); //$NON-NLS-1$ //$NON-NLS-2$
							int lio = tcn.lastIndexOf("test_harness");
							if (lio > 0) {
								tcn = tcn.substring(0, lio - 1); // -1 to get rid of extra dot
								location_page.setFileName(NLS.bind(WIZARDMSG.DEFAULT_TEST_SUITE_NAME, tcn));
								break;
							}
						}
					}
				}
				// If test harnesses were given by the selection: proceed to the last page
				if (location_page.getFile() != null && test_harnesses.size() > 0) {
					location_page.setFileName(location_page.getAvailableFileName("test_suite"));
					getContainer().showPage(location_page);
					page = location_page;
				}
			}
		}
		return super.getNextPage(page);
	}
}
