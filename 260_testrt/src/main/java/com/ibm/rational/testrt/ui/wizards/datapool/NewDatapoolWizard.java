/*
 * Runs a two-page workbench wizard that creates a datapool resource file bound to a CSV file. init
 * keeps the selection and resolves the C project from it. addPages builds the source page and the
 * location page, and pre-fills the CSV path when the selection is a .csv file. performFinish takes
 * the target file from the location page and the source and CSV path from the source page, saves
 * the datapool, then optionally opens it in the datapool editor.
 */
package com.ibm.rational.testrt.ui.wizards.datapool;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.datapool.DatapoolSource;
import com.ibm.rational.testrt.model.datapool.SpreadSheet;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.test.model.ITestContainer;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.wizards.ContentProvider;
import com.ibm.rational.testrt.ui.wizards.UnitaryLocationPage;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.IOException;

import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Wizard that creates a Datapool
 */
public class NewDatapoolWizard extends Wizard implements IWorkbenchWizard {

	/** A page that specifies where a new Datapool elements will be put */
	private class ReportLocationPage extends UnitaryLocationPage {

		public ReportLocationPage(String pageName, IStructuredSelection selection, String fileExt) {
			super(pageName, selection, fileExt);
		}

		public void createControl(Composite parent) {
			super.createControl(parent);
			// Take everything in the project
			getViewer().setContentProvider(new ContentProvider() {
				public Object[] getChildren(Object parentElement) {
					if (parentElement instanceof ICProject) {
						ICProject prj = (ICProject) parentElement;
						return getChildren(prj.getProject(), null);
					} else
						return getChildren(parentElement, null);
				}
			});
		}
	}
	
	/**
	 * When false, performFinish still creates and saves the datapool but skips opening the editor;
	 * callers change it through setOpenEditor before finishing.
	 */
	private boolean open_editor=true;
	
	public void setOpenEditor(boolean open_it){ open_editor = open_it; }

	private SourceSelectionPage pg_sourceselection;
	private ReportLocationPage pg_location;
	IStructuredSelection selection;

	public NewDatapoolWizard() {
		IDialogSettings ds = TestRTUiPlugin.getDefault().getDialogSettings();
		setDialogSettings(ds);
		setWindowTitle(WIZARDMSG.DATAPOOL_PAGE_TITLE);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/new_datapool_wiz.gif")); //$NON-NLS-1$ 
	
	}

	private ICProject project;

	public void setProject(ICProject prj) {
		project = prj;
	}

	/**
	 * Adds the source selection page and the location page.
	 */
	public void addPages() {		
		pg_sourceselection =  new SourceSelectionPage("source selection");//$NON-NLS-1$
		pg_sourceselection.setTitle(WIZARDMSG.DATAPOOL_SOURCE_PAGE_TITLE);
		pg_sourceselection.setDescription(WIZARDMSG.DATAPOOL_SOURCE_PAGE_DESC);
		addPage(pg_sourceselection);
		
		pg_location = new ReportLocationPage("datapool location",//$NON-NLS-1$
				selection,
				"testrt_datapool");//$NON-NLS-1$
		pg_location.setTitle(WIZARDMSG.DATAPOOL_LOCATION_PAGE_TITLE);
		pg_location.setDescription(WIZARDMSG.DATAPOOL_LOCATION_PAGE_DESC);
		pg_location.setProject(project);
		addPage(pg_location);
		
		// A selected .csv file pre-fills the source page with its absolute file-system location;
		// the page controls may not exist yet, so the value is stored and copied into the text
		// field later.
		if (selection != null && selection.getFirstElement() instanceof IFile) {
			IFile f = (IFile) selection.getFirstElement();
			if ("csv".equals(f.getFileExtension())) { //$NON-NLS-1$
				this.pg_sourceselection.setCsvFileURI(f.getLocation().toPortableString());
			}
		}		
	}

	public IWizardPage getNextPage(IWizardPage page) {
		return super.getNextPage(page);
	}


	/**
	 * Gets the page to display first.
	 */
	public IWizardPage getStartingPage() {
		return pg_sourceselection;
	}

	/**
	 * Derives the C project from the first selected element: a workspace resource goes through
	 * TestRTMBuild, while a test container or C container supplies its own project; any other
	 * element leaves project unchanged.
	 */
	public void init(IWorkbench workbench, IStructuredSelection _selection) {
		selection = _selection;
		try {
			if (_selection != null) {
				Object sel = _selection.getFirstElement();
				if (sel instanceof IResource) {
					project = TestRTMBuild.getDefault().getCProject(((IResource) sel).getProject());
				} else if (sel instanceof ITestContainer) {
					project = ((ITestContainer) sel).getProject();
				} else if (sel instanceof ICContainer) {
					project = ((ICContainer) sel).getCProject();
				}
			}
		} catch (CoreException e) {
			Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, e);
		}
	}

	public boolean canFinish() {
		 IWizardPage currentPage = getContainer().getCurrentPage();
		 // Finishing is allowed only on the location page, so the source page cannot finish on its
		 // own even when its CSV path is valid.
		 if (currentPage == pg_location && pg_location.isPageComplete()) return true;
		 return false;
	}

	/**
	 * Creates the new Datapool.
	 */
	public boolean performFinish() {
		IFile file = pg_location.getFile();
		try {
			Datapool datapool = ModelAccess.createDatapool(file);
			
			datapool.setName(QAFileUtil.baseName(file.getName()));
			// The source page selects its only configurator when its control is built, so this
			// yields a spreadsheet source, which the SpreadSheet cast below relies on.
			DatapoolSource psrc = pg_sourceselection.getSelection().createSource();
			datapool.setSource(psrc);
			
			// If the CSV path maps to an existing file inside the workspace, its
			// workspace-relative path with a workspace macro is stored; otherwise the path as
			// typed is stored.
			IFile conf_file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new org.eclipse.core.runtime.Path(pg_sourceselection.getCsvFileURI()));
			String val = pg_sourceselection.getCsvFileURI();
			if(conf_file != null && conf_file.exists()){
				val = QAFileUtil.addWorkspaceMacro(conf_file.getFullPath().toPortableString());
			} 
			((SpreadSheet) psrc).setCsvFileURI(val);
						
			datapool.save();
			file.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
		}
		catch (IOException x) {
			// A save failure is logged and shown to the user, and returning false keeps the wizard
			// open.
			Log.log(Log.TSUI0014E_CANNOT_SAVE_STUB,x,file.getFullPath().toOSString());
			MessageDialog.openError(getShell()
					, WIZARDMSG.NSW_DIALOG_TITLE
					, NLS.bind(WIZARDMSG.NSW_CANNOT_SAVE_STUB_MSG
							, file.getFullPath().toOSString()));
			return false;
		} catch (CoreException e) {
			// A CoreException is only logged; execution continues to the editor step and the
			// wizard still closes with true.
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}

		if (open_editor) {		
			FileEditorInput input = new FileEditorInput(file);
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
				// Opens the new file with the datapool editor by its id; a failure to open is
				// reported but does not stop the wizard from closing.
				page.openEditor(input, "com.ibm.rational.testrt.ui.editors.datapool.DatapoolEditor");//$NON-NLS-1$
			} catch (PartInitException x) {
				Log.log(Log.TSUI0019E_CANNOT_OPEN_STUB_EDITOR,x,file.getFullPath().toPortableString());
				MessageDialog.openError(getShell()
						, WIZARDMSG.NSW_DIALOG_TITLE
						, NLS.bind(WIZARDMSG.NSW_CANNOT_OPEN_EDITOR_MSG
								, file.getFullPath().toPortableString()));
			}
		}
		return true;
	}
}
