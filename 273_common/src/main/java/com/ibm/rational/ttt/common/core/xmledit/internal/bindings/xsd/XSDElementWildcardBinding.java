/*
 * Records whether an XML element bound to a wildcard term satisfies that wildcard. A flag set from
 * outside decides the diagnostic, the severity and the validation score. The wildcard score is
 * always 1, which separates these bindings from element-term bindings.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDWildcard;

public class XSDElementWildcardBinding extends XSDSimpleTermBinding implements IXSDElementWildcardBinding {

	/**
	 * False until setMatching(true) is called, so a newly built binding reports an error.
	 */
	private boolean matching;

	public XSDElementWildcardBinding(XSDWildcard wildcard, IXMLElement element) {
		super(wildcard, element);
	}

	@Override
	public XSDWildcard getWildcard() {
		return (XSDWildcard) this.term;
	}

	public void setMatching(boolean matching) {
		this.matching= matching;
	}

	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		if (!this.matching) {
			// The message combines the element's name with the wildcard's namespace constraint in
			// lexical form.
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(
					XMLBINDMSG.XSD_ERROR_UNMATCHING_WILDCARD, this.element.getName(), getWildcard()
							.getStringLexicalNamespaceConstraint()), this);
		}
		return Collections.emptyList();
	}

	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		return error(matching);
	}

	@Override
	public int getValidationScore() {
		// An unmatched element adds 1 to the validation score and a matched one adds 0.
		return this.matching ? 0 : 1;
	}

	@Override
	public int getWildcardScore() {
		// Fixed at 1, while XSDElementTermBinding returns 0.
		return 1;
	}

	@Override
	public String getXSDLabel() {
		return XSDUtils.toString(getWildcard());
	}

}
