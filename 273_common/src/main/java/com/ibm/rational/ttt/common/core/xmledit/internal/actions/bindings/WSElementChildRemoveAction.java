/*
 * Removes a child binding and its XML elements from a WSDL element content. The constructor
 * resolves the parent content and the child's index once. computeXmlAction removes the child's
 * element range. perform detaches the binding, runs the XML removal and returns a
 * WSElementChildAddAction that reinserts the same binding at the old index with the XML undo.
 * isValid limits removal to single-child bindings whose parent is an element content.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementsRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.IWSInternalChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSElementContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class WSElementChildRemoveAction extends
		AbstractXmlBindingAction {
	
	final protected IWSInternalChildBinding binding;
	
	final protected 	WSElementContentBinding parentBinding;
	/**
	 * Captured at construction. It is 0 when the parent is not an element content, and -1 if
	 * indexOf does not find the binding.
	 */
	final protected int oldIndex;
	final protected WsdlBinder binder;

	public WSElementChildRemoveAction(IWsdlMessage message,
			IWSInternalChildBinding binding, WsdlBinder binder) {
		super(message);
		this.binding = binding;
		// check the binding / element: must be part of the parent element
		if ((binding.getParentBinding()) instanceof WSElementContentBinding) {
			parentBinding = (WSElementContentBinding) binding.getParentBinding();
			oldIndex = parentBinding._getChildBindings().indexOf(binding);
		} else {
			parentBinding = null;
			oldIndex = 0;
		}
		this.binder = binder;
	}

	public boolean isValid() {
		// Both conditions must hold. getLabel relies on the first one, since it casts to
		// IXmlSingleChildBinding.
		if (binding instanceof IXmlSingleChildBinding) {
			// only single child bindings inside an element content are removable
			if (parentBinding != null)
				return true;
		}
		return false;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		final XmlChildBinding.Boundaries bounds = binding.getBounds();

		// No bounds gives the no-op action, so getXmlAction does not throw.
		if (bounds == null)
			return IXmlAction.NULL;

		// Unlike the SOAP array actions, this removal is not wrapped in a SoapArrayElementAction.
		return new TreeElementsRemoveAction(message, binding.getParentElement(), bounds.start,
					bounds.length());

	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		// The detail carries the removed binding and the index captured at construction.
		XmlBindingChange ret = new XmlBindingChange(parentBinding);
		ret.getDetails().add(
			new XmlBindingChange.Detail(
					XmlBindingChange.DetailKind.CHILD_REMOVED, oldIndex, 0, binding));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		// Selection returns to the parent content once the child is gone.
		return parentBinding;
	}

	@Override
	public String getLabel() {
		return NLS.bind(WSXMLEMSG.ACTION_REMOVE, 
				((IXmlSingleChildBinding)binding).getElement().getName());
	}

	@Override
	public IXmlAction perform() {
		// FIXME : add some check on perform done ?
		IXmlAction xmlAction = getXmlAction();

		// The binding is detached before the XML removal runs; oldIndex was fixed at construction,
		// so this order does not change the reported index.
		parentBinding.removeChildBinding(binding);
		
		IXmlAction undoXmlAction = xmlAction.perform();


		// build the undo of the removal
		// which is simply a add action with a binding
		@SuppressWarnings("cast")
		WSElementChildAddAction undoAction = new WSElementChildAddAction(
				(IWsdlMessage) message, parentBinding, binding, oldIndex, binder);
		// Because the XML undo is injected, the add action never needs an insertable to compute
		// one.
		undoAction.setXmlAction(undoXmlAction);
		return undoAction;
	}
}
