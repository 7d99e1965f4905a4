package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of an element to a SOAP-encoded array type.
 */
public interface ISoapArrayTypeDefinitionBinding extends IXSDTypeDefinitionBinding {

}
