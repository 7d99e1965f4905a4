package com.ibm.rational.test.lt.models.wscore.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Reception Listener</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportPackage#getReceptionListener()
 */
public interface ReceptionListener extends EObject {
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	void receive(IXmlAnswer answer);


	/**
	 * <!-- begin-user-doc -->
	 * @param bytesReceivedUnique 
	 * <!-- end-user-doc -->
	 * @model bytesReceivedUnique="false"
	 * @generated
	 */
	void bytesReceived(long bytesReceivedUnique);


	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model unique="false"
	 * @generated
	 */
	long getBytesReceived();


	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	void timeOut();
	
	
	boolean hasSendIssue();
	
	void setSendIssue(boolean hasnot);
	
	void setSendException(Throwable a);
	
	Throwable getSendException();

	
	/**
	 * Invoking this method the listener must have denotes the full work send-receive
	 * @return the time spent in milliseconds
	 */
	long elapsedTime();
	
	/**
	 * sets the elapsed time since the sending of the query (following 'send' operation invocation)
	 * @param elapsedTime
	 */
	void setElapsedTime(long elapsedTime);	
	
	void bytesSent(long bytesSent);

	long getBytesSent();

	/**
	 * If the listener is reactivated automatically , this method must return
	 * the time needed to perform connection (it returns -1 otherwise)
	 */
	long connectionTime();
	
	/**
	 * extability point
	 * @param connTime
	 */
	void setConnectionTime(long connTime);
	
	/**
	 * if true the connection issued has been inhibate
	 * @return
	 */
	boolean connectionIssue();
	
	/**
	 * extability point
	 * @param conissue
	 * @param e
	 */
	void setConnectionIssue(boolean conissue,Throwable e);

	Throwable getExceptionConnection();

	
} // ReceptionListener
