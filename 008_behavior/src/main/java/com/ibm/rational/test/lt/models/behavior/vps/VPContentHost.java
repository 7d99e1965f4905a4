package com.ibm.rational.test.lt.models.behavior.vps;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>VP Content Host</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPContentHost#getContentVP <em>Content VP</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContentHost()
 * @model
 * @generated
 */
public interface VPContentHost extends EObject {
	/**
	 * Returns the value of the '<em><b>Content VP</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Content VP</em>' reference.
	 * @see #setContentVP(VPContent)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContentHost_ContentVP()
	 * @model
	 * @generated
	 */
	public VPContent getContentVP();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContentHost#getContentVP <em>Content VP</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param vpcontentvp the new value of the '<em>Content VP</em>' reference.
	 * @see #getContentVP()
	 * @generated
	 */
	public void setContentVP(VPContent vpcontentvp);

} // VPContentHost
