package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildRangeBinding;
import java.util.Collections;
import java.util.List;

/**
 * A range of children of a SOAP element, each bound by the web-service bindings; a child added
 * here gets this range as its parent.
 */
public abstract class WSChildRangeBinding extends XmlChildRangeBinding<IWSInternalChildBinding> {

	public List<IXmlBinding> getAllChildBindings() {
		return Collections.<IXmlBinding>unmodifiableList(childBindings);
	}

	/** Adds the child at the place that its elements take among the others. */
	@Override
	public void addChildBinding(IWSInternalChildBinding child) {
		child.setParentBinding(this);
		super.addChildBinding(child);
	}

	@Override
	public void addChildBinding(IWSInternalChildBinding child, int index) {
		child.setParentBinding(this);
		super.addChildBinding(child, index);
	}

	@Override
	public boolean removeChildBinding(IXmlChildBinding child) {
		return super.removeChildBinding(child);
	}

	/** Puts the new child in the place of the old one. */
	public void replaceChildBinding(IWSInternalChildBinding oldChild, IWSInternalChildBinding newChild) {
		int index = childBindings.indexOf(oldChild);
		if (index == -1) {
			addChildBinding(newChild);
		} else {
			newChild.setParentBinding(this);
			childBindings.set(index, newChild);
		}
	}
}
