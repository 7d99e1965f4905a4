/*
 * Moves one SOAP array item up or down by shift positions. The constructor records the item's
 * current index among its siblings. computeXmlAction shifts the item's XML elements to the bounds
 * of the sibling at the target index. perform runs that shift, then removes the binding and
 * reinserts it at oldIndex + shift. The returned undo is a move by -shift that reuses the XML undo
 * action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.SoapArrayElementAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementsShiftAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap.SoapArrayItemBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap.SoapArrayTypeContentBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class SoapArrayItemBindingMoveAction extends
		AbstractXmlBindingAction {
	
	final private SoapArrayItemBinding itemBinding ;

	final private int shift;
	final private SoapArrayTypeContentBinding arrayContentBinding;
	/**
	 * Fixed at construction, so it describes the position before perform; it is -1 if indexOf does
	 * not find the binding among the children.
	 */
	final private int oldIndex;

	public SoapArrayItemBindingMoveAction(IXmlMessage message, SoapArrayItemBinding binding, int shift) {
		super(message);
		this.itemBinding = binding;
		this.shift = shift;
		
		this.arrayContentBinding = binding.getParentBinding();
		oldIndex = arrayContentBinding._getChildBindings().indexOf(binding);

	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		XmlBindingChange ret = new XmlBindingChange(arrayContentBinding);
		// The target index is oldIndex + shift; for example, item 3 with shift -1 reports a move
		// from 3 to 2.
		ret.getDetails().add(
			new XmlBindingChange.Detail(
					XmlBindingChange.DetailKind.CHILD_MOVED, oldIndex, oldIndex + shift, null));
		return Collections.singletonList(ret);

	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return itemBinding;
	}

	@Override
	public String getLabel() {
		// A negative shift reads as move up; zero or positive reads as move down.
		return NLS.bind(
			shift <0 ? WSXMLEMSG.ACTION_MOVE_UP : WSXMLEMSG.ACTION_MOVE_DOWN, itemBinding.getElement().getName());
	}

	public boolean isValid() {
		int newIndex = oldIndex + shift;
		// the target index must stay inside the item bindings
		if( newIndex >= 0 && newIndex < arrayContentBinding._getChildBindings().size())
			return true;
		return false;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		// Moving up lands the item's first element on the target sibling's start, and moving down
		// lands it on the sibling's end. For example, an item at elements 4 to 5 moved up past a
		// sibling at 2 to 3 gives newPos 2 and elementShift -2.
		final XmlChildBinding.Boundaries bounds = itemBinding.getBounds();

		// An item with no bounds has no XML to move; returning the no-op action keeps getXmlAction
		// from throwing.
		if (bounds == null)
			return IXmlAction.NULL;

		// get the sibling to compute the best element insertion point
		IXmlChildBinding otherBinding = arrayContentBinding._getChildBindings()
				.get(oldIndex + shift);

		// get its bound
		XmlChildBinding.Boundaries inferredBounds = otherBinding.getInferredBounds();

		int newPos = shift < 0 ? inferredBounds.start : inferredBounds.end;
		int elementShift = newPos - bounds.start;
		// A zero element shift means the elements are already in place, so nothing is built.
		if (elementShift == 0)
			return IXmlAction.NULL;

		// shift of a selection of elements here
		return new SoapArrayElementAction( 
				new TreeElementsShiftAction(message, itemBinding.getParentElement(), bounds.start,
					itemBinding.getLength(), elementShift), arrayContentBinding.getParentElement());
	}

	@Override
	public IXmlAction perform() {
		// FIXME : add some check on perform done ?
		IXmlAction xmlAction = getXmlAction();

		IXmlAction undoXmlAction = xmlAction.perform();


		// replace binding in new position
		arrayContentBinding.removeItemBinding(itemBinding);
		// Removing first and then inserting at oldIndex + shift places the binding at the target
		// index of the shortened list.
		arrayContentBinding.addItemBinding(itemBinding, oldIndex + shift);

		// The undo is constructed after the reorder, so its own oldIndex is the new position, and
		// -shift brings the item back.
		SoapArrayItemBindingMoveAction undoAction = new SoapArrayItemBindingMoveAction(
				message, itemBinding, -shift);
		undoAction.setXmlAction(undoXmlAction);
		return undoAction;
	}
}
