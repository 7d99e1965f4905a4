package com.ibm.rational.ttt.common.core.xmledit.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;

/**
 * The binding of an element to a part of the operation's message.
 */
public interface IWSPartBinding extends IWSLeafBinding {

	WsdlPart getPart();

}
