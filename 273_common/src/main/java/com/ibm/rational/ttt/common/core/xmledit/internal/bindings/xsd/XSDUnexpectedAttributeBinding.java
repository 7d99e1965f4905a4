/*
 * Marks an attribute as not allowed by the parent type, turning the silent unknown-attribute
 * binding into a reported error.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Represents an attribute that is not expected in the parent type definition
 * 
 */
public class XSDUnexpectedAttributeBinding extends XSDUnknownAttributeBinding {

	public XSDUnexpectedAttributeBinding(SimpleProperty attribute) {
		super(attribute);
	}

	
	
	/*
	 * Overriden methods
	 */
	
	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		// Builds a one-item error list whose message is formatted with the attribute name and the
		// parent element's name.
		return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
				NLS.bind(XMLBINDMSG.XSD_ERROR_UNEXPECTED_ATTRIBUTE, 
						attribute.getName(),
						getParentElement().getName()), this);
	}

	/**
	 * Unexpected attributes are always reported as errors
	 */
	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		// Overrides the base class, which reports OK, so severity and diagnostics agree on an
		// error.
		return XmlBindingDiagnosticSeverity.ERROR;
	}
}
