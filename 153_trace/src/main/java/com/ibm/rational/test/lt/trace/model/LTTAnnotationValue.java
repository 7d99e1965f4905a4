package com.ibm.rational.test.lt.trace.model;

import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>LTT Annotation Value</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * <ul>
 * <li>
 * {@link com.ibm.rational.test.lt.trace.model.LTTAnnotationValue#getOffset <em>Offset</em>}
 * </li>
 * <li>
 * {@link com.ibm.rational.test.lt.trace.model.LTTAnnotationValue#getLTTAnnotationEntry <em>
 * LTT Annotation Entry</em>}</li>
 * <li>
 * <em>Container</em>
 * </li>
 * </ul>
 * </p>
 * 
 * @see com.ibm.rational.test.lt.trace.model.LTTPackage#getLTTAnnotationValue()
 * @model
 * @generated
 */
public interface LTTAnnotationValue extends EObject {
	/**
	 * Returns the value of the '<em><b>Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Offset</em>' attribute isn't clear, there really should be more of a
	 * description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Offset</em>' attribute.
	 * @see #setOffset(String)
	 * @see com.ibm.rational.test.lt.trace.model.LTTPackage#getLTTAnnotationValue_Offset()
	 * @model dataType="org.eclipse.emf.ecore.EString"
	 * @generated
	 */
	String getOffset();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationValue#getOffset <em>Offset</em>}' 
	 * attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Offset</em>' attribute.
	 * @see #getOffset()
	 * @generated
	 */
	void setOffset(String value);

	/**
	 * Returns the value of the '<em><b>LTT Annotation Entry</b></em>' map entry.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>LTT Annotation Entry</em>' map entry isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>LTT Annotation Entry</em>' map entry.
	 * @see com.ibm.rational.test.lt.trace.model.LTTPackage#getLTTAnnotationValue_LTTAnnotationEntry()
	 * @generated
	 */
	Map.Entry getLTTAnnotationEntry();

	/**
	 * Sets the value of the '
	 * {@link com.ibm.rational.test.lt.trace.model.LTTAnnotationValue#getLTTAnnotationEntry
	 * <em>LTT Annotation Entry</em>}' map entry.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>LTT Annotation Entry</em>' map entry.
	 * @see #getLTTAnnotationEntry()
	 * @generated
	 */
	void setLTTAnnotationEntry(Map.Entry value);

	/**
	 * Sets the value of the '<em><b>Container</b></em>'
	 * container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value
	 *            the new value of the '<em>Container</em>' container reference.
	 * @generated
	 */
	void setContainer(LTTAnnotationContainer value);

} // LTTAnnotationValue
