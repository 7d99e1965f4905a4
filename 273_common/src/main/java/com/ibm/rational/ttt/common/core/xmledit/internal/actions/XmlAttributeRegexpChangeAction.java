/*
 * Sets an attribute's regular-expression flag and returns an action carrying the old flag as its
 * undo. When the flag already has the requested value nothing changes and perform returns null. A
 * real change records a REGEXP change kind and reports no added or removed elements.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

public class XmlAttributeRegexpChangeAction extends AbstractSimplePropertyAction {

	//--------------------------------------------------------------------------
	// Fields

	private boolean newValue;

	//--------------------------------------------------------------------------
	// Constructors

	public XmlAttributeRegexpChangeAction(IXmlMessage message, SimpleProperty property, boolean value) {
		super(message, property, 0);
		this.newValue = value;
	}

	//--------------------------------------------------------------------------
	// From IXmlAction

	@Override
	public IXmlAction perform() {
		SimpleProperty prop = getSimpleProperty();
		boolean oldValue = prop.isRegularExpression();
		// Only a real change touches the property; the returned inverse holds the old flag, so
		// undoing flips it back.
		if( newValue != oldValue ) {
			prop.setRegularExpression(newValue);
			setChangeKind(IXmlAction.SimplePropertyChangeKind.REGEXP);
			return new XmlAttributeRegexpChangeAction(getMessage(), prop, oldValue);
		}
		return null;
	}

	//--------------------------------------------------------------------------
	// From AbstractSimplePropertyAction

	@Override
	protected String getActionLabel() {
		return WSXMLEMSG.ACTION_EDIT_REGEXP;
	}

	//--------------------------------------------------------------------------
	// From IXmlAction

	@Override
	public Object[] getRemovedElements() {
		// Only a flag changes, so the tree's membership is unchanged.
		return NO_OBJECTS;
	}

	@Override
	public Object[] getAddedElements() {
		return NO_OBJECTS;
	}
}
