package com.ibm.rational.test.lt.models.behavior.lttest;

/**
 * 
 * <!-- begin-user-doc --> A representation of the model object ' <em><b>Test Options</b></em>'. <!--
 * end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.TestOptions#getTestGenConfig <em>Test Gen Config</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage#getTestOptions()
 * @model
 * @generated
 */
public interface TestOptions extends LTOptions {
	/**
	 * Returns the value of the '<em><b>Test Gen Config</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Test Gen Config</em>' attribute.
	 * @see #setTestGenConfig(String)
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage#getTestOptions_TestGenConfig()
	 * @model required="true"
	 * @generated
	 */
	String getTestGenConfig();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.TestOptions#getTestGenConfig <em>Test Gen Config</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Test Gen Config</em>' attribute.
	 * @see #getTestGenConfig()
	 * @generated
	 */
	void setTestGenConfig(String value);

} // TestOptions
