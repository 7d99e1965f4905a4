/*
 * Marks a plain insertable group as a group of simple properties, such as attributes, and adds no
 * behaviour of its own.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;

public class XmlInsertableAttributeGroup extends XmlInsertableGroup implements
        IXmlInsertableSimplePropertyGroup {

}
