package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create method for each non-abstract class of
 * the model. <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage
 */
public interface JmsFactory extends EFactory
{
  /**
   * The singleton instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
   */
  JmsFactory eINSTANCE = JmsFactoryImpl.init();

  /**
   * Returns a new object of class '<em>JMS Protocol Configuration</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @return a new object of class '<em>JMS Protocol Configuration</em>'.
   */
  JMSProtocolConfiguration createJMSProtocolConfiguration();

  /**
   * Returns a new object of class '<em>JMS Protocol</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
   * @return a new object of class '<em>JMS Protocol</em>'.
   */
  JMSProtocol createJMSProtocol();

  /**
   * Returns a new object of class '<em>JMS Protocol Alias</em>'.
   */
  JMSProtocolAlias createJMSProtocolAlias();

  /**
   * Returns the package supported by this factory.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * @return the package supported by this factory.
   */
  JmsPackage getJmsPackage();

} // JmsFactory
