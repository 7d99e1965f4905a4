/*
 * Renames an attribute in place and returns an action that renames it back to the old name, so
 * undo is simply another rename. A new name that parses as a namespace declaration, or one equal
 * to the current name, is refused and returns null. Successful renames record a NAME change kind
 * and report no added or removed elements.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

public class XmlAttributeNameChangeAction extends AbstractSimplePropertyAction {

	//--------------------------------------------------------------------------
	// Fields
	
	private String newName;
	
	//--------------------------------------------------------------------------
	// Constructors
	
	public XmlAttributeNameChangeAction(IXmlMessage message, SimpleProperty property, String name) {
		super(message, property, 0);
		this.newName = name;
	}
	
	//--------------------------------------------------------------------------
	// From IXmlAction
	//--------------------------------------------------------------------------
	
	@Override
	public IXmlAction perform() {
		
		// A name that yields a namespace-declaration prefix is refused, so this action cannot turn
		// an attribute into a namespace declaration.
		String nsPrefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(newName);
		if(nsPrefix != null)
			return null;
		
		SimpleProperty prop = getSimpleProperty();
		String oldName = prop.getName();
		// An unchanged name returns null, so no empty undo step is produced.
		if(newName.equals(oldName))
			return null;
		prop.setName(newName);
		setChangeKind(IXmlAction.SimplePropertyChangeKind.NAME);
		
		// The inverse carries the old name, so performing it restores the original and in turn
		// returns a redo.
		return new XmlAttributeNameChangeAction(getMessage(), prop, oldName);
	}
	
	//--------------------------------------------------------------------------
	// From AbstractSimplePropertyAction
	//--------------------------------------------------------------------------
	
	@Override
	protected String getActionLabel() {
		return WSXMLEMSG.ACTION_RENAME;
	}
	
	@Override
	public Object[] getRemovedElements() {
		// A rename keeps the same property object, so nothing counts as added or removed.
		return NO_OBJECTS;
	}
	
	@Override
	public Object[] getAddedElements() {
		return NO_OBJECTS;
	}
}
