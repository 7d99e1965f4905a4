package com.ibm.rational.test.rit.models.RIT;

import com.ibm.rational.test.common.schedule.ExternalTestInvocation;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Invocation</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getEnvironmentId <em>Environment Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getTestId <em>Test Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getProjectPath <em>Project Path</em>}</li>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getTagMapping <em>Tag Mapping</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#getRITTestInvocation()
 * @model kind="class"
 * @generated
 */
public interface RITTestInvocation extends ExternalTestInvocation
{
	/**
	 * Returns the value of the '<em><b>Environment Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Environment Id</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Environment Id</em>' attribute.
	 * @see #setEnvironmentId(String)
	 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#getRITTestInvocation_EnvironmentId()
	 * @model required="true"
	 * @generated
	 */
	String getEnvironmentId();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getEnvironmentId <em>Environment Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Environment Id</em>' attribute.
	 * @see #getEnvironmentId()
	 * @generated
	 */
	void setEnvironmentId(String value);

	/**
	 * Returns the value of the '<em><b>Test Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Test Id</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Test Id</em>' attribute.
	 * @see #setTestId(String)
	 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#getRITTestInvocation_TestId()
	 * @model required="true"
	 * @generated
	 */
	String getTestId();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getTestId <em>Test Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Test Id</em>' attribute.
	 * @see #getTestId()
	 * @generated
	 */
	void setTestId(String value);

	/**
	 * Returns the value of the '<em><b>Project Path</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Project Path</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Project Path</em>' attribute.
	 * @see #setProjectPath(String)
	 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#getRITTestInvocation_ProjectPath()
	 * @model required="true"
	 * @generated
	 */
	String getProjectPath();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.rit.models.RIT.RITTestInvocation#getProjectPath <em>Project Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Project Path</em>' attribute.
	 * @see #getProjectPath()
	 * @generated
	 */
	void setProjectPath(String value);

	/**
	 * Returns the value of the '<em><b>Tag Mapping</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.test.rit.models.RIT.TagVarMapping}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Tag Mapping</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Tag Mapping</em>' containment reference list.
	 * @see com.ibm.rational.test.rit.models.RIT.RITPackage#getRITTestInvocation_TagMapping()
	 * @model containment="true"
	 * @generated
	 */
	EList<TagVarMapping> getTagMapping();

} // RITTestInvocation
