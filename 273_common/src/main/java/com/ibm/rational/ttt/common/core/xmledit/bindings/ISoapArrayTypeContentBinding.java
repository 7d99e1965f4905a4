package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of the items of a SOAP-encoded array.
 */
public interface ISoapArrayTypeContentBinding extends IXSDComplexTypeContentBinding {

}
