package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;
import org.eclipse.emf.common.notify.Adapter;

/**
 * A binding of a part of an edited XML message (an element, an attribute, a text or a range of children) to what its schema or WSDL expects there; held as an adapter of the bound model object.
 */
public interface IXmlBinding extends Adapter {

	/** The problems found in the bound XML against its schema or WSDL. */
	List<IXmlBindingDiagnostic> getDiagnostics();

	/** The worst severity of the diagnostics. */
	XmlBindingDiagnosticSeverity getSeverity();

	IXmlBinding getParentBinding();

}
