/*
 * Removes one SOAP array item. The constructor requires the binding to have a parent array content
 * that lists it. computeXmlAction removes the item's XML element range, wrapped for the array's
 * parent element. perform records the item's index, detaches the binding, runs the XML removal,
 * and returns a SoapArrayItemBindingAddAction that reinserts the same binding at that index with
 * the XML undo.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SoapArrayElementAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementsRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap.SoapArrayItemBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap.SoapArrayTypeContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap.SoapBinder;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class SoapArrayItemBindingRemoveAction extends
	AbstractXmlBindingAction {
	
	private final SoapArrayItemBinding itemBinding;
	private final SoapArrayTypeContentBinding arrayContentBinding;
	protected final SoapBinder binder;
	/**
	 * Set by perform from the item's position just before it is detached; getBindingChanges and
	 * the returned undo both use it.
	 */
	private int oldIndex; // computed on action perform

	public SoapArrayItemBindingRemoveAction(IXmlMessage message,
			SoapArrayItemBinding binding, SoapBinder binder) {
		super(message);
		this.itemBinding = binding;
		this.binder = binder;

		// check the binding / element: must be part of the parent element
		arrayContentBinding = binding.getParentBinding();
		// Both checks throw IllegalArgumentException at construction, so a detached binding, or
		// one its parent does not list, never reaches perform.
		if (arrayContentBinding == null)
			throw new IllegalArgumentException();
		if (!arrayContentBinding._getChildBindings().contains(binding))
			throw new IllegalArgumentException();
	}

	public boolean isValid() {
		return true; // always true
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		// After removal the array content itself is selected, since the item is gone.
		return arrayContentBinding;
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(arrayContentBinding);
		// The CHILD_REMOVED detail carries the removed item binding and its old index.
		ret.getDetails().add(
				new XmlBindingChange.Detail(
					XmlBindingChange.DetailKind.CHILD_REMOVED, oldIndex, 0, itemBinding));
		return Collections.singletonList(ret);
	}

	@Override
	public String getLabel() {
		return NLS.bind(WSXMLEMSG.ACTION_REMOVE, itemBinding.getElement()
				.getName());
	}

	@Override
	public IXmlAction perform() {
		// FIXME : add some check on perform done ?
		IXmlAction xmlAction = getXmlAction();

		// The index must be read before removeItemBinding, which drops the binding from the
		// children list.
		oldIndex = arrayContentBinding._getChildBindings().indexOf(itemBinding);
		arrayContentBinding.removeItemBinding(itemBinding);

		IXmlAction undoXmlAction = xmlAction.perform();

		// build the undo of the removal
		// which is simply a add action with a binding
		SoapArrayItemBindingAddAction undoAction = new SoapArrayItemBindingAddAction(
				message, arrayContentBinding, oldIndex, itemBinding, binder);
		// Handing over the XML undo means the add action skips computeXmlAction, and because it
		// already has a binding it also skips rebinding.
		undoAction.setXmlAction(undoXmlAction);
		return undoAction;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		final XmlChildBinding.Boundaries bounds = itemBinding.getBounds();

		// No bounds means there is no XML to remove; the no-op action keeps getXmlAction from
		// throwing.
		if (bounds == null)
			return IXmlAction.NULL;

		// Removes bounds.length() elements starting at bounds.start under the item's parent
		// element.
		return new SoapArrayElementAction(new TreeElementsRemoveAction(message, itemBinding
				.getParentElement(), bounds.start, bounds.length()), arrayContentBinding.getParentElement());

	}
}
