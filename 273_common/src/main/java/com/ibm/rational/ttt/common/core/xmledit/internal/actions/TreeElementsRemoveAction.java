/*
 * Removes a run of span consecutive children, starting at position, from the held tree element.
 * When that element is null it removes the message root instead, which is allowed only with span
 * 1. The removed elements are copied before the list is cleared, and perform returns a
 * TreeElementsAddAction that reinserts them at the same position. getRemovedElements reads the
 * same range from the live list, so it matches only before perform runs.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

//this operation is just a tree element remove on a parent tree element 

public class TreeElementsRemoveAction extends AbstractTreeElementAction {



	/**
	 * Index of the first child to remove. position+span must not exceed the child count, or
	 * subList throws IndexOutOfBoundsException.
	 */
	private int position;

	private int span;



	public TreeElementsRemoveAction(IXmlMessage message, TreeElement treeElement, int position, int span) {

		super(message, treeElement);

		this.position = position;

		this.span = span;

	}


	@SuppressWarnings("unchecked")
	public IXmlAction perform() {

		TreeElement parentElt = getTreeElement();

		List removed = Collections.EMPTY_LIST;
		
		if(parentElt == null) {

			// A message has a single root, so any span other than 1 is rejected before the message
			// is changed.
			if(span != 1) {
				throw new IllegalStateException("Cannot delete more than one root element");
			}

			XmlElement oldRoot = getMessage().getRootElement();
			// With no root, removed stays the empty list and the reverse action gets an empty
			// array.
			if(oldRoot != null){
				removed = new ArrayList(1);
				removed.add(oldRoot);
			}
			getMessage().setRootElement(null);

			setSelectedElementAfterPerform(null);

		} else {

			List children = parentElt.getChilds();

			List subList = children.subList(position, position+span);
			// The copy is taken before clear, because clearing the subList view also removes those
			// entries from children.
			removed = new ArrayList(subList);
			
			subList.clear();

			// Example: removing children 1 and 2 of 3 leaves one child, so index 1 is clamped to 0
			// and that child is selected.
			int selectedPosition = position;
			if(selectedPosition >= children.size()) {
				selectedPosition = children.size() - 1;
			}

			if(selectedPosition >= 0) {
				setSelectedElementAfterPerform(children.get(selectedPosition));
			} else {
				setSelectedElementAfterPerform(parentElt);
			}

		}

		// Records that the parent's children changed rather than a single element.
		setChangeKind(ElementChangeKind.CHILDREN);

		TreeElement[] elements = (TreeElement[])removed.toArray(new TreeElement[removed.size()]);
		return new TreeElementsAddAction(getMessage(), parentElt, elements, position, 0);

	}


	public String getLabel() {
		return NLS.bind(WSXMLEMSG.ACTION_REMOVE, WSXMLEMSG.INSERTABLE_ELEMENTS);
	}


	public Object[] getRemovedElements() {

		//the returned element is not the tree element, but its immediate children that are removed

		TreeElement parent = getTreeElement();

		if(parent == null) {

			XmlElement oldRoot = getMessage().getRootElement();
			if(oldRoot != null){
				return new Object[]{ oldRoot };
			}
			
			return NO_OBJECTS;
			
		} else {
			// This reads the current children, so it names the elements to be removed only while
			// perform has not yet run.
			return parent.getChilds().subList(position, position+span).toArray();
		}

	}

	public Object[] getAddedElements() {
		return NO_OBJECTS;
	}

}
