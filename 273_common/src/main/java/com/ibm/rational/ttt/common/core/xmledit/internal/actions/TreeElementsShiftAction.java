/*
 * Moves a block of span consecutive children of an XML element, starting at start, by shift
 * places. The block is copied, cleared from the list, then reinserted at start+shift. The reverse
 * action shifts the same span back from the new start by -shift.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class TreeElementsShiftAction extends AbstractTreeElementAction {

	
	
	private int start;
	private int span;
	private int shift;

	
	
	public TreeElementsShiftAction(IXmlMessage message, XmlElement parent, int start, int span, int shift) {

		super(message, parent);
		
		this.start = start;
		this.span = span;
		this.shift = shift;
		
	}


	public IXmlAction perform() {
		
		XmlElement parentElt = (XmlElement) getTreeElement();

		List<Object> children = parentElt.getChilds();
		
		// The copy must be taken before clear, because clearing the view removes the entries from
		// children.
		List subList = children.subList(start, start + span);
		
		List removed = new ArrayList(subList);
		
		subList.clear();

		// This index is applied to the list after the block is taken out. Example: children a b c
		// d e with start 1, span 2, shift 1 leave a d e, and inserting at 2 gives a d b c e. The
		// reverse action (start 2, shift -1) restores the order.
		int newPosition = start + shift;
		
		children.addAll(newPosition, removed);
		
		// The first element of the moved block is selected.
		setSelectedElementAfterPerform(parentElt.getChilds().get(newPosition));
		
		setChangeKind(ElementChangeKind.CHILDREN);
		
		return new TreeElementsShiftAction(getMessage(), parentElt, newPosition, span, -shift);
	
	}

	
	public String getLabel() {
		return NLS.bind(getActionLabel(), WSXMLEMSG.INSERTABLE_ELEMENTS);
	}

	
	protected String getActionLabel() {
		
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
