/*
 * Moves a term binding up or down among the child bindings of its XSD particle-partition binding
 * by a signed shift. The tree elements are shifted to the start or the end of the neighbouring
 * child's inferred bounds, using the same arithmetic as a particle move. The binding is then
 * removed and reinserted at the new index. The parent and the old index are captured at
 * construction, and perform reinserts at oldIndex + shift. perform returns a move by -shift
 * carrying the tree undo action.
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
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.IXSDInternalTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDParticlePartitionBinding;

import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class XSDTermBindingMoveAction extends AbstractXmlBindingAction {

	private final IXSDInternalTermBinding termBinding;

	private final int shift;

	private final XSDParticlePartitionBinding parentBinding;
	
	private final int oldIndex;

	public XSDTermBindingMoveAction(IXmlMessage message, IXSDInternalTermBinding termBinding, int shift) {
		super(message);
		this.termBinding = termBinding;
		this.shift = shift;
		this.parentBinding = this.termBinding.getParentBinding();
		// The index is fixed here and reused by perform, so the child order must not change
		// between construction and perform.
		this.oldIndex = parentBinding._getChildBindings().indexOf(termBinding);
	}

	@Override
	public List<XmlBindingChange> getBindingChanges() {
		final XmlBindingChange ret = new XmlBindingChange(termBinding.getParentBinding());
		ret.getDetails().add(new XmlBindingChange.Detail(
				XmlBindingChange.DetailKind.CHILD_MOVED, 
				oldIndex,
				oldIndex + shift, null));
		return Collections.singletonList(ret);
	}

	@Override
	public IXmlBinding getSelectedBindingAfterPerfom() {
		return this.termBinding;
	}

	@Override
	public String getLabel() {
		String label = null;
		List<TreeElement> elements = this.termBinding.getElements();
		if(elements.size() == 1){
			TreeElement elem = elements.get(0);
			if(elem instanceof XmlElement){
				label = ((XmlElement)elem).getName();
			}
		}
		if(label == null) {
			label = XSDUtils.toString(termBinding.getTerm());
		}
		return NLS.bind((shift < 0) ? WSXMLEMSG.ACTION_MOVE_UP : WSXMLEMSG.ACTION_MOVE_DOWN, label);
	}

	public boolean isValid() {
		// Example: with four children and oldIndex 0, shift -1 gives -1 (invalid), while shift +3
		// gives 3 (valid).
		final int newIndex = oldIndex + shift;
		if(newIndex < 0 || newIndex >= parentBinding._getChildBindings().size()) 
			return false;
		return true;
	}

	@Override
	protected IXmlAction computeXmlAction() {

		final XmlChildBinding.Boundaries bounds = termBinding.getBounds();
		// A term with no bounds has no elements to shift, so perform only reorders the bindings.
		if(bounds == null)
			return IXmlAction.NULL;

		final IXmlChildBinding otherBinding = parentBinding._getChildBindings().get(oldIndex + shift);	
		final XmlChildBinding.Boundaries inferredBounds = otherBinding.getInferredBounds();

		// Example: bounds.start 2 and a lower sibling ending at 7 give elementShift 5. A result of
		// 0 yields a no-op action.
		final int newPos = (shift < 0) ? inferredBounds.start : inferredBounds.end;
		final int elementShift = newPos - bounds.start;

		if(elementShift == 0)
			return IXmlAction.NULL;

		return new TreeElementsShiftAction(
				message, 
				termBinding.getParentElement(), 
				bounds.start,
				termBinding.getLength(), 
				elementShift);
	}

	@Override
	public IXmlAction perform() {
		final IXmlAction xmlAction = getXmlAction();
		final IXmlAction undoXmlAction = xmlAction.perform();

		parentBinding.removeTermBinding(termBinding);
		// Example: oldIndex 1 with shift +2 reinserts the term at 2 after its removal.
		parentBinding.addTermBinding(termBinding, oldIndex + shift);

		// The inverse constructor reads its old index from the reordered list, so its -shift
		// returns the term to where it started.
		final XSDTermBindingMoveAction undoAction = new XSDTermBindingMoveAction(message, termBinding, -shift);
		undoAction.setXmlAction(undoXmlAction);
		return undoAction;
	}
}
