/*
 * Installs a special open handler in the navigator when a test results file is selected. init must
 * run first. It registers this provider as a selection listener on the tree viewer. It also
 * captures the workbench window, but only when the view site is a workbench site. fillActionBars
 * needs that window to build an OpenRunResultFileAction for the page that is active at that
 * moment. Viewer selection events are stored in a field, but the open handler is built from the
 * context selection passed in by the navigator.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import com.ibm.rational.testrt.test.model.ModelAccess;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.NewWizardMenu;
import org.eclipse.ui.actions.OpenWithMenu;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionConstants;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class ActionProvider extends CommonActionProvider implements ISelectionChangedListener
	{
	boolean called = false;

	ISelection selection;
	IWorkbenchWindow window;
	TreeViewer treeview;

	NewWizardMenu newAction;
	OpenWithMenu openWithMenu;

	@Override
	public void saveState(IMemento memento)
		{
		super.saveState(memento);
		}

	@Override
	public void init(ICommonActionExtensionSite site)
		{
		super.init(site);
		ICommonViewerSite viewSite = site.getViewSite();
		treeview = (TreeViewer) site.getStructuredViewer();
		// From here on, every change in the viewer replaces the stored selection through
		// selectionChanged.
		treeview.addSelectionChangedListener(this);
		// Outside a workbench site, window stays null, so fillActionBars never installs the open
		// handler.
		if (viewSite instanceof ICommonViewerWorkbenchSite) {
			ICommonViewerWorkbenchSite workbenchSite = 
				(ICommonViewerWorkbenchSite) viewSite;
			window = workbenchSite.getWorkbenchWindow();
			newAction = new NewWizardMenu(window);
		}
		}

	@SuppressWarnings("unused")
	public void fillActionBars(IActionBars actionBars)
		{
		// A test suite's run opens in the suite's editor when it is open. The navigator clears the
		// global handlers before each fill, so this one is set on every call.
		IStructuredSelection sel = (IStructuredSelection) getContext().getSelection();
		// Only the first element is tested. A multi-selection whose first item is a results file
		// still gets the handler, which opens based on that first item.
		if (window != null && sel.getFirstElement() instanceof IFile
				&& ModelAccess.getResourceType((IFile) sel.getFirstElement()) == ModelAccess.TestResourceType.TestResults)
			{
			OpenRunResultFileAction open = new OpenRunResultFileAction(window.getActivePage());
			// The action reads its file from getStructuredSelection in run, so it must be given
			// the selection before it is registered.
			open.selectionChanged(sel);
			actionBars.setGlobalActionHandler(ICommonActionConstants.OPEN, open);
			}
		if (called)
			return;
		called	= true;
		}

	@SuppressWarnings("unused")
	@Override
	public void fillContextMenu(IMenuManager menu)
		{
		super.fillContextMenu(menu);
		ICommonViewerSite viewSite = getActionSite().getViewSite();
		boolean isWorkbenchSite = viewSite instanceof ICommonViewerWorkbenchSite;
		}
	
	public void selectionChanged(SelectionChangedEvent event)
		{
		selection	= event.getSelection();
		}
	}
