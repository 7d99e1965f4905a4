package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>JMS Protocol</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class JMSProtocolImpl extends ProtocolImpl implements JMSProtocol {
	protected JMSProtocolImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return JmsPackage.Literals.JMS_PROTOCOL;
	}

} //JMSProtocolImpl
