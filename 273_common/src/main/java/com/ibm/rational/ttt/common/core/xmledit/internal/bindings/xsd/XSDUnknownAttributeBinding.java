package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDUnknownAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlAttributeBinding;

import java.util.Collections;
import java.util.List;

/**
 * Represents an attribute that was not found in the parent type definition
 * 
 */
public class XSDUnknownAttributeBinding extends XmlAttributeBinding implements IXSDUnknownAttributeBinding 
{
	private XSDTypeDefinitionBinding parentBinding;
	
	public XSDUnknownAttributeBinding(SimpleProperty attribute)
	{
		super(attribute);
		// Checked only when assertions are enabled, and only after super has already received the
		// attribute.
		assert(attribute != null);
	}

	
	public XSDTypeDefinitionBinding getParentBinding() {
		return parentBinding;
	}

	public void setParentBinding(IXmlInternalElementBinding binding) {
		// The parent must be an XSDTypeDefinitionBinding, or this throws ClassCastException. A
		// null parent passes through, as removeAttributeBinding does.
		this.parentBinding = (XSDTypeDefinitionBinding)binding;
	}

	/*
	 * Overriden methods
	 */
	
	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() 
	{
		// Unknown attributes are tolerated, with no diagnostics. XSDUnexpectedAttributeBinding
		// overrides this to report an error.
		return Collections.emptyList();
	}

	/**
	 * Override getSeverity so that this type of bindings doesn't 
	 *    generate an error decoration
	 */
	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		return XmlBindingDiagnosticSeverity.OK;
	}
	
	/**
	 * The label is the attribute name.
	 */
	@Override
	public String getLabel() {
		return attribute.getName();
	}
}
