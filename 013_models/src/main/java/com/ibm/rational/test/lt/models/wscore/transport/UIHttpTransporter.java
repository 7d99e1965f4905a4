package com.ibm.rational.test.lt.models.wscore.transport;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>UI Http Transporter</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.transport.TransportPackage#getUIHttpTransporter()
 * @model
 * @generated
 */
public interface UIHttpTransporter extends HttpTransporter {
} // UIHttpTransporter
