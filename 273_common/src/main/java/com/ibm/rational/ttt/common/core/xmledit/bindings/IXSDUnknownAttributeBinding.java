package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of an attribute that its element's type doesn't declare.
 */
public interface IXSDUnknownAttributeBinding extends IXmlAttributeBinding {

}
