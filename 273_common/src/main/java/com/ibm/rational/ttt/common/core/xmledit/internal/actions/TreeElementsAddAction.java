/*
 * Inserts a given array of existing tree elements under a parent, through the inherited add action
 * at a position and span. The remove actions return it as their reverse action.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

public class TreeElementsAddAction extends AbstractTreeElementAddAction {

	
	
	private TreeElement[] elements;

	
	
	public TreeElementsAddAction(IXmlMessage message, TreeElement parentElement, TreeElement[] elements, int position, int span) {

		super(message, parentElement, position, span);
		
		this.elements = elements;

	}

	
	/**
	 * The stored array is returned as is, so removed elements come back as the same objects.
	 */
	protected TreeElement[] doCreateElements() {
		return elements;
	}


	/**
	 * One generic label is used whatever the number of elements.
	 */
	protected String getCreatedElementsLabel() {

		//todo compute an aggregate label of some kind
		return WSXMLEMSG.INSERTABLE_ELEMENTS;

	}
	
}
