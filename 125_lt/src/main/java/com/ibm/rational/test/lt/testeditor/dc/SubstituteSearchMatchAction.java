/*
 * Search-match substitution action that lets the popup action handle each selection change, then
 * calls updateBars, whose body is empty.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

class SubstituteSearchMatchAction extends SubstituteSearchMatchPopupAction {

    public SubstituteSearchMatchAction() {
        super();
    }
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		updateBars(action);
	}
	
	private void updateBars(IAction action) {
	}


}
