/*
 * Replaces a bound WSDL element with an XML fragment that wraps it, then moves the binding onto
 * that fragment. perform runs the XML-level create action from getXmlAction, which is built by
 * computeXmlAction. It then finds the added XmlFragment and asks the WsdlBinder to rebind the old
 * binding onto it. It returns a WSFragmentBindingRemoveAction that already holds the XML undo
 * action, so undoing reverses both the document edit and the rebinding. newBinding is set only by
 * perform, so getBindingChanges and getSelectedBindingAfterPerfom must be called after it.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.CreateXmlFragmentXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSFragmentElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

import java.util.Collections;
import java.util.List;

public class WSFragmentBindingCreateAction extends AbstractXmlBindingAction {

	protected final WSElementBinding binding;
	protected final WsdlBinder binder;

	/**
	 * Binding produced by the rebind in perform; it stays null until perform has run.
	 */
	private WSFragmentElementBinding newBinding;

	public WSFragmentBindingCreateAction(IWsdlMessage message, WSElementBinding binding,
			WsdlBinder binder) {
		super(message);
		this.binding = binding;
		this.binder = binder;
	}

	/**
	 * An element without a parent is refused, so only elements that already sit inside another
	 * element can be wrapped.
	 */
	public boolean isValid() {
		if (binding.getElement().getParent() != null)
			return true;
		return false;
	}

	protected IXmlAction computeXmlAction() {
		return new CreateXmlFragmentXmlAction(message, binding.getElement());
	}

	/**
	 * Reports a single change keyed on the new fragment binding, with a detail saying the old
	 * element binding was replaced.
	 */
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(newBinding);
		ret.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.BINDING_REPLACED, binding));
		return Collections.singletonList(ret);
	}

	public IXmlBinding getSelectedBindingAfterPerfom() {
		return newBinding;
	}

	public String getLabel() {
		return getXmlAction().getLabel();
	}

	public IXmlAction perform() {
		IXmlAction xmlAction = getXmlAction();
		IXmlAction undoXmlAction = xmlAction.perform();
		
		// The XML action's added elements are searched for the one XmlFragment it created; that
		// fragment becomes the target of the rebind.
		XmlFragment newFragment = extractObject(xmlAction.getAddedElements(), XmlFragment.class);
		
		// The cast relies on the binder returning a fragment binding when it is given an
		// XmlFragment.
		newBinding = (WSFragmentElementBinding)binder.rebind(binding, newFragment);
		WSFragmentBindingRemoveAction ret = new WSFragmentBindingRemoveAction((IWsdlMessage)message, newBinding, binder);
		// The undo action is given the exact XML undo returned by perform, instead of computing
		// its own.
		ret.setXmlAction(undoXmlAction);
		return ret;
	}

}
