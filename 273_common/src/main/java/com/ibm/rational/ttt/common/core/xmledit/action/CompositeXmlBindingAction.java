/*
 * Adds binding information to the composite action. The selected binding comes from the main
 * action, which must be a binding action. Binding changes from every member that is a binding
 * action are gathered into one list with a single entry per binding.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.ArrayList;
import java.util.List;

public class CompositeXmlBindingAction extends CompositeXmlAction implements IXmlBindingAction {

	public IXmlBinding getSelectedBindingAfterPerfom() {
		return ((IXmlBindingAction) mainAction).getSelectedBindingAfterPerfom();
	}

	public List<XmlBindingChange> getBindingChanges() {
		ArrayList<XmlBindingChange> ret = new ArrayList<XmlBindingChange>();
		
		for (IXmlAction action : actions) {
			if (action instanceof IXmlBindingAction) {
				List<XmlBindingChange> list = ((IXmlBindingAction) action).getBindingChanges();
				for (XmlBindingChange change : list) {
					addChange(ret, change);
				}
			}
		}
		
		return ret;
	}

	/**
	 * Bindings are matched by identity. For a repeated binding, its details are appended to the
	 * first entry found, which modifies that change object in place.
	 */
	private void addChange(List<XmlBindingChange> list, XmlBindingChange change) {
		IXmlBinding binding = change.getBinding();
		XmlBindingChange existing = null;
		for (XmlBindingChange ch : list) {
			if (ch.getBinding() == binding) {
				existing = ch;
				break;
			}
		}
		
		if (existing != null) {
			existing.getDetails().addAll(change.getDetails());
		}
		else {
			list.add(change);
		}
	}

}
