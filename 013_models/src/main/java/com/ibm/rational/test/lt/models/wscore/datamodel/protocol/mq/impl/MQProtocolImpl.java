package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>MQ Protocol</b></em>': the WebSphere MQ transport.
 * <!-- end-user-doc -->
 * @generated
 */
public class MQProtocolImpl extends ProtocolImpl implements MQProtocol {
	protected MQProtocolImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return MqPackage.Literals.MQ_PROTOCOL;
	}

} //MQProtocolImpl
