package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>IElement Referencable</b></em>'. <!-- end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable#getId
 * <em>Id</em>}</li>
 * </ul>
 * 
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
 *      .AdaptationPackage#getIElementReferencable()
 * @model abstract="true"
 * @generated
 */
public interface IElementReferencable extends EObject {
	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see #setId(String)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 *      .AdaptationPackage#getIElementReferencable_Id()
	 * @model unique="false"
	 * @generated
	 */
	String getId();

	/**
	 * Sets the value of the '
	 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation
	 * .IElementReferencable#getId <em>Id</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Id</em>' attribute.
	 * @see #getId()
	 * @generated
	 */
	void setId(String value);

	public boolean isUsed();
}
