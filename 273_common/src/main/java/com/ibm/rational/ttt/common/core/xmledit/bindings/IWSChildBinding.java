package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * A binding of a child of a SOAP envelope, header or body to what the operation's WSDL expects
 * there (an element, a part, a header extension, or a particle holding them).
 */
public interface IWSChildBinding extends IXmlBinding {

}
