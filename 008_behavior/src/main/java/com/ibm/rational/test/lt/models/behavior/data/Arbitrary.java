package com.ibm.rational.test.lt.models.behavior.data;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Arbitrary</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * The 'arbitrary datasource' is a reference to a user-specified code that is part of a workspace project.
 * It is referenced by the project ID, the project name, the class name and the method name.
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getClassName <em>Class Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getMethodName <em>Method Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getReturnValue <em>Return Value</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getProjectName <em>Project Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getProjectID <em>Project ID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getInputsProxy <em>Inputs Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getInputs <em>Inputs</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getArbitrary()
 * @model abstract="true"
 * @generated
 */
public interface Arbitrary extends DataSource, DataSourceConsumer {
	/**
	 * Returns the value of the '<em><b>Class Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Class Name</em>' attribute.
	 * @see #setClassName(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getArbitrary_ClassName()
	 * @model
	 * @generated
	 */
	String getClassName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getClassName <em>Class Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Class Name</em>' attribute.
	 * @see #getClassName()
	 * @generated
	 */
	void setClassName(String value);

	/**
	 * Returns the value of the '<em><b>Method Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Method Name</em>' attribute.
	 * @see #setMethodName(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getArbitrary_MethodName()
	 * @model
	 * @generated
	 */
	String getMethodName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getMethodName <em>Method Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Method Name</em>' attribute.
	 * @see #getMethodName()
	 * @generated
	 */
	void setMethodName(String value);

	/**
	 * Returns the value of the '<em><b>Return Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Return Value</em>' attribute.
	 * @see #setReturnValue(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getArbitrary_ReturnValue()
	 * @model
	 * @generated
	 */
	String getReturnValue();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getReturnValue <em>Return Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Return Value</em>' attribute.
	 * @see #getReturnValue()
	 * @generated
	 */
	void setReturnValue(String value);

	/**
	 * Returns the value of the '<em><b>Project Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Project Name</em>' attribute.
	 * @see #setProjectName(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getArbitrary_ProjectName()
	 * @model
	 * @generated
	 */
	String getProjectName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getProjectName <em>Project Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Project Name</em>' attribute.
	 * @see #getProjectName()
	 * @generated
	 */
	void setProjectName(String value);

	/**
	 * Returns the value of the '<em><b>Project ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Project ID</em>' attribute.
	 * @see #setProjectID(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getArbitrary_ProjectID()
	 * @model
	 * @generated
	 */
	String getProjectID();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.Arbitrary#getProjectID <em>Project ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Project ID</em>' attribute.
	 * @see #getProjectID()
	 * @generated
	 */
	void setProjectID(String value);

	/**
	 * Returns the value of the '<em><b>Inputs Proxy</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Inputs Proxy</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getArbitrary_InputsProxy()
	 * @model containment="true"
	 * @generated
	 */
	EList<ArbitraryInputProxy> getInputsProxy();

	/**
	 * Returns the value of the '<em><b>Inputs</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.data.DataSource}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Inputs</em>' reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getArbitrary_Inputs()
	 * @model
	 * @generated
	 */
	EList<DataSource> getInputs();

} // Arbitrary
