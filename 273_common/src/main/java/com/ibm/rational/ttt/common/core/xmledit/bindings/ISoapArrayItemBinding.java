package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of one item of a SOAP-encoded array.
 */
public interface ISoapArrayItemBinding extends IXmlBinding {

}
