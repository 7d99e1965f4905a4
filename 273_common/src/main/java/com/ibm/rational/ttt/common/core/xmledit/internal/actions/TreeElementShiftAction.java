/*
 * Moves a single tree element within its parent's child list by a signed offset. isValid checks
 * that a parent exists and that the target index lies inside the list. perform expects that check
 * to hold, since it does not test the parent or the bounds itself. The reverse action is a new
 * shift of the same element by the negated offset.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

public class TreeElementShiftAction extends AbstractTreeElementAction {

	
	
	/**
	 * Signed offset: a negative value moves the element toward the start of the child list.
	 */
	private int shift;

	
	
	public TreeElementShiftAction(IXmlMessage message, TreeElement treeElement, int shift) {

		super(message, treeElement);
		
		this.shift = shift;
		
	}


	public boolean isValid() {
		
		TreeElement mainElt = getTreeElement();

		TreeElement parentElt = mainElt.getParent();
		
		if(parentElt == null) {
			return false;
		}
		
		EList<?> children = parentElt.getChilds();
		
		// Example: an element at index 1 of 3 with shift -1 gives 0, which is valid. With shift 2
		// it gives 3, which is outside the list, so the shift is invalid.
		int newPosition = children.indexOf(mainElt) + shift;

		if(newPosition >= 0 && newPosition < children.size()) {
			return true;
		}
		
		return false;
		
	}

	public IXmlAction perform() {
		
		TreeElement mainElt = getTreeElement();
		TreeElement parentElt = mainElt.getParent();

		EList<?> children = parentElt.getChilds();

		int position = children.indexOf(mainElt);
		
		// EList.move takes the target index first and the source index second.
		children.move(position + shift, position);
		
		setSelectedElementAfterPerform(mainElt);
		setParentChanged();
		
		// Shifting by -shift from the new index restores the original order.
		return new TreeElementShiftAction(getMessage(), mainElt, -shift);
	
	}


	public String getLabel() {

		return NLS.bind(getActionLabel(), getTreeElement().getName());
		
	}
	
	
	protected String getActionLabel() {
		
		// Only single steps get the up and down labels. Any other offset uses the generic move
		// label.
		if(shift == -1) {
			return WSXMLEMSG.ACTION_MOVE_UP;
		} else if(shift == 1) {
			return WSXMLEMSG.ACTION_MOVE_DOWN;
		} else {
			return WSXMLEMSG.ACTION_MOVE;
		}
		
	}

	
	public Object[] getRemovedElements() {
		return NO_OBJECTS;
	}

	public Object[] getAddedElements() {
		return NO_OBJECTS;
	}


}
