/*
 * Pastes the clipboard content as a new child of an XML element. The inherited add action, set up
 * with a position and span, calls doCreateElements to get what it inserts. Here that is one clone
 * made by the clipboard for the target element.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

public class TreeElementPasteAction extends AbstractXmlElementsAddAction {

	
	
	private TreeElementClipboard clipboard;

	
	
	public TreeElementPasteAction(IXmlMessage message, XmlElement xmlElement,
			TreeElementClipboard clipboard, int position, int span) {
		
		super(message, xmlElement, position, span);
		
		this.clipboard = clipboard;
		
	}

	
	protected TreeElement[] doCreateElements() {
		
		// The clone returned by the clipboard is what gets inserted, and the target element is
		// passed along to build it.
		return new TreeElement[]{ (TreeElement)clipboard.createClone(getXmlElement()) };

	}

	protected String getCreatedElementsLabel() {
		// The label comes from the clipboard content, not from the clone.
		return clipboard.getContentAsTreeElement().getName();
	}

	protected String getActionLabel() {
		return WSXMLEMSG.ACTION_PASTE;
	}
	
}
