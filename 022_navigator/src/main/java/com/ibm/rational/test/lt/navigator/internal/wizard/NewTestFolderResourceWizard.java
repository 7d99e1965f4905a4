/*
 * Runs a wizard that creates a workspace folder and marks it as a sticky test container. init
 * collects the resource types of any LogicalFolder items in the starting selection. addPages
 * adapts the selection to plain resources for the folder page. performFinish creates the folder,
 * registers the collected types on it (or one unknown-type ID when none were found), and selects
 * the result in every open view or editor that can reveal it. init must run before performFinish,
 * because performFinish reads the types init gathers.
 */
package com.ibm.rational.test.lt.navigator.internal.wizard;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.navigator.internal.util.LtNavigatorImages;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.LtWorkspaceUtil;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.WizardNewFolderMainPage;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class NewTestFolderResourceWizard extends BasicNewResourceWizard {

	private WizardNewFolderMainPage mainPage;
	/**
	 * Merged resource types from the selected LogicalFolders; stays null when there are none,
	 * which performFinish treats as the unknown type.
	 */
	private Set<String> resourceTypes;

	@Override
	public void addPages() {
		super.addPages();
		// The folder page works with resources, so the selection is adapted first and items
		// without an IResource adapter are dropped.
		mainPage = new WizardNewFolderMainPage(com.ibm.rational.test.lt.navigator.internal.Messages.NTFW_PAGE_TITLE, toResourceSelection(getSelection()));
		addPage(mainPage);
	}

	/**
	 * Keeps each item's IResource adapter in selection order; an empty input, or one with nothing
	 * adaptable, gives an empty selection.
	 */
	private IStructuredSelection toResourceSelection(IStructuredSelection selection) {
		ArrayList<IResource> resources = new ArrayList<IResource>();
		IAdapterManager adapterManager = Platform.getAdapterManager();
		for (Iterator<?> it=selection.iterator(); it.hasNext(); ) {
			Object item = it.next();
			IResource resource = adapterManager.getAdapter(item, IResource.class);
			if (resource != null) resources.add(resource);
		}
		return new StructuredSelection(resources);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		super.init(workbench, currentSelection);
		setWindowTitle(com.ibm.rational.test.lt.navigator.internal.Messages.NTFW_TITLE);
		setNeedsProgressMonitor(true);
		// An empty selection has nothing to collect, so resourceTypes stays null.
		if (currentSelection.isEmpty() || !(currentSelection instanceof IStructuredSelection)) return;
		for (Iterator<?> it = currentSelection.iterator(); it.hasNext(); ) {
			Object item = it.next();
			if (item instanceof LogicalFolder) {
				if (resourceTypes == null) {
					resourceTypes = new HashSet<String>();
				}
				// Types from several folders are merged into one set, so a type shared by two
				// selected folders is stored once.
				resourceTypes.addAll(((LogicalFolder)item).getCategory().getResourceTypeSet()); 
			}
		}
	}
	
	@Override
	protected void initializeDefaultPageImageDescriptor() {
		setDefaultPageImageDescriptor(LtNavigatorImages.INSTANCE.getImageDescriptor(POOL.WIZBAN, "newtestfolder_wiz.png"));
	}

	@Override
	public boolean performFinish() {
		IFolder folder = mainPage.createNewFolder();
		// Null means the page could not create the folder; returning false keeps the wizard open.
		if (folder ==  null) return false;
		// --- Register the resource types on the new folder.
		LtWorkspaceUtil.setStickyContainer(
				folder,
				resourceTypes != null ? resourceTypes : Collections.singleton("com.ibm.rational.test.lt.workspace.unknown"),
				true);
		Object elementToSelect = folder;
		// With collected types, the new folder is shown as a LogicalFolder whose category comes
		// from the first type the HashSet iterator returns, so with several types that choice can
		// be any of them; if the workspace model has no container for the path, the plain IFolder
		// is selected.
		if(resourceTypes!=null){
			ITestContainer testContainer = LtWorkspace.INSTANCE.getRoot().findContainer(folder.getFullPath());
			if(testContainer!=null){
				elementToSelect = new LogicalFolder(testContainer,LtNavigatorPlugin.getDefault().getExtensionRegistry().getTestResourceCategoryForResourceType(resourceTypes.iterator().next()));
			}
		}
		selectAndReveal(elementToSelect,  getWorkbench().getActiveWorkbenchWindow());
		return true;
	}
	
	/**
	 * Selects and reveals element in each created view and editor of the active page that can act
	 * as a selection target; returns at once for a null window, null element or no active page.
	 */
	public static void selectAndReveal(Object element, IWorkbenchWindow window) {
		if (window == null || element == null) return;
		IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			return;
		}
		List<IWorkbenchPart> parts = new ArrayList<IWorkbenchPart>();
		// Collect all parts that can reveal the resource
	    IViewReference[] viewReferences = page.getViewReferences();

	    for (int i = 0; i < viewReferences.length; i++) {
				// getPart(false) returns null for parts not yet created, so those are skipped
				// rather than instantiated.
				IWorkbenchPart part = ((IWorkbenchPartReference) viewReferences[i]).getPart(false);

				if (part != null) {
					parts.add(part);
				}
		}

		IEditorReference[] editorReferences = page.getEditorReferences();

		for (int i = 0; i < editorReferences.length; i++) {
		    // Get the part without restoring the editor
		    if (((IWorkbenchPartReference) editorReferences[i]).getPart(false) != null)
				parts.add(((IWorkbenchPartReference) editorReferences[i]).getPart(false));
		}

		// Reveal and select the element in all
		// parts that can reveal it
		final ISelection selection = new StructuredSelection(element);
		for (Iterator<IWorkbenchPart> itr = parts.iterator(); itr.hasNext();) 
		{
			IWorkbenchPart part = itr.next();
            ISetSelectionTarget target = null;
			if (part instanceof ISetSelectionTarget) {
				target = (ISetSelectionTarget) part;
			} 
			else {
				// A part that does not implement the interface may still supply it through its
				// adapter.
				target = part.getAdapter(ISetSelectionTarget.class);           
			}
			final ISetSelectionTarget finalTarget = target; 
				
			if (finalTarget != null) { 
				// The reveal is posted to the display thread asynchronously, so it runs after the
				// current UI event has been handled.
				window.getShell().getDisplay().asyncExec(new Runnable() 
				{
					public void run() {
						finalTarget.selectReveal(selection);
					}
				});
			}
		}	// for
	}

}
