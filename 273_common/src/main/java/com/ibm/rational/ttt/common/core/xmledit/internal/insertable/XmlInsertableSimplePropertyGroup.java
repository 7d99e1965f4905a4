package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;

/**
 * A group of attributes or name spaces that may be added to an element.
 */
public class XmlInsertableSimplePropertyGroup extends XmlInsertableGroup implements IXmlInsertableSimplePropertyGroup {

}
