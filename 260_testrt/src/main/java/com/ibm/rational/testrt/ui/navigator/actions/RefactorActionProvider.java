/*
 * Adds rename and move for navigator resources. Both are created in init with a shell from the
 * workbench site and bound to that site's selection provider. fillActionBars and fillContextMenu
 * expose each action only while it is enabled: as a global handler and as an entry in the context
 * menu's edit group.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonMenuConstants;
import org.eclipse.ui.navigator.ICommonViewerSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class RefactorActionProvider extends CommonActionProvider
	{
	private TestRTRenameResourceAction a_rename;
	private TestRTMoveResourceAction a_move;	

	@Override
	public void init(ICommonActionExtensionSite site)
		{
		ICommonViewerSite viewSite	= site.getViewSite();
		if (viewSite instanceof ICommonViewerWorkbenchSite) {
			ICommonViewerWorkbenchSite c_site = (ICommonViewerWorkbenchSite) viewSite;
			Shell shell	= c_site.getShell();
			SameShellProvider shellProvider	= new SameShellProvider(shell);

			a_rename	= new TestRTRenameResourceAction(shellProvider, c_site.getSelectionProvider());
			a_move		= new TestRTMoveResourceAction(shellProvider, c_site.getSelectionProvider());
			}
		super.init(site);
		}

	@Override
	public void fillActionBars(IActionBars actionBars)
		{
		// This method and fillContextMenu use both actions without a null check. They rely on init
		// having run in a workbench site, which is the only place the actions are created.
		if (a_rename.isEnabled())
			actionBars.setGlobalActionHandler(ActionFactory.RENAME.getId(), a_rename);
		
		if (a_move.isEnabled())
			actionBars.setGlobalActionHandler(ActionFactory.MOVE.getId(), a_move);
		}
	
	@Override
	public void fillContextMenu(IMenuManager menu)
		{
		if (a_rename.isEnabled())
			menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, a_rename);
		
		if (a_move.isEnabled())
			menu.appendToGroup(ICommonMenuConstants.GROUP_EDIT, a_move);
		}
	}
