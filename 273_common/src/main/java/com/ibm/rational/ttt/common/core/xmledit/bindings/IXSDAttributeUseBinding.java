package com.ibm.rational.ttt.common.core.xmledit.bindings;

import org.eclipse.xsd.XSDAttributeUse;

/**
 * The binding of an attribute to an attribute use of its element's type.
 */
public interface IXSDAttributeUseBinding extends IXmlAttributeBinding {

	XSDAttributeUse getAttributeUse();

}
