/*
 * Binds a SOAP structural element whose content is kept as an XmlFragment, so no child or
 * attribute bindings exist below it and every lookup for them gives null. The kind is given by the
 * caller rather than fixed by a subclass, letting this one class stand for any kind of structural
 * element. Its only check is whether the fragment holds an error, which drives both the diagnostic
 * and the severity.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlComboChildElementBinding;
import java.util.Collections;
import java.util.List;
import org.eclipse.osgi.util.NLS;

/**
 * The binding of a structural element of a SOAP message kept as an XML fragment: it holds no
 * child bindings, and is an error when its text isn't well-formed XML.
 */
public class WSFragmentElementBinding extends XmlComboChildElementBinding implements IWSComboChildElementBinding {

	/**
	 * Given by the caller, since this one class stands for several element kinds.
	 */
	private final WSObjectKind kind;
	private final WsdlBinder binder;
	private WSChildRangeBinding parentBinding;

	public WSFragmentElementBinding(XmlFragment fragment, WSObjectKind kind, WsdlBinder binder) {
		super(fragment);
		this.kind = kind;
		this.binder = binder;
	}

	@Override
	public XmlFragment getElement() {
		// The constructor only takes an XmlFragment, so this cast holds for the element given
		// there.
		return (XmlFragment) super.getElement();
	}

	public WSObjectKind getKind() {
		return kind;
	}

	public WsdlBinder getBinder() {
		return binder;
	}

	public WSChildRangeBinding getParentBinding() {
		return parentBinding;
	}

	public void setParentBinding(WSChildRangeBinding parentBinding) {
		this.parentBinding = parentBinding;
	}

	/**
	 * No child bindings exist inside a fragment, so every lookup gives null.
	 */
	public IXmlSingleChildBinding getSingleChildBinding(TreeElement child) {
		return null;
	}

	/**
	 * Attributes of a fragment are not bound either, so every lookup gives null.
	 */
	public IXmlAttributeBinding getAttributeBinding(SimpleProperty attribute) {
		return null;
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		// A null error means the fragment holds no problem, and no diagnostic is made.
		Throwable error = getElement().getError();
		if (error == null)
			return Collections.emptyList();
		// The error's localized message becomes the argument of the invalid-fragment message.
		return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(NLS.bind(WSXMLEMSG.XSD_INVALID_FRAGMENT, error.getLocalizedMessage()), this);
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		// Passes the same null test as getDiagnostics, so the severity is an error exactly when a
		// diagnostic is returned.
		return error(getElement().getError() == null);
	}
}
