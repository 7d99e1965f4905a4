/*
 * Records whether an element declaration term of a content model was matched by an XML element. A
 * flag set from outside decides the expecting-error diagnostic, the severity and the validation
 * score. The wildcard score is fixed at 0.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;

public class XSDElementTermBinding extends XSDSimpleTermBinding implements IXSDElementTermBinding {

	/**
	 * False until setMatching(true) is called, so a newly built binding reports an error.
	 */
	private boolean matching;

	public XSDElementTermBinding(XSDElementDeclaration elementDeclaration, IXMLElement element) {
		super(elementDeclaration, element);
	}

	@Override
	public XSDElementDeclaration getElementDeclaration() {
		// The constructor only passes element declarations to the superclass, so this cast holds
		// for terms set there.
		return (XSDElementDeclaration) this.term;
	}

	public void setMatching(boolean matching) {
		this.matching= matching;
	}

	@Override
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		if (!this.matching) {
			// The message names the qualified name of the expected declaration.
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(
					XMLBINDMSG.XSD_ERROR_EXPECTING, getElementDeclaration().getQName()), this);
		}
		return Collections.emptyList();
	}

	@Override
	public XmlBindingDiagnosticSeverity getSeverity() {
		return error(matching);
	}

	@Override
	public int getValidationScore() {
		// An unmatched term scores 1 and a matched one 0, while the wildcard score stays 0 because
		// this is a named element term.
		return this.matching ? 0 : 1;
	}

	@Override
	public int getWildcardScore() {
		return 0;
	}

	@Override
	public String getXSDLabel() {
		return XSDUtils.toString(getElementDeclaration());
	}

}
