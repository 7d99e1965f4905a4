/*
 * Find action for an SWTViewer: it takes the workbench Find id and the find-next command id, and
 * running it opens the viewer's find dialog.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.jscrib.drivers.ui.SWTViewer;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

public class SWTViewerFindAction extends Action {

	private SWTViewer viewer;
	
	public SWTViewerFindAction(SWTViewer v) {
		viewer = v;
		setId(ActionFactory.FIND.getId());
		setActionDefinitionId("org.eclipse.ui.edit.findNext"); //$NON-NLS-1$
		setEnabled(true);
	}

	public void run() {
		viewer.openFindDialog();
	}
	
}
