package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Built In Data Source</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A DataSource that is intrinsic to the products
 * 
 * it is referenced by:
 * 1) the project-ID
 * 2) the project name
 * 3) the classname and name-value pairs for the inputs 
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getProjectId <em>Project Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getClassName <em>Class Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getSubType <em>Sub Type</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getProjectName <em>Project Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getInputArguments <em>Input Arguments</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getBuiltInDataSource()
 * @model
 * @generated
 */
public interface BuiltInDataSource extends DataSource {
	/**
	 * Returns the value of the '<em><b>Project Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Project Id</em>' attribute.
	 * @see #setProjectId(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getBuiltInDataSource_ProjectId()
	 * @model
	 * @generated
	 */
	String getProjectId();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getProjectId <em>Project Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Project Id</em>' attribute.
	 * @see #getProjectId()
	 * @generated
	 */
	void setProjectId(String value);

	/**
	 * Returns the value of the '<em><b>Class Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Class Name</em>' attribute.
	 * @see #setClassName(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getBuiltInDataSource_ClassName()
	 * @model
	 * @generated
	 */
	String getClassName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getClassName <em>Class Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Class Name</em>' attribute.
	 * @see #getClassName()
	 * @generated
	 */
	void setClassName(String value);

	/**
	 * Returns the value of the '<em><b>Sub Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Sub Type</em>' attribute.
	 * @see #setSubType(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getBuiltInDataSource_SubType()
	 * @model
	 * @generated
	 */
	String getSubType();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getSubType <em>Sub Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Sub Type</em>' attribute.
	 * @see #getSubType()
	 * @generated
	 */
	void setSubType(String value);

	/**
	 * Returns the value of the '<em><b>Project Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Project Name</em>' attribute.
	 * @see #setProjectName(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getBuiltInDataSource_ProjectName()
	 * @model
	 * @generated
	 */
	String getProjectName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource#getProjectName <em>Project Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Project Name</em>' attribute.
	 * @see #getProjectName()
	 * @generated
	 */
	void setProjectName(String value);

	/**
	 * Returns the value of the '<em><b>Input Arguments</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Input Arguments</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getBuiltInDataSource_InputArguments()
	 * @model containment="true"
	 * @generated
	 */
	EList<LTNameValuePair> getInputArguments();

} // BuiltInDataSource
