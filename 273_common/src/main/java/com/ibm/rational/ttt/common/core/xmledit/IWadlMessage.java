package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;

/**
 * Not an IWsdlMessage, so TreeAdvisorFactory gives it an XSDTreeAdvisor.
 */
public interface IWadlMessage extends IXmlMessage {

    /**
     * @return method associated to the message
     */
    public IWadlMethod getOperation();
}
