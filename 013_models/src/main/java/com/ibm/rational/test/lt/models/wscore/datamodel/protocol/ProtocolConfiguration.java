package com.ibm.rational.test.lt.models.wscore.datamodel.protocol;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Protocol Configuration</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage#getProtocolConfiguration()
 * @model
 * @generated
 */
public interface ProtocolConfiguration extends EObject
{
} // ProtocolConfiguration
