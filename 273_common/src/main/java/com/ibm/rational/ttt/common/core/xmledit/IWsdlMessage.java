package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;

/**
 * Extension of IXmlMessage adding all method to manage an XML message describing a web service
 * parameters
 *
 */
public interface IWsdlMessage extends IXmlMessage {
    /**
     * @return operation associated to the message
     */
    public WsdlOperation getOperation ();

    /**
     * @return true for return messages. False for incoming ones.
     */
    public boolean isReturn();
}
