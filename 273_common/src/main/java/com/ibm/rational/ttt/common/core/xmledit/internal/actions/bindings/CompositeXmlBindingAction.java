/*
 * Collects the binding actions of a composite action and reports their binding changes merged per
 * binding, in action order. The binding selected after perform comes from the main action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlBindingAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.CompositeXmlAction;

import java.util.ArrayList;
import java.util.List;

public class CompositeXmlBindingAction extends CompositeXmlAction implements IXmlBindingAction {

	public IXmlBinding getSelectedBindingAfterPerfom() {
		// Requires a main action, set through addLast or addFirst, that implements
		// IXmlBindingAction; otherwise the cast throws.
		return ((IXmlBindingAction)mainAction).getSelectedBindingAfterPerfom();
	}

	public List<XmlBindingChange> getBindingChanges() {
		ArrayList<XmlBindingChange> ret = new ArrayList<XmlBindingChange>();
		for (IXmlAction action : actions) {
			// Actions that are not binding actions contribute no binding changes.
			if (action instanceof IXmlBindingAction) {
				List<XmlBindingChange> list = ((IXmlBindingAction)action).getBindingChanges();
				for (XmlBindingChange change : list) {
					addChange(ret, change);
				}
			}
		}
		return ret;
	}

	/**
	 * Matches bindings by identity (==). A change for a binding already in the list has its
	 * details appended to that entry, which mutates the existing change object. For example, two
	 * changes for binding B with one detail each yield one entry holding two details.
	 */
	private void addChange(List<XmlBindingChange> list, XmlBindingChange change) {
		IXmlBinding binding = change.getBinding();
		XmlBindingChange existing = null;
		for(XmlBindingChange ch : list) {
			if(ch.getBinding() == binding){
				existing = ch;
				break;
			}
		}
		if(existing!=null){
			existing.getDetails().addAll(change.getDetails());
		} else {
			list.add(change);
		}
	}
}
