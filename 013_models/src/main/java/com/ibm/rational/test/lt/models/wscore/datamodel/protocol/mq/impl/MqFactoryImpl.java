package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;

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
public class MqFactoryImpl extends EFactoryImpl implements MqFactory {
	/**
	 * Creates the default factory implementation: the one registered for the package's namespace, else a new one.
	 * @generated
	 */
	public static MqFactory init() {
		try {
			MqFactory theMqFactory = (MqFactory)EPackage.Registry.INSTANCE.getEFactory(MqPackage.eNS_URI);
			if (theMqFactory != null) {
				return theMqFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new MqFactoryImpl();
	}

	public MqFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case MqPackage.MQ_PROTOCOL_CONFIGURATION: return createMQProtocolConfiguration();
			case MqPackage.MQ_PROTOCOL: return createMQProtocol();
			case MqPackage.MQ_PROTOCOL_CONFIGURATION_ALIAS: return createMQProtocolConfigurationAlias();
			case MqPackage.MQ_MESSAGE_DESCRIPTOR: return createMQMessageDescriptor();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public MQProtocolConfiguration createMQProtocolConfiguration() {
		MQProtocolConfigurationImpl mqProtocolConfiguration = new MQProtocolConfigurationImpl();
		return mqProtocolConfiguration;
	}

	public MQProtocol createMQProtocol() {
		MQProtocolImpl mqProtocol = new MQProtocolImpl();
		return mqProtocol;
	}

	public MQProtocolConfigurationAlias createMQProtocolConfigurationAlias() {
		MQProtocolConfigurationAliasImpl mqProtocolConfigurationAlias = new MQProtocolConfigurationAliasImpl();
		return mqProtocolConfigurationAlias;
	}

	public MQMessageDescriptor createMQMessageDescriptor() {
		MQMessageDescriptorImpl mqMessageDescriptor = new MQMessageDescriptorImpl();
		return mqMessageDescriptor;
	}

	public MqPackage getMqPackage() {
		return (MqPackage)getEPackage();
	}

	/** @deprecated @generated */
	@Deprecated
	public static MqPackage getPackage() {
		return MqPackage.eINSTANCE;
	}

} //MqFactoryImpl
