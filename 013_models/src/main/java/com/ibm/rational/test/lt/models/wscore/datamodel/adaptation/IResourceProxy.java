package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>IResource Proxy</b></em>'. <!-- end-user-doc -->
 * <!-- begin-model-doc --> A resource proxy on the test project. <!--
 * end-model-doc -->
 * 
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy#getPortablePath
 * <em>Portable Path</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy#getTimeStamp
 * <em>Time Stamp</em>}</li>
 * </ul>
 * 
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
 *      .AdaptationPackage#getIResourceProxy()
 * @generated
 */
public interface IResourceProxy extends EObject {
	/**
	 * Returns the value of the '<em><b>Portable Path</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc --> <!-- begin-model-doc --> The
	 * path relative to the testProject. <!-- end-model-doc -->
	 * 
	 * @return the value of the '<em>Portable Path</em>' attribute.
	 * @see #setPortablePath(String)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .AdaptationPackage#getIResourceProxy_PortablePath()
	 * @model transient="true"
	 * @generated
	 */
	String getPortablePath();

	/**
	 * Sets the value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .IResourceProxy#getPortablePath <em>Portable Path</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Portable Path</em>' attribute.
	 * @see #getPortablePath()
	 * @generated
	 */
	void setPortablePath(String value);

	/**
	 * Returns the value of the '<em><b>Time Stamp</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc --> <!-- begin-model-doc --> The
	 * time of persisting including the portable path. <!-- end-model-doc -->
	 * 
	 * @return the value of the '<em>Time Stamp</em>' attribute.
	 * @see #setTimeStamp(long)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .AdaptationPackage#getIResourceProxy_TimeStamp()
	 * @model transient="true"
	 * @generated
	 */
	long getTimeStamp();

	/**
	 * Sets the value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .IResourceProxy#getTimeStamp <em>Time Stamp</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Time Stamp</em>' attribute.
	 * @see #getTimeStamp()
	 * @generated
	 */
	void setTimeStamp(long value);

}
