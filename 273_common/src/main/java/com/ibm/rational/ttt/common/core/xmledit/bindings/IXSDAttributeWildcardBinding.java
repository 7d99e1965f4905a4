package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of an attribute to an attribute wildcard of its element's type.
 */
public interface IXSDAttributeWildcardBinding extends IXmlAttributeBinding {

}
