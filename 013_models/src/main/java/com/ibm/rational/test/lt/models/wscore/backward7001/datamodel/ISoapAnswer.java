package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

import org.eclipse.emf.common.util.EList;

/** <p>
 * A representation of the model object '<em><b>ISoap Answer</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface ISoapAnswer extends ISoapContainer {

	/**
	 * Returns the value of the '<em><b>Simple Property</b></em>' containment reference list.
	 * <p>
	 * If the meaning of the '<em>Simple Property</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Simple Property</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * 
	 */
	EList getSimpleProperty();

	/**
	 * Returns the string of the answer as it was received from the transport
	 * protocol.
	 * 
	 * @return
	 */
	String getRawStringReceivedFromTransport();

	
} // ISoapAnswer
