/*
 * Base for the bindings of SOAP structural elements: the element's children go into one content
 * range created with the binding, and its attributes into a private list. Children added through
 * addChild get the content range as their parent; attributes added through _addAttributeBinding
 * get this binding as theirs. The element reports no problems of its own, so its diagnostics are
 * empty and its severity is OK, leaving all checks to the bindings of its children and attributes.
 * Subclasses supply only the kind.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlComboChildElementBinding;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The binding of a structural element of a SOAP message: its children are bound in its content,
 * its attributes one by one.
 */
public abstract class WSElementBinding extends XmlComboChildElementBinding implements IWSComboChildElementBinding {

	/**
	 * Created in the constructor with this binding as its parent, and never replaced.
	 */
	protected final WSElementContentBinding contentBinding;
	protected final WsdlBinder binder;
	/**
	 * Keeps the order of addition; attribute lookups scan it from the start.
	 */
	private final List<WSAttributeBinding> attributeBindings = new ArrayList<WSAttributeBinding>();
	private WSChildRangeBinding parentBinding;

	protected WSElementBinding(XmlElement element, WsdlBinder binder) {
		super(element);
		this.binder = binder;
		this.contentBinding = new WSElementContentBinding(this);
	}

	@Override
	public XmlElement getElement() {
		// The constructor only takes an XmlElement, so this cast holds for the element given
		// there.
		return (XmlElement) super.getElement();
	}

	public WSElementContentBinding getContentBinding() {
		return contentBinding;
	}

	public void addChild(IWSInternalChildBinding child) {
		// The range sets itself as the child's parent before storing it.
		contentBinding.addChildBinding(child);
	}

	public void addChild(IWSInternalChildBinding child, int index) {
		contentBinding.addChildBinding(child, index);
	}

	/**
	 * Sets the parent before storing; duplicates are not checked, so adding the same binding twice
	 * lists it twice.
	 */
	public void _addAttributeBinding(WSAttributeBinding binding) {
		binding.setParentBinding(this);
		attributeBindings.add(binding);
	}

	public List<WSAttributeBinding> getAttributeBindings() {
		return Collections.unmodifiableList(attributeBindings);
	}

	public IXmlSingleChildBinding getSingleChildBinding(TreeElement child) {
		// Only the content range is searched; attribute bindings are never returned here.
		return contentBinding.findSingleChildBinding(child);
	}

	public IXmlAttributeBinding getAttributeBinding(SimpleProperty attribute) {
		for (WSAttributeBinding b : attributeBindings) {
			// Compares by identity, so only a binding created for this very SimpleProperty object
			// matches; no match gives null.
			if (b.getAttribute() == attribute)
				return b;
		}
		return null;
	}

	public WSChildRangeBinding getParentBinding() {
		return parentBinding;
	}

	/**
	 * Called by the range that adds this binding as a child.
	 */
	public void setParentBinding(WSChildRangeBinding parentBinding) {
		this.parentBinding = parentBinding;
	}

	public WsdlBinder getBinder() {
		return binder;
	}

	/** The children and attributes report their own problems. */
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		return Collections.emptyList();
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		return XmlBindingDiagnosticSeverity.OK;
	}
}
