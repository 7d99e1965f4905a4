package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Built In Substituter</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A Substituter that is intrinsic to the products,
 * with its inputs given as name-value argument pairs
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter#getArgumentPairs <em>Argument Pairs</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getBuiltInSubstituter()
 * @model
 * @generated
 */
public interface BuiltInSubstituter extends Substituter {
	/**
	 * Returns the value of the '<em><b>Argument Pairs</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Argument Pairs</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getBuiltInSubstituter_ArgumentPairs()
	 * @model containment="true"
	 * @generated
	 */
	EList<LTNameValuePair> getArgumentPairs();

} // BuiltInSubstituter
