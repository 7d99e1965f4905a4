/*
 * Toggles whether an XSD attribute use binding has a real attribute in the XML message. With
 * instantiate true it adds an attribute from the attribute use's declaration to the parent
 * element; with false it removes the bound attribute. perform runs the XML edit and then points
 * the binding at the new attribute, or at null. It returns the opposite action, preset with the
 * XML undo edit, so undo and redo flip the same binding between its two states.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SimplePropertyRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlAttributeDeclarationAddAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDAttributeUseBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDTypeDefinitionBinding;

import java.util.Collections;
import java.util.List;

public class XSDAttributeUseBindingInstantiateAction extends AbstractXmlBindingAction {

	private final XSDAttributeUseBinding binding;
	/**
	 * True means add the attribute and false means remove it; the action returned by perform
	 * carries the negated value.
	 */
	private boolean instantiate;

	public XSDAttributeUseBindingInstantiateAction(IXmlMessage message,
			XSDAttributeUseBinding binding, boolean instantiate) {
		super(message);
		this.binding = binding;
		this.instantiate = instantiate;
	}

	/**
	 * Valid only when the action would change state: adding needs no attribute yet, and removing
	 * needs one to be present.
	 */
	public boolean isValid() {
		if( instantiate && binding.getAttribute() != null )
			return false;
		if( ! instantiate && binding.getAttribute() == null )
			return false;
		return true;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		if( instantiate ) {
			XSDTypeDefinitionBinding parentBinding = binding.getParentBinding();
			// The new attribute goes to the first index that the parent's position constraint
			// allows for this attribute use.
			int pos = parentBinding.getAttributePositionConstraint(binding).start;
			return new XmlAttributeDeclarationAddAction(message,
					parentBinding.getElement(), binding.getAttributeUse(), pos, false);
		} else {
			return new SimplePropertyRemoveAction(message, binding.getAttribute(), 0);
		}
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(binding);
		// A single XML_CHANGED detail on the same binding is enough, because the binding object
		// stays and only its attribute changes.
		ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.XML_CHANGED, null));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return binding;
	}

	@Override
	public String getLabel() {
		return getXmlAction().getLabel();
	}

	@Override
	public IXmlAction perform() {
		IXmlAction xmlAction = getXmlAction();
		IXmlAction undoXmlAction = xmlAction.perform();

		if( instantiate ) {
			// The first added element is cast to SimpleProperty, so the add edit must report the
			// new attribute first.
			binding.setAttribute((SimpleProperty) xmlAction.getAddedElements()[0]);
		} else {
			binding.setAttribute(null);
		}

		// The inverse is built with the negated flag and the recorded undo edit.
		XSDAttributeUseBindingInstantiateAction ret = new XSDAttributeUseBindingInstantiateAction(message, binding, !instantiate);
		ret.setXmlAction( undoXmlAction );

		return ret;
	}

}
