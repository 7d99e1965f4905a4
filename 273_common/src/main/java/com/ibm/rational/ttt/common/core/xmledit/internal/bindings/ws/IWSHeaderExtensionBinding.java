package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

/**
 * A binding that a header extension contributor gives for the elements of its specification that
 * a SOAP header holds.
 */
public interface IWSHeaderExtensionBinding extends IWSInternalChildBinding {

}
