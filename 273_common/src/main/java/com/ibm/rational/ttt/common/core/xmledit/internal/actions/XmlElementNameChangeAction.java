/*
 * Renames an XML element from a qualified name, setting both its namespace prefix and local name.
 * The current qualified name is compared first; an equal name returns null and changes nothing. A
 * real rename records a NAME change kind, selects the element and returns an action holding the
 * old qualified name, so undo is another rename. No elements are added or removed.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

import org.eclipse.osgi.util.NLS;

public class XmlElementNameChangeAction extends AbstractTreeElementAction {

	//--------------------------------------------------------------------------
	// Fields
	
	private String newName;
	
	//--------------------------------------------------------------------------
	// Constructors
	
	public XmlElementNameChangeAction(IXmlMessage message, XmlElement xmlElement, String newName) {
		super(message, xmlElement);
		this.newName = newName;
	}
	
	//--------------------------------------------------------------------------
	// From IXmlAction
	
	@Override
	public IXmlAction perform() {
		
		XmlElement xmlElem = (XmlElement)getTreeElement();
		
		// Compares qualified names, so a change of prefix alone still counts as a rename.
		String oldName = StringUtil.formQName(xmlElem.getNameSpace(), xmlElem.getName());
		if(newName.equals(oldName)) 
			return null;
		String[] parts = StringUtil.splitQName(newName);
		// A new name without a prefix stores an empty namespace rather than null.
		if(parts[0] == null)
			xmlElem.setNameSpace("");
		else 
			xmlElem.setNameSpace(parts[0]);
		xmlElem.setName(parts[1]);
		setChangeKind(IXmlAction.ElementChangeKind.NAME);
		// The renamed element stays selected after the edit.
		setSelectedElementAfterPerform(xmlElem);

		// The inverse holds the old qualified name, which is split back into prefix and local name
		// when it runs.
		return new XmlElementNameChangeAction(getMessage(), xmlElem, oldName);
	}
	
	@Override
	public String getLabel() {
		// Reads the element's name at call time, so after perform the label shows the new name.
		return NLS.bind(WSXMLEMSG.ACTION_RENAME, getTreeElement().getName());
	}
	
	//--------------------------------------------------------------------------
	// From AbstractTreeElementAction
	
	@Override
	public Object[] getRemovedElements() {
		// A rename keeps the same element object, so nothing is added or removed.
		return NO_OBJECTS;
	}
	
	@Override
	public Object[] getAddedElements() {
		return NO_OBJECTS;
	}
}
