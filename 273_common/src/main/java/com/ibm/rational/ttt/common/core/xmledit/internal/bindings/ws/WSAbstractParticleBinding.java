/*
 * Counts the child bindings in a particle's range and reports an error when that count falls
 * outside the bounds that subclasses give through getMinOccurs and getMaxOccurs, where -1 means no
 * upper bound. The parent is set by the range that adds this binding, and only an element content
 * binding is accepted. The severity and the diagnostics use the same bounds test, so they always
 * agree.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import java.util.Collections;
import java.util.List;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;

/**
 * The occurrences of an element that a SOAP header holds, between its minimum and maximum.
 */
public abstract class WSAbstractParticleBinding extends WSChildRangeBinding implements IWSInternalChildBinding, IWSParticleBinding {

	/**
	 * The declaration whose occurrences are counted; it is named in the error message.
	 */
	private final XSDElementDeclaration elementDeclaration;
	private WSElementContentBinding parentBinding;

	protected WSAbstractParticleBinding(XSDElementDeclaration elementDeclaration) {
		this.elementDeclaration = elementDeclaration;
	}

	public XSDElementDeclaration getElementDeclaration() {
		return elementDeclaration;
	}

	public abstract int getMinOccurs();

	/** -1 for no upper bound. */
	public abstract int getMaxOccurs();

	public WSElementContentBinding getParentBinding() {
		return parentBinding;
	}

	/** Only the content of a SOAP element holds particles. */
	public void setParentBinding(WSChildRangeBinding parentBinding) {
		// A parent range of any other type throws ClassCastException here.
		this.parentBinding = (WSElementContentBinding) parentBinding;
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		// Example: with min 1 and max 2, three children give the too-many message quoting 2, and
		// zero children give the too-few message quoting 1.
		int size = childBindings.size();
		if (size < getMinOccurs() || (getMaxOccurs() != -1 && size > getMaxOccurs())) {
			// Only one bound can be broken at once, so tooFew alone picks both the message and the
			// bound that it quotes.
			boolean tooFew = size < getMinOccurs();
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(
					tooFew ? XMLBINDMSG.XSD_ERROR_TOO_FEW : XMLBINDMSG.XSD_ERROR_TOO_MANY,
					new Object[] { Integer.valueOf(tooFew ? getMinOccurs() : getMaxOccurs()),
							XSDUtils.toString(elementDeclaration), Integer.valueOf(size) }), this);
		}
		return Collections.emptyList();
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		int size = childBindings.size();
		// Passes true only when the count lies within both bounds, the same test as
		// getDiagnostics, so the severity is an error exactly when a diagnostic is returned.
		return error(size >= getMinOccurs() && (getMaxOccurs() == -1 || size <= getMaxOccurs()));
	}
}
