package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl.MqFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage
 * @generated
 */
public interface MqFactory extends EFactory {
    /**
     * The singleton instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    MqFactory eINSTANCE = MqFactoryImpl.init();

    /**
     * Returns a new object of class '<em>Configuration</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Configuration</em>'.
     * @generated
     */
    MQProtocolConfiguration createMQProtocolConfiguration();

    /**
     * Returns a new object of class '<em>Protocol</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Protocol</em>'.
     * @generated
     */
    MQProtocol createMQProtocol();

    /**
     * Returns a new object of class '<em>Protocol Configuration Alias</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Protocol Configuration Alias</em>'.
     * @generated
     */
    MQProtocolConfigurationAlias createMQProtocolConfigurationAlias();

    /**
     * Returns a new object of class '<em>MQ Message Descriptor</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>MQ Message Descriptor</em>'.
     * @generated
     */
    MQMessageDescriptor createMQMessageDescriptor();

    /**
     * Returns the package supported by this factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the package supported by this factory.
     * @generated
     */
    MqPackage getMqPackage();

} //MqFactory
