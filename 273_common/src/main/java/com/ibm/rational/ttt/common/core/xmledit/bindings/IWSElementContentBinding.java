package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of the children of a SOAP envelope, header or body.
 */
public interface IWSElementContentBinding extends IXmlBinding {

}
