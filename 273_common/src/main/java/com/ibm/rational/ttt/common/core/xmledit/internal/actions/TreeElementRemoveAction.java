/*
 * Removes one tree element from its parent's children, or clears the message root when the element
 * has no parent. It then picks what to select next. perform returns a TreeElementsAddAction that
 * reinserts the same element object at the index it was removed from, which is its reverse action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

public class TreeElementRemoveAction extends AbstractTreeElementAction {

	
	
	public TreeElementRemoveAction(IXmlMessage message, TreeElement treeElement) {

		super(message, treeElement);

	}

	
	public IXmlAction perform() {
		
		TreeElement mainElt = getTreeElement();
		
		// then, we apply a reverse action, which just adds everything we need to add again
		
		TreeElement parentElt = mainElt.getParent();
		
		setParentChanged();

		// position is clamped after the removal to choose the selection, while removedAt keeps the
		// original index for the reverse action.
		int position = 0;
		int removedAt = 0;
		
		// With no parent the element is taken as the root, so the root is cleared, nothing is
		// selected and both indices stay 0.
		if(parentElt == null) {
			
			getMessage().setRootElement(null);

			setSelectedElementAfterPerform(null);
			
		} else {

			EList<?> children = parentElt.getChilds();
			position = children.indexOf(mainElt);
			removedAt = position;
			children.remove(mainElt);

			// Example: removing index 2 of 3 children leaves 2, so position becomes 1 and the new
			// last child is selected. Removing an only child gives -1, so the parent is selected.
			if(position >= children.size()) {
				position = children.size() - 1;
			}
			
			if(position >= 0) {
				setSelectedElementAfterPerform(children.get(position));
			} else {
				setSelectedElementAfterPerform(parentElt);
			}

		}
		
		// The reverse action uses removedAt, not the clamped position, with span 0. parentElt is
		// null here when the root was removed.
		return new TreeElementsAddAction(getMessage(), parentElt, new TreeElement[]{ mainElt }, removedAt, 0);
	
	}

	
	protected String getActionLabel() {
		return WSXMLEMSG.ACTION_REMOVE;
	}
	
	public String getLabel() {
		return NLS.bind(getActionLabel(), getTreeElement().getName());
	}

	
	public Object[] getRemovedElements() {
		return new Object[]{ getTreeElement() };
	}

	public Object[] getAddedElements() {
		return NO_OBJECTS;
	}
	
}
