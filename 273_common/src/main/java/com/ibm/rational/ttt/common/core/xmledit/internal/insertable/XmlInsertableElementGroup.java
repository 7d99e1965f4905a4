package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;

/**
 * Group of element declarations.
 */
public class XmlInsertableElementGroup 
		extends XmlInsertableGroup
		implements IXmlInsertableElementGroup {
}
