/*
 * Binds a text node inside WS element content, marking it expected only when the node is an
 * XmlFragment, so plain text nodes are marked unexpected.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.TextNodeBinding;

public class WSTextNodeBinding extends TextNodeBinding implements IWSInternalChildBinding {

	public WSTextNodeBinding(TextNodeElement element) {
		super(element);
		// text nodes are only expected when they are fragments
		setExpected(element instanceof XmlFragment);
	}
	
	@Override
	public IWSElementContentBinding getParentBinding() {
		// Narrows the inherited parent to the WS content binding type; a parent of another type
		// fails the cast.
		return (IWSElementContentBinding)super.getParentBinding();
	}
	
	public void setParentBinding(WSChildRangeBinding parentBinding){
		super.setParentBinding(parentBinding);
	}
	
}
