/*
 * Navigator action provider that contributes JDT cut, copy and paste actions. init builds a
 * CCPActionGroup only when the view site is a common viewer workbench site, and it feeds the group
 * the viewer selection converted by JavaSelectionProvider. Every later callback forwards to that
 * group and does nothing when no group was built.
 */
package com.ibm.rational.test.lt.navigator.java.internal.action.provider;

import org.eclipse.jdt.ui.actions.CCPActionGroup;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class LtNavigatorJavaEditActionProvider extends CommonActionProvider {

	private CCPActionGroup ccpActionGroup;

	@Override
	public void fillActionBars(IActionBars actionBars) {
		if (ccpActionGroup!=null) {
			ccpActionGroup.fillActionBars(actionBars);
		}
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		if (ccpActionGroup!=null) {
			ccpActionGroup.fillContextMenu(menu);
		}
	}

	@Override
	public void init(ICommonActionExtensionSite site) {
		ICommonViewerWorkbenchSite workbenchSite = null;
        if (site.getViewSite() instanceof ICommonViewerWorkbenchSite) {
            workbenchSite = (ICommonViewerWorkbenchSite) site.getViewSite();
            
        }
        if (workbenchSite!=null) {
        	// The wrapper lets the JDT actions see compilation units and package fragment roots
        	// rather than plain files and folders.
        	ccpActionGroup = new CCPActionGroup(workbenchSite.getSite(), new JavaSelectionProvider(workbenchSite.getSelectionProvider()));
        }
	}

	@Override
	public void setContext(ActionContext context) {
		if (ccpActionGroup!=null) {
			ccpActionGroup.setContext(context);
		}
	}

	@Override
	public void dispose() {
		if (ccpActionGroup!=null) {
			ccpActionGroup.dispose();
		}
		super.dispose();
	}

	
}
