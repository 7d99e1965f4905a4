/*
 * Base for binding actions that edit nothing. perform returns IXmlAction.NULL as the undo, which
 * XmlActionManager counts as success, and every change and element list is empty.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

import java.util.Collections;
import java.util.List;

public abstract class XmlLabelAction implements IXmlBindingAction {

	public Object[] getAddedElements() {
		return NO_OBJECTS;
	}

	public List<Change> getChanges() {
		return Collections.emptyList();
	}

	public Object[] getRemovedElements() {
		return NO_OBJECTS;
	}

	public IXmlAction perform() {
		return IXmlAction.NULL;
	}

	public List<XmlBindingChange> getBindingChanges() {
		return Collections.emptyList();
	}

}
