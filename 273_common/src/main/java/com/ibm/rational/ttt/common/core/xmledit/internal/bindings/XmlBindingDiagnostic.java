/*
 * Holds a single diagnostic: a severity, a message and the binding that raised it. Instances are
 * built directly, converted from an EMF XSDDiagnostic, or wrapped in single-element lists for
 * binding code that returns diagnostic lists.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDDiagnostic;

public class XmlBindingDiagnostic implements IXmlBindingDiagnostic {

	private XmlBindingDiagnosticSeverity severity;
	private String message;
	private IXmlBinding originator;

	public XmlBindingDiagnostic(XmlBindingDiagnosticSeverity severity,String message,IXmlBinding originator) {
		this.severity = severity;
		this.message = message;
		this.originator = originator;
	}
	
	/**
	 * XSD warnings stay warnings and information becomes OK. Every other XSD severity, such as
	 * error or fatal, becomes ERROR.
	 */
	public XmlBindingDiagnostic(XSDDiagnostic diag,IXmlBinding originator) {
		switch (diag.getSeverity())  {
		case WARNING_LITERAL: 
			this.severity = XmlBindingDiagnosticSeverity.WARNING;
			break;			
		case INFORMATION_LITERAL:
			this.severity = XmlBindingDiagnosticSeverity.OK;
			break;			
		default:
			this.severity = XmlBindingDiagnosticSeverity.ERROR;
			break;
		}
		this.message = diag.getMessage();
		this.originator = originator;
	}
	
	public String getMessage() {
		return message;
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		return severity;
	}
	
	/**
	 * Returns an immutable one-element list, so callers must not add to it.
	 */
	static public List<IXmlBindingDiagnostic> createUniqueErrorDiagnosticList(String message,XmlBinding originator) {
		return Collections.singletonList((IXmlBindingDiagnostic)new XmlBindingDiagnostic(XmlBindingDiagnosticSeverity.ERROR,message,originator));
	}
	
	static public List<IXmlBindingDiagnostic> createUniqueWarningDiagnosticList(String message,XmlBinding originator) {
		return Collections.singletonList((IXmlBindingDiagnostic)new XmlBindingDiagnostic(XmlBindingDiagnosticSeverity.WARNING,message,originator));
	}

	/**
	 * Produces text such as "ERROR [originator] message". The originator is printed through its
	 * own toString, which for an XmlBinding is a multi-line tree dump, and a null originator
	 * prints as "null".
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		switch (severity) {
		case WARNING: buf.append("WARNING");
			break;
		case ERROR: buf.append("ERROR");
			break;
		default: buf.append("OK");
			break;			
		}
		buf.append(" [");
		buf.append(originator);
		buf.append("] ");
		buf.append(message);
		return buf.toString();
	}

}
