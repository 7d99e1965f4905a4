/*
 * Reports a child element the parent type does not allow, reusing the unknown-child binding but
 * with an error instead of a silent OK.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Represents a child element that is not expected in the parent type definition
 */
public class XSDUnexpectedChildElementBinding extends XSDUnknownChildElementBinding
{
	
	public XSDUnexpectedChildElementBinding(XmlElement element)
	{
		super(element);
	}

	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() 
	{
		// Produces a single error whose message is formatted with this element's name and the
		// parent element's name.
		return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
				NLS.bind(XMLBINDMSG.XSD_ERROR_UNEXPECTED_ELEMENT, element.getName(), getParentElement().getName()), this);
	}

	/**
	 * Unexpected child elements are always reported as errors
	 */
	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		// Replaces the OK severity of the base class so the severity matches the error diagnostic.
		return XmlBindingDiagnosticSeverity.ERROR;
	}
	
	
}
