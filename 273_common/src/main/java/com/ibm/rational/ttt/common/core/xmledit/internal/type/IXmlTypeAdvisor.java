/*
 * Declares the queries an XML editor makes of a type for one element: which child elements can be
 * appended, inserted, replaced or removed at a child position, how to move a child by a shift,
 * which attributes can be added over a position and span, whether a named attribute may be
 * removed, and whether the element validates.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.type;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;

public interface IXmlTypeAdvisor {
	
	public IXmlInsertableElementGroup getAppendableChildren(XmlElement xmlElement);

	public IXmlInsertableElementGroup getInsertableElements(XmlElement parent, int pos);

	public IXmlInsertableElementGroup getReplacerElements(XmlElement parent, int pos);

	public IXmlInsertableElementGroup getRemovableElements(XmlElement parent, int pos);

	public IXmlAction getMoveAction(IXmlMessage message, TreeElement child, int shift);
	
	public IXmlInsertableSimplePropertyGroup getAddableAttributes(XmlElement element, int pos, int span);

	boolean canRemoveAttribute(XmlElement element, String name);

	boolean validate(XmlElement xmlElement);

}
