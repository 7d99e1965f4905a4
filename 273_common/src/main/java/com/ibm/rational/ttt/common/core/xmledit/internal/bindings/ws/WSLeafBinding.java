/*
 * Base for WS bindings tied to a single XML element: it keeps the range binding that owns it, set
 * by that parent through setParentBinding, and reaches schema information through an adapter on
 * the element.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSLeafBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlSingleChildBinding;

public abstract class WSLeafBinding extends XmlSingleChildBinding implements IWSLeafBinding, IWSInternalChildBinding {

	private WSChildRangeBinding parentBinding;

	public WSLeafBinding(IXMLElement element) {
		super(element);
	}
	
	public WSChildRangeBinding getParentBinding(){
		return this.parentBinding;
	}
	
	public void setParentBinding(WSChildRangeBinding parentBinding){
		this.parentBinding = parentBinding; 
	}
	
	public IXSDElementDeclarationBinding getElementDeclarationBinding(){
		// Nothing is cached here; each call asks XmlBindingsUtil for the declaration binding
		// adapted from the wrapped element.
		return XmlBindingsUtil.getAdapter(element, IXSDElementDeclarationBinding.class);
	}
	
	@Override
	public IXMLElement getElement() {
		return (IXMLElement)super.getElement();
	}

	
}
