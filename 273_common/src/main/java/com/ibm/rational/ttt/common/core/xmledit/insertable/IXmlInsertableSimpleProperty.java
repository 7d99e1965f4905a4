/*
 * Describes a positioned simple property that can be created under a parent XmlElement of a
 * message or pasted there from a TreeElementClipboard. Both operations come back as an IXmlAction,
 * and isNamespace sets namespace properties apart from the rest.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

public interface IXmlInsertableSimpleProperty extends IXmlConcreteInsertable {

	boolean isNamespace();
	
	/**
	 * Reports whether the given clipboard suits this property, much as for elements.
	 */
	boolean isCompatible(TreeElementClipboard clipboard);
	
	IXmlAction getCreateAction(IXmlMessage parentMessage, XmlElement parent);
	
	IXmlAction getPasteAction(IXmlMessage parentMessage, XmlElement parent, TreeElementClipboard clipboard);
	
}
