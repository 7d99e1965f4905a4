/*
 * Provides copy, delete and paste for navigator resources, with copy and paste sharing one SWT
 * clipboard. init builds the three actions, but only in a workbench site. Each later call pushes
 * the current context selection into the actions so their enabled state follows it. The actions
 * are then exposed as global handlers or in the context menu's edit group. Paste is offered only
 * when the first selected element is a container, or wraps one. dispose frees the clipboard.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import com.ibm.rational.testrt.test.model.ModelAccess;

import java.util.Iterator;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonMenuConstants;
import org.eclipse.ui.navigator.ICommonViewerSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class EditActionProvider extends CommonActionProvider 
	{
	private TestRTDeleteResourceAction a_delete;
	private TestRTCopyResourceAction a_copy;
	private TestRTPasteResourceAction a_paste;	
	/**
	 * Created in init from the shell's display, passed to both copy and paste, and released in
	 * dispose.
	 */
	private Clipboard clipboard;

	@Override
	public void dispose()
		{
		// The clipboard is null when init saw no workbench site or dispose already ran, so a
		// second dispose does nothing.
		if (clipboard!=null)
			{
			clipboard.dispose();
			clipboard	= null;
			}
		super.dispose();
		}

	@Override
	public void init(ICommonActionExtensionSite site)
		{
		ICommonViewerSite viewSite	= site.getViewSite();
		if (viewSite instanceof ICommonViewerWorkbenchSite) {
			ICommonViewerWorkbenchSite c_site = (ICommonViewerWorkbenchSite) viewSite;
			Shell shell	= c_site.getShell();
			
			ISharedImages images	= PlatformUI.getWorkbench().getSharedImages();
			SameShellProvider shellProvider	= new SameShellProvider(shell);
			
			// Created before the actions because both paste and copy are constructed with it.
			clipboard	= new Clipboard(shell.getDisplay());
			a_paste	= new TestRTPasteResourceAction(shell, clipboard);
			a_paste.setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
			a_paste.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
			a_paste.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_PASTE);
			
			a_copy	= new TestRTCopyResourceAction(shellProvider, c_site.getSelectionProvider(), clipboard, a_paste);
			a_copy.setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
			a_copy.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
			a_copy.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_COPY);
			
			a_delete	= new TestRTDeleteResourceAction(shellProvider, c_site.getSelectionProvider());
			a_delete.setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
			a_delete.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
			a_delete.setActionDefinitionId(IWorkbenchCommandConstants.EDIT_DELETE);
			}
		// The superclass is initialised after the actions exist.
		super.init(site);
		}

	public void fillActionBars(IActionBars actionBars)
		{
		// Refreshes the enablement of all three actions from the context selection, so the
		// isEnabled checks below match the current selection.
		updateActionBars();
		
		IStructuredSelection selection	= (IStructuredSelection) getContext().getSelection();
		if (selection==null)
			return;
		
		if (a_copy.isEnabled())
			actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), a_copy);		
		if (a_delete.isEnabled())
			actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		// Paste needs a container as the first element. For example, a selected folder gets a
		// paste handler, while a selected file leaves paste unset.
		if (isContainer(selection) && a_paste.isEnabled())
			actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), a_paste);
		}
	
	/**
	 * Returns true only for a non-empty selection in which every element is an IResource of one of
	 * the listed test resource types. Any other object or type stops the scan with false. For
	 * example, a test case plus a stub gives true; a test case plus a plain source file gives
	 * false.
	 */
	private boolean checkIfIsTestResource(IStructuredSelection selection)
		{
		if (selection.isEmpty())
			return false;

		for (Iterator<?> I=selection.toList().iterator(); I.hasNext(); )
			{
			Object obj	= I.next();
			if (obj instanceof IResource)
				{
				switch (ModelAccess.getResourceType((IResource) obj))
					{
					case Stub:
					case TestCase:
					case TestSuite:
					case TestHarness:
					case TestResults:
					case ApplicationResults:
					case Report:
					case Datapool:
						continue;
					default:
						return false;
					}
				}
			else
				return false;
			}
		
		return true;
		}
	
	/**
	 * Only the first element counts. A CDT element is replaced by its underlying resource, so a C
	 * source folder qualifies. An empty selection gives null, and therefore false.
	 */
	private boolean isContainer(IStructuredSelection selection)
		{
		Object obj	= selection.getFirstElement();
		if (obj instanceof ICElement)
			obj	= ((ICElement) obj).getResource();

		if (obj instanceof IContainer)
			return true;
		
		return false;
		}
	
	@Override
	public void fillContextMenu(IMenuManager menu)
		{
		IStructuredSelection selection	= (IStructuredSelection) getContext().getSelection();
		if (selection==null)
			return;
		
		a_copy.selectionChanged(selection);
		menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, a_copy);
		
		// Delete is left out only when the first element is a project that is closed. Open
		// projects and all other elements keep it.
		boolean closed_project	= selection.getFirstElement() instanceof IProject && !((IProject) selection.getFirstElement()).isOpen();
		if (!closed_project)
			{
			a_delete.selectionChanged(selection);
			menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, a_delete);
			}
		
		if (isContainer(selection))
			{
			menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, a_paste);
			a_paste.selectionChanged(selection);
			}
		}
	
	@Override
	public void setContext(ActionContext context)
		{
		super.setContext(context);
		// A null context leaves the actions' previous selection in place.
		if (context!=null)
			{
			IStructuredSelection selection	= (IStructuredSelection) context.getSelection();
			a_copy.selectionChanged(selection);
			a_paste.selectionChanged(selection);
			a_delete.selectionChanged(selection);
			}
		}
	
	@Override
	public void updateActionBars()
		{
		// The selection is read before super.updateActionBars runs. All three actions then
		// re-evaluate their enablement from it.
		IStructuredSelection selection	= (IStructuredSelection) getContext().getSelection();
		super.updateActionBars();
		a_copy.selectionChanged(selection);
		a_paste.selectionChanged(selection);
		a_delete.selectionChanged(selection);
		}
	}
