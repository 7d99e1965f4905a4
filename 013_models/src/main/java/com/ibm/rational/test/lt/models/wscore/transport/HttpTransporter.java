package com.ibm.rational.test.lt.models.wscore.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Http Transporter</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * This is the root EClass for all the Http transports 
 * <!-- end-model-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportPackage#getHttpTransporter()
 */
public interface HttpTransporter extends MessageTransporter {

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	Boolean send(WSMessageCall call, ReceptionListener listener, boolean has_access, long sendTime,String reason,HttpProtocol protocol);

	
} // HttpTransporter
