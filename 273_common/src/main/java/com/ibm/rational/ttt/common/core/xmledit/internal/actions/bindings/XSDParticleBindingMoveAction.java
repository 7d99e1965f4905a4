/*
 * Moves a particle binding up or down among the child bindings of an XSD all-group binding by a
 * signed shift. The XML part of the move shifts the particle's tree elements so they land at the
 * start or the end of the neighbouring child's inferred bounds. The binding part removes the
 * particle from the parent's child list and reinserts it at the new index. perform returns a move
 * of the same particle by the opposite shift, carrying the tree undo action. A particle whose
 * parent is not an all-group gets a null parent and an index of -1, and isValid then rejects it.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementsShiftAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDAllGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDParticleBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class XSDParticleBindingMoveAction extends AbstractXmlBindingAction {

	private final XSDAllGroupBinding parentBinding;

	private final XSDParticleBinding particleBinding;

	private final int shift;
	
	private final int oldIndex;

	public XSDParticleBindingMoveAction(IXmlMessage message, XSDParticleBinding particleBinding, int shift) {
		super(message);
		this.particleBinding = particleBinding;
		this.shift = shift;
		XmlBinding parent = this.particleBinding.getParentBinding();
		if(parent instanceof XSDAllGroupBinding){
			this.parentBinding = (XSDAllGroupBinding) parent;
		} else {
			this.parentBinding = null;
		}
		
		// The index is captured once, at construction. computeXmlAction and getBindingChanges rely
		// on it, so the action must be built against the current child order.
		this.oldIndex = parentBinding == null ? -1 : parentBinding._getChildBindings().indexOf(particleBinding);
	}

	public boolean isValid() {
		if (shift == 0)
			return false;
		if(parentBinding == null)
			return false;
		// Example: oldIndex 2 with shift -1 gives 1 (valid). With three children, oldIndex 2 with
		// shift +1 gives 3, which is out of range.
		final int newIndex = oldIndex + shift;
		if (newIndex < 0 || newIndex >= parentBinding._getChildBindings().size())
			return false;
		return true;
	}

	@Override
	protected IXmlAction computeXmlAction() {
		final XmlChildBinding.Boundaries bounds = particleBinding.getBounds();
		// A particle with no bounds has no elements to shift, so only the binding order changes.
		if (bounds == null)
			return IXmlAction.NULL;
		// This is the sibling that currently occupies the destination index; its inferred bounds
		// decide where the elements go.
		final IXmlChildBinding otherBinding = parentBinding._getChildBindings().get(oldIndex + shift);
		final XmlChildBinding.Boundaries inferredBounds = otherBinding.getInferredBounds();

		// Moving up places the block at the sibling's start, and moving down at its end. Example:
		// bounds.start 4 and a sibling starting at 2 give elementShift -2.
		final int newPos = (shift < 0) ? inferredBounds.start : inferredBounds.end;
		final int elementShift = newPos - bounds.start;

		// If the elements are already in place, the tree is left untouched, but perform still
		// reorders the bindings.
		if (elementShift == 0)
			return IXmlAction.NULL;

		return new TreeElementsShiftAction(
				message, 
				particleBinding.getParentElement(), 
				bounds.start,
				particleBinding.getLength(), 
				elementShift);
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		final XmlBindingChange ret = new XmlBindingChange(parentBinding);
		ret.getDetails().add(new XmlBindingChange.Detail(
				XmlBindingChange.DetailKind.CHILD_MOVED, 
				oldIndex,
				oldIndex + shift, null));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return this.particleBinding;
	}

	@Override
	public String getLabel() {
		String label = null;
		// When the particle maps to exactly one XML element, the label uses that element's name.
		// Otherwise it falls back to a text form of the particle.
		List<TreeElement> elements = this.particleBinding.getElements();
		if(elements.size() == 1){
			TreeElement elem = elements.get(0);
			if(elem instanceof XmlElement){
				label = ((XmlElement)elem).getName();
			}
		}
		if(label == null) {
			label = XSDUtils.toString(particleBinding.getParticle());
		}
		return NLS.bind((shift < 0) ? WSXMLEMSG.ACTION_MOVE_UP : WSXMLEMSG.ACTION_MOVE_DOWN, label);
	}

	@Override
	public IXmlAction perform() {
		final IXmlAction action = getXmlAction();
		final IXmlAction xmlUndoAction = action.perform();

		// The index is looked up again here rather than taken from oldIndex, so the reinsertion
		// uses the order at perform time.
		final int previousIndex = parentBinding._getChildBindings().indexOf(particleBinding);

		parentBinding.removeAssociation(particleBinding);
		// Example: previousIndex 1 with shift +1 removes the particle and reinserts it at 2.
		parentBinding.addAssociation(particleBinding, previousIndex + shift);

		// The inverse move uses -shift. Its constructor reads its own old index from the list as
		// it is after this reorder.
		final XSDParticleBindingMoveAction undoAction = new XSDParticleBindingMoveAction(message, particleBinding, -shift);
		undoAction.setXmlAction(xmlUndoAction);
		return undoAction;
	}
}
