package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Protocol Configuration Alias</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias#getMQMessageDescriptor <em>MQ Message Descriptor</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias#getSoapAction <em>Soap Action</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfigurationAlias()
 * @model
 * @generated
 */
public interface MQProtocolConfigurationAlias extends ProtocolConfigurationAlias {
    /**
     * Returns the value of the '<em><b>MQ Message Descriptor</b></em>' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>MQ Message Descriptor</em>' containment reference.
     * @see #setMQMessageDescriptor(MQMessageDescriptor)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfigurationAlias_MQMessageDescriptor()
     * @model containment="true"
     * @generated
     */
    MQMessageDescriptor getMQMessageDescriptor();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias#getMQMessageDescriptor <em>MQ Message Descriptor</em>}' containment reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>MQ Message Descriptor</em>' containment reference.
     * @see #getMQMessageDescriptor()
     * @generated
     */
    void setMQMessageDescriptor(MQMessageDescriptor value);

    /**
     * Returns the value of the '<em><b>Soap Action</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Soap Action</em>' attribute.
     * @see #setSoapAction(String)
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage#getMQProtocolConfigurationAlias_SoapAction()
     * @model
     * @generated
     */
    String getSoapAction();

    /**
     * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias#getSoapAction <em>Soap Action</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Soap Action</em>' attribute.
     * @see #getSoapAction()
     * @generated
     */
    void setSoapAction(String value);

} // MQProtocolConfigurationAlias
