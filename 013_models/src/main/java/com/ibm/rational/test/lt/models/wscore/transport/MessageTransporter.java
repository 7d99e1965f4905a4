package com.ibm.rational.test.lt.models.wscore.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Message Transporter</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter#getContext <em>Context</em>}</li>
 * </ul>
 * </p>
 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportPackage#getMessageTransporter()
 */
public interface MessageTransporter extends EObject {
	
	/**
	 * Returns the value of the '<em><b>Context</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Context</em>' reference.
	 * @see #setContext(TransportContext)
	 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportPackage#getMessageTransporter_Context()
	 */
	TransportContext getContext();


	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter#getContext <em>Context</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Context</em>' reference.
	 * @see #getContext()
	 */
	void setContext(TransportContext value);


	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	void needToGenerateFullReturnObject(boolean b);

	/**
	 * Connect for a blocking IO process (not NIO)
	 * @param l
	 * @param async
	 * @param clientProtocol
	 * @param info
	 * @return
	 */
	boolean connect(ReceptionListener l,boolean async,Protocol clientProtocol,Object info);

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model sendTime="false"
	 * @generated
	 */
	Boolean send(WSMessageCall call, ReceptionListener listener, boolean has_access, long sendTime,Protocol protocol);
	
	/**
	 * Send for a blocking IO process (not NIO)
	 * @param call
	 * @param listener
	 * @param has_access
	 * @param sendTime
	 * @param protocol
	 * @param info
	 * @return
	 */
	Boolean send(WSMessageCall call, ReceptionListener listener, boolean has_access, long sendTime,Protocol protocol,Object info);

	
	/**
	 * A complementary method to send if a NIO process is use (not the default case)
	 * @return
	 */
	boolean finish_NIO_Send();
	
	/**
	 * @param s
	 */
	void setITtestExecutionServiceForMessageAnswer(Object s);
	

} // MessageTransporter
