/*
 * Replaces the current selection with the selected connections and the actions related to them.
 * Only SckConnect items of a structured selection are kept; ModelLookupUtils finds the related
 * actions and setSelection shows them in the tree.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SckActionSelectConnectAndRelated extends SckAbstractAction {
	
	@Override
	public void run(final IAction action) {
		final List<SckConnect> list = new ArrayList<SckConnect>();
		// Any other selection kind leaves the list empty, and the empty list is still passed on.
		if(currentSelection instanceof IStructuredSelection) {
			for(Iterator<?> it = ((IStructuredSelection)currentSelection).iterator(); it.hasNext();) {
				Object next = it.next();
				if(next instanceof SckConnect) {
					list.add((SckConnect)next);
				}
			}
		}
		final List<SckTesterAction> sList = ModelLookupUtils.getConnectAndRelatedActions(list);
		setSelection(sList);
	}

}
