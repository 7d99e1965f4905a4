package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Case</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestCase#getParameters <em>Parameters</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestCase#getTestedAsset <em>Tested Asset</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestCase#getInternalDocumentation <em>Internal Documentation</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestCase#getPublishedDocumentation <em>Published Documentation</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestCase#getHeaderCode <em>Header Code</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestCase#getDiagram <em>Diagram</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestCase#getStubs <em>Stubs</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCase()
 * @model
 * @generated
 */
public interface TestCase extends SymbolListResource, ISourceFileProvider {
	/**
	 * Returns the value of the '<em><b>Parameters</b></em>' containment reference list.
	 * The list contents are of type {@link TestCaseParameterDefinition}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The list of parameters for the test case.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Parameters</em>' containment reference list.
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCase_Parameters()
	 * @model containment="true"
	 * @generated
	 */
	EList<TestCaseParameterDefinition> getParameters();

	/**
   * Returns the value of the '<em><b>Tested Asset</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The tested function in the context file.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Tested Asset</em>' reference.
   * @see #setTestedAsset(Symbol)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCase_TestedAsset()
   * @model required="true"
   * @generated
   */
	Symbol getTestedAsset();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestCase#getTestedAsset <em>Tested Asset</em>}' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Tested Asset</em>' reference.
   * @see #getTestedAsset()
   * @generated
   */
	void setTestedAsset(Symbol value);

	/**
   * Returns the value of the '<em><b>Internal Documentation</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * Al internal text documentation of the test case.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Internal Documentation</em>' attribute.
   * @see #setInternalDocumentation(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCase_InternalDocumentation()
   * @model dataType="com.ibm.rational.testrt.model.datatypes.Text"
   *        extendedMetaData="kind='element' name='internalDocumentation' namespace='##targetNamespace'"
   * @generated
   */
	String getInternalDocumentation();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestCase#getInternalDocumentation <em>Internal Documentation</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Internal Documentation</em>' attribute.
   * @see #getInternalDocumentation()
   * @generated
   */
	void setInternalDocumentation(String value);

	/**
   * Returns the value of the '<em><b>Published Documentation</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * A public text documentation of the test case.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Published Documentation</em>' attribute.
   * @see #setPublishedDocumentation(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCase_PublishedDocumentation()
   * @model dataType="com.ibm.rational.testrt.model.datatypes.Text"
   *        extendedMetaData="kind='element' name='publishedDocumentation' namespace='##targetNamespace'"
   * @generated
   */
	String getPublishedDocumentation();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestCase#getPublishedDocumentation <em>Published Documentation</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Published Documentation</em>' attribute.
   * @see #getPublishedDocumentation()
   * @generated
   */
	void setPublishedDocumentation(String value);

	/**
   * Returns the value of the '<em><b>Header Code</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The code included in the header file.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Header Code</em>' attribute.
   * @see #setHeaderCode(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCase_HeaderCode()
   * @model dataType="com.ibm.rational.testrt.model.datatypes.Text"
   *        extendedMetaData="kind='element' name='headerCode' namespace='##targetNamespace'"
   * @generated
   */
	String getHeaderCode();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestCase#getHeaderCode <em>Header Code</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Header Code</em>' attribute.
   * @see #getHeaderCode()
   * @generated
   */
	void setHeaderCode(String value);

	/**
   * Returns the value of the '<em><b>Diagram</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The diagram at the core of the test case.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Diagram</em>' containment reference.
   * @see #setDiagram(Diagram)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCase_Diagram()
   * @model containment="true"
   * @generated
   */
	Diagram getDiagram();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestCase#getDiagram <em>Diagram</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Diagram</em>' containment reference.
   * @see #getDiagram()
   * @generated
   */
	void setDiagram(Diagram value);

	/**
	 * Returns the value of the '<em><b>Stubs</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.testcase.TestedStub}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The list of stubs included in the test case.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Stubs</em>' containment reference list.
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestCase_Stubs()
	 * @model containment="true"
	 * @generated
	 */
	EList<TestedStub> getStubs();

	/** The requirements that the test case covers (feature 11). */
	EList<Requirement> getRequirements();

} // TestCase
