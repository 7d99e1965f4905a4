package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class JmsFactoryImpl extends EFactoryImpl implements JmsFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public static JmsFactory init() {
		try {
			JmsFactory theJmsFactory = (JmsFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore");
			if (theJmsFactory != null) {
				return theJmsFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new JmsFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	public JmsFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0: return createJMSProtocolConfiguration();
			case 1: return createJMSProtocol();
			case 2: return createJMSProtocolAlias();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public JMSProtocolConfiguration createJMSProtocolConfiguration() {
		JMSProtocolConfigurationImpl jmsProtocolConfiguration = new JMSProtocolConfigurationImpl();
		return jmsProtocolConfiguration;
	}

	public JMSProtocol createJMSProtocol() {
		JMSProtocolImpl jmsProtocol = new JMSProtocolImpl();
		return jmsProtocol;
	}

	public JMSProtocolAlias createJMSProtocolAlias() {
		JMSProtocolAliasImpl jmsProtocolAlias = new JMSProtocolAliasImpl();
		return jmsProtocolAlias;
	}

	public JmsPackage getJmsPackage() {
		return (JmsPackage)getEPackage();
	}

	public static JmsPackage getPackage() {
		return JmsPackage.eINSTANCE;
	}

} //JmsFactoryImpl
