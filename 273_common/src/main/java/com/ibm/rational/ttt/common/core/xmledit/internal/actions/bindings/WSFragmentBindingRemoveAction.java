/*
 * Reverses a fragment binding: it removes the XML fragment around an element and moves the binding
 * back onto the plain element. perform runs the XML remove action, takes the XmlElement reported
 * among the added elements, and asks the WsdlBinder to rebind onto it. It then returns a
 * WSFragmentBindingCreateAction preloaded with the XML undo, so create and remove act as each
 * other's undo. newBinding is filled only by perform, and both getBindingChanges and
 * getSelectedBindingAfterPerfom read it.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.RemoveXmlFragmentXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSFragmentElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

import java.util.Collections;
import java.util.List;

public class WSFragmentBindingRemoveAction extends AbstractXmlBindingAction {

	protected final WSFragmentElementBinding binding;
	protected final WsdlBinder binder;
	
	/**
	 * Element binding created by the rebind in perform; it stays null before perform.
	 */
	private WSElementBinding newBinding;

	public WSFragmentBindingRemoveAction(IWsdlMessage message,
			WSFragmentElementBinding binding, WsdlBinder binder) {
		super(message);
		this.binding = binding;
		this.binder = binder;
	}

	public boolean isValid() {
		// Removal is offered only when the fragment element reports no error.
		if (binding.getElement().getError() == null)
			return true;
		return false;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		return new RemoveXmlFragmentXmlAction(message, binding.getElement());
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		// Reports one change on the restored element binding, with a detail saying the fragment
		// binding was replaced.
		XmlBindingChange ret = new XmlBindingChange(newBinding);
		ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.BINDING_REPLACED, binding));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return newBinding;
	}

	public String getLabel() {
		return getXmlAction().getLabel();
	}
	
	public IXmlAction perform() {
		IXmlAction xmlAction = getXmlAction();
		IXmlAction undoXmlAction = xmlAction.perform();
		
		// After the fragment is removed, the element that comes back is listed among the action's
		// added elements.
		XmlElement newElement = extractObject(xmlAction.getAddedElements(), XmlElement.class);
		
		newBinding = (WSElementBinding)binder.rebind(binding, newElement);
		WSFragmentBindingCreateAction ret = new WSFragmentBindingCreateAction((IWsdlMessage)message, newBinding, binder);
		// Reusing the XML undo lets the create action restore the same fragment rather than
		// building a fresh one.
		ret.setXmlAction(undoXmlAction);
		return ret;
	}
}
