package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Protocol</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocol()
 * @model
 * @generated
 */
public interface MQProtocol extends Protocol {
    public static final String MQ = "MQ";	
  
} // MQProtocol
