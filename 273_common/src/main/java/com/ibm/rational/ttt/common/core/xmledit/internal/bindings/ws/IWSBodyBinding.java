package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws;

/**
 * The binding of a SOAP body.
 */
public interface IWSBodyBinding extends IWSComboChildElementBinding {

}
