/*
 * Binds a child element that matches no schema declaration: it reports no diagnostics and OK
 * severity, has no XSD component and has a fixed label. The owning binding attaches itself through
 * setParentBinding, as the simple-type binding does for every child element. Subclasses override
 * the diagnostics to turn the element into an error.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDUnknownChildElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlUnknownChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlSingleChildBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDConcreteComponent;

/**
 * Represents an XmlElement that was not found in the parent type definition
 * 
 */
public class XSDUnknownChildElementBinding extends XmlSingleChildBinding implements IXSDUnknownChildElementBinding, IXmlUnknownChildBinding {

	/**
	 * Set by the owning binding after construction; stays null until then.
	 */
	private IXmlBinding parentBinding;
	
	public XSDUnknownChildElementBinding(XmlElement element)
	{
		super(element);
	}

	/**
	 * Obtain the list of diagnostics on this binding
	 */
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		return Collections.emptyList();
	}

	/**
	 * Obtain the diagnostic severity
	 */
	public XmlBindingDiagnosticSeverity getSeverity() {
		return XmlBindingDiagnosticSeverity.OK;
	}

	
	public void setParentBinding(IXmlBinding binding) {
		this.parentBinding = binding;
	}


	public IXmlBinding getParentBinding() {
		return parentBinding;
	}

	@Override
	public IXMLElement getElement() {
		return (IXMLElement) super.getElement();
	}


	@Override
	public IXSDElementDeclarationBinding getElementDeclarationBinding() {
		// Looks up a declaration binding adapted from the element itself, since this binding has
		// no schema component of its own.
		return XmlBindingsUtil.getAdapter(getElement(), IXSDElementDeclarationBinding.class);
	}


	@Override
	public XSDConcreteComponent getXSDComponent() {
		// No schema component matches this element, so callers must handle null.
		return null;
	}


	@Override
	public String getXSDLabel() {
		// A fixed English label, not taken from the element or the schema.
		return "Unexpected child";
	}
}
