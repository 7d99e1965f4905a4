package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * A problem that a binding finds in the XML that it binds.
 */
public interface IXmlBindingDiagnostic {

	XmlBindingDiagnosticSeverity getSeverity();

	String getMessage();

}
