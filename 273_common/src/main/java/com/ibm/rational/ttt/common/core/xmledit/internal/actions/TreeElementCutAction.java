/*
 * Cuts a tree element. perform first puts the element in the shared clipboard and then runs the
 * inherited remove. The add action that the remove returns is what puts the element back.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

public class TreeElementCutAction extends TreeElementRemoveAction {

	
	
	private TreeElementClipboard clipboard;

	
	
	public TreeElementCutAction(IXmlMessage message,
			TreeElement treeElement, TreeElementClipboard clipboard) {
		
		super(message, treeElement);
		this.clipboard = clipboard;
	
	}
	
	public IXmlAction perform() {
		
		// The clipboard is filled before the removal detaches the element, so it holds the same
		// object that the remove then takes out of the tree.
		clipboard.setContent(getTreeElement());
		
		return super.perform();
		
	}

	protected String getActionLabel() {
		return WSXMLEMSG.ACTION_CUT;
	}
	
}
