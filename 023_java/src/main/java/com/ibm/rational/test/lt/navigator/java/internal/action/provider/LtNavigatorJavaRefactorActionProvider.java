/*
 * Navigator action provider that contributes JDT refactoring actions. In init it builds a
 * RefactorActionGroup over a JavaSelectionProvider when the view site is a common viewer workbench
 * site. It then forwards menu, action bar, context and dispose calls to that group whenever one
 * exists.
 */
package com.ibm.rational.test.lt.navigator.java.internal.action.provider;

import org.eclipse.jdt.ui.actions.RefactorActionGroup;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class LtNavigatorJavaRefactorActionProvider extends CommonActionProvider {

	private RefactorActionGroup refactorActionsGroup;

	@Override
	public void fillActionBars(IActionBars actionBars) {
		if (refactorActionsGroup!=null) {
			refactorActionsGroup.fillActionBars(actionBars);
			// Besides registering its handlers, the group also retargets the File menu actions to
			// the matching refactoring actions.
			refactorActionsGroup.retargetFileMenuActions(actionBars);
		}
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		if (refactorActionsGroup!=null) {
			refactorActionsGroup.fillContextMenu(menu);
		}
	}

	@Override
	public void init(ICommonActionExtensionSite site) {
		ICommonViewerWorkbenchSite workbenchSite = null;
        if (site.getViewSite() instanceof ICommonViewerWorkbenchSite) {
            workbenchSite = (ICommonViewerWorkbenchSite) site.getViewSite();
            
        }
        if (workbenchSite!=null) {
        	// Without a workbench site the group stays null, so every other callback becomes a
        	// no-op.
        	refactorActionsGroup = new RefactorActionGroup(workbenchSite.getSite(), new JavaSelectionProvider(workbenchSite.getSelectionProvider()));
        }
	}

	@Override
	public void setContext(ActionContext context) {
		if (refactorActionsGroup!=null) {
			refactorActionsGroup.setContext(context);
		}
	}

	@Override
	public void dispose() {
		if (refactorActionsGroup!=null) {
			refactorActionsGroup.dispose();
		}
		super.dispose();
	}

	
}
