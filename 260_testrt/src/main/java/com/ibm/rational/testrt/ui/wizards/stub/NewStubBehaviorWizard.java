/*
 * Wizard that adds a named behavior to a stub, creating the stub file first when needed. Its pages
 * choose the function to stub, name the behavior, and choose where a new stub file goes. init
 * derives the C project from the workbench selection. addPages builds the pages, picks the
 * starting page from the current selection and offers to save dirty stub behavior editors. Whether
 * the function page returns a test asset stub file sets the route: with one, the wizard ends on
 * the behavior page and loads that file; without one, it continues to the location page and
 * creates the file.
 */
package com.ibm.rational.testrt.ui.wizards.stub;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.model.ITestContainer;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.StubAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dialogs.SaveResourceDialog;
import com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class NewStubBehaviorWizard extends Wizard implements IWorkbenchWizard
{
	private SelectStubFunctionPage pg_asset;
	private StubBehaviorPage pg_behavior;
	private LocationPage pg_location;
	private IWizardPage starting_page;
	private IStructuredSelection selection;
	private ICProject project;
	private IFunctionDeclaration function;
	private StubBehavior behavior;
	/**
	 * When false, performFinish does not open the editor on the new behavior.
	 */
	private boolean open_editor = true;
	
	public NewStubBehaviorWizard () {
		setWindowTitle(WIZARDMSG.NSW_WIZARD_TITLE);
		setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/newstubbehavior_wiz.gif"));//$NON-NLS-1$
	}
	
	public void setOpenEditor(boolean open_it) {
		open_editor = open_it;
	}

	public void setProject (ICProject prj) {
		project = prj;
		// Pages are null before addPages; in that case addPages hands them the stored project
		// instead.
		if (pg_asset != null) pg_asset.setProject(prj);
		if (pg_behavior != null) pg_behavior.setProject(prj);
		if (pg_location != null) pg_location.setProject(prj);
	}
	
	public void addPages() {
		pg_asset = new SelectStubFunctionPage("FunctionToStub");//$NON-NLS-1$
		pg_asset.setTitle(WIZARDMSG.NSW_SELECT_FUNCTION_PAGE_TITLE);
		pg_asset.setDescription(WIZARDMSG.NSW_SELECT_FUNCTION_PAGE_DESC);
		pg_asset.setProject(project);
		if (function != null) pg_asset.setFunction(function);
		addPage(pg_asset);

		pg_behavior = new StubBehaviorPage("StubBehaviorPage");//$NON-NLS-1$
		pg_behavior.setTitle(WIZARDMSG.NSW_STUB_BEHAVIOR_PAGE_TITLE);
		pg_behavior.setDescription(WIZARDMSG.NSW_STUB_BEHAVIOR_PAGE_DESC);
		pg_behavior.setProject(project);
		addPage(pg_behavior);

		pg_location = new LocationPage("stubLocation", selection);//$NON-NLS-1$
		pg_location.setTitle(WIZARDMSG.NSW_STUB_LOCATION_PAGE_TITLE);
		pg_location.setDescription(WIZARDMSG.NSW_STUB_LOCATION_PAGE_DESC);
		pg_location.setProject(project);
		addPage(pg_location);
		
		// Are we invoked on one or more stub behaviors ?
		ISelection sel = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
		Stub selected_stub = null;
		// A stub is picked only when every selected stub or stub behavior (through its containing
		// stub) leads to the same stub; two different stubs clear it, and other objects are
		// ignored.
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) sel;
			Iterator<?> iter = ss.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof StubBehavior) {
					obj = ((StubBehavior) obj).eContainer();
				}
				if (obj instanceof Stub) {
					if (selected_stub == null) {
						selected_stub = (Stub) obj;
					}
					else if (selected_stub != obj) {
						selected_stub = null;
						break;
					}
				}
			}
		}
		// With a single stub, the function page is skipped. With a function from init, its stub is
		// loaded and the behavior page starts, unless loading fails and the function page is
		// returned. Otherwise the wizard starts on the function page.
		if (selected_stub != null) {
			starting_page = pg_behavior;
			pg_behavior.setStub(selected_stub);
		}
		else if (function != null) {
			starting_page = loadStubFromSelectedTestAsset();
			if (starting_page == null) {
				starting_page = pg_behavior;
			}
		}
		else {
			starting_page = pg_asset;
		}

		// Ask the user to save in case some StubBehaviorEditors are dirty.
		ArrayList<IFile> unsaved_stubs = new ArrayList<IFile>();
		// Collects the files of dirty editors with the stub behavior editor id, across every
		// window and page.
		for (IWorkbenchWindow w : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : w.getPages()) {
				for (IEditorReference er : page.findEditors(null, "com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor",IWorkbenchPage.MATCH_ID)) { //$NON-NLS-1$
					if (er.isDirty()) {
						try {
							IEditorInput input = er.getEditorInput();
							if (input instanceof IFileEditorInput) {
								IFileEditorInput fei = (IFileEditorInput)  input;
								unsaved_stubs.add(fei.getFile());
							}
						} catch (PartInitException x) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
						}
					}
				}
			}
		}
		if (unsaved_stubs.size() > 0) {
			SaveResourceDialog dlg = new SaveResourceDialog(unsaved_stubs, getShell());
			// Cancelling the save dialog closes the wizard's shell.
			if (dlg.open() == IDialogConstants.CANCEL_ID) {
				getShell().close();
			}
		}
	}
	
	public IWizardPage getStartingPage() {
		return starting_page;
	}

	
	/**
	 * Returns null when the behavior page may follow: an existing stub file is loaded into it, and
	 * without one it is cleared. On a load error, it logs, shows a message and returns the
	 * function page so the user stays there.
	 */
	private IWizardPage loadStubFromSelectedTestAsset() {
		IFile file = pg_asset.getTestAssetStubFile();
		if (file != null) {
			try {
				Stub stub = (Stub) ModelAccess.load(file);
				pg_behavior.setStub(stub);
			} catch (IOException x) {
				Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE, x, file.getFullPath().toPortableString());
				MessageDialog.openError(getShell(), WIZARDMSG.NSW_DIALOG_TITLE, NLS.bind(WIZARDMSG.NSW_CANNOT_LOAD_STUB_MSG, file.getFullPath().toOSString()));
				return pg_asset;
			}
		}
		else {
			pg_behavior.setStub(null);
		}
		return null;
	}
	
	@Override
	public IWizardPage getNextPage (IWizardPage page) {
		// Leaving the function page reloads the stub, so the behavior page reflects the latest
		// choice.
		if (page == pg_asset) {
			IWizardPage pg = loadStubFromSelectedTestAsset();
			if (pg != null) return pg;
		}
		else if (page == pg_behavior) {
			// With no existing stub file, the location page follows and its name defaults to the
			// function's name, to which validate adds .stub; with a stub file, the behavior page
			// is the last page.
			if (pg_asset.getTestAssetStubFile() == null) {
				IDeclaration asset = pg_asset.getFunction();
				if (asset != null) {
					pg_location.setFileName(asset.getElementName());
				}
				return pg_location;
			}
			else {
				return null;
			}
		}
		return super.getNextPage(page);
	}
	
	/**
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection initialSelection) {
		this.selection = initialSelection;
		// The project comes from the first selected element, according to its type; a function
		// declaration is also kept for the function page.
		if (initialSelection != null) {
			// Get the project, which is the main information needed by this wizard
			Object sel = initialSelection.getFirstElement();
			if (sel instanceof ITestContainer) {
				project = ((ITestContainer) sel).getProject();
			}
			else if (sel instanceof IFunctionDeclaration) {
				function = (IFunctionDeclaration) sel;
				project = function.getCProject();
			}
			else if (sel instanceof ICContainer) {
				ICContainer container = (ICContainer) sel;
				project = container.getCProject();
			}
			else if (sel instanceof IResource) {
				IResource resource = (IResource) sel;
				project = CCorePlugin.getDefault().getCoreModel().create(resource.getProject());				
			}
			else if (sel instanceof ITranslationUnit) {
				project = ((ITranslationUnit) sel).getCProject();
			}
			
			// Fallback for tree selections: use the first C project found among any path's
			// segments.
			if (project == null && initialSelection instanceof TreeSelection) {
				TreeSelection ts = (TreeSelection) initialSelection;
				for (TreePath p : ts.getPaths()) {
					for (int j=0; j<p.getSegmentCount(); j++) {
						Object obj = p.getSegment(j);
						if (obj instanceof ICProject) {
							project = (ICProject) obj;
							break;
						}						
					}
					if (project != null) return;
				}
			}
		}
	}
	
	public boolean canFinish () {
		IWizardPage page = getContainer().getCurrentPage();
		// Finish is allowed only on the last page of the current route, and only when that page is
		// complete: the location page when a new stub is created, the behavior page when one
		// exists.
		if (((pg_asset.getTestAssetStubFile() == null && page == pg_location) || (pg_asset.getTestAssetStubFile() != null && page == pg_behavior)) && page.isPageComplete()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public StubBehavior getStubBehavior() {
		return behavior;
	}
	
	/**
	 * @see Wizard#performFinish()
	 */
	public boolean performFinish() {
		IFile file = pg_asset.getTestAssetStubFile();
		behavior = null;
		// load stays true until the stub is created or loaded, so the catch can tell a load or
		// creation failure from a save failure.
		boolean load = true;
		Stub stub = null;
		try {
			if (file == null) {
				file = pg_location.getFile();
				stub = ModelAccess.createStub(file, pg_asset.getFunction());
			}
			else {
				stub = (Stub) ModelAccess.load(file);				
			}
			load = false;
			behavior = StubAccess.createStubBehavior(pg_behavior.getBehaviorName(), stub);
			behavior.setComment(pg_behavior.getBehaviorComment());
			stub.getStubBehaviors().add(behavior);
			stub.save();
		}
		catch (IOException x) {
			if (load) {
				Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE, x, file.getFullPath().toOSString());
				MessageDialog.openError(getShell(), WIZARDMSG.NSW_DIALOG_TITLE, NLS.bind(WIZARDMSG.NSW_CANNOT_LOAD_STUB_MSG, file.getFullPath().toOSString()));
				return false;
			}
			behavior = null;
			Log.log(Log.TSUI0014E_CANNOT_SAVE_STUB, x, file.getFullPath().toOSString());
			MessageDialog.openError(getShell(), WIZARDMSG.NSW_DIALOG_TITLE, NLS.bind(WIZARDMSG.NSW_CANNOT_SAVE_STUB_MSG, file.getFullPath().toOSString()));
			return false;
		}
		finally {
			// The stub is not set when loading or creating it failed
			if (stub != null) {
				// The stub's resource is unloaded whether saving worked or not; the editor below
				// receives only the file.
				stub.eResource().unload();
			}
		}
		
		if (open_editor) {
			// Open the stub behavior editor
			FileEditorInput input = new FileEditorInput(file);
			try {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				StubBehaviorEditor editor = (StubBehaviorEditor) page.openEditor(input, "com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor");//$NON-NLS-1$
				// Selects the newly added behavior in the opened editor.
				editor.selectBehavior(behavior);
			} catch (PartInitException x) {
				Log.log(Log.TSUI0019E_CANNOT_OPEN_STUB_EDITOR, x, file.getFullPath().toPortableString());
				MessageDialog.openError(getShell(), WIZARDMSG.NSW_DIALOG_TITLE, NLS.bind(WIZARDMSG.NSW_CANNOT_OPEN_EDITOR_MSG, file.getFullPath().toPortableString()));
			}
		}
		return true;
	}

}
