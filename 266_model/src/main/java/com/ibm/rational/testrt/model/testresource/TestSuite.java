package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>TS</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getSelectedStubs <em>Selected Stubs</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getDiagram <em>Diagram</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getRequirements <em>Requirements</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getContextFileCategories <em>Context File Categories</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getOnError <em>On Error</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getVariables <em>Variables</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getStubbedFunctions <em>Stubbed Functions</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getIsCompareMode <em>Is Compare Mode</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getHeaderCode <em>Header Code</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getIsSeparateTester <em>Is Separate Tester</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.TestSuite#getInstrumentedOptions <em>Instrumented Options</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite()
 * @model
 * @generated
 */
public interface TestSuite extends SymbolListResource, ISourceFileProvider {
  /**
   * Returns the value of the '<em><b>Selected Stubs</b></em>' reference list.
   * The list contents are of type {@link com.ibm.rational.testrt.model.testresource.Stub}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The list of stubs that is currently selected.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Selected Stubs</em>' reference list.
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_SelectedStubs()
   * @model resolveProxies="false"
   * @generated
   */
  EList<Stub> getSelectedStubs();

	/**
   * Returns the value of the '<em><b>Diagram</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The diagram at the core of the test suite.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Diagram</em>' containment reference.
   * @see #setDiagram(Diagram)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_Diagram()
   * @model containment="true"
   * @generated
   */
	Diagram getDiagram();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuite#getDiagram <em>Diagram</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Diagram</em>' containment reference.
   * @see #getDiagram()
   * @generated
   */
	void setDiagram(Diagram value);

	/**
	 * Returns the value of the '<em><b>Requirements</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.testsuite.Requirement}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The list of the test suite's requirements.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Requirements</em>' containment reference list.
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_Requirements()
	 * @model containment="true" resolveProxies="true"
   *        extendedMetaData="kind='element' name='requirements' namespace='##targetNamespace'"
	 * @generated
	 */
	EList<Requirement> getRequirements();

  /**
   * Returns the value of the '<em><b>Context File Categories</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.rational.testrt.model.testsuite.ContextFileCategory}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The list of the categories of the context files referenced by the test suite.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Context File Categories</em>' containment reference list.
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_ContextFileCategories()
   * @model containment="true" resolveProxies="true" required="true"
     *        extendedMetaData="kind='element' name='contextFileCategories' namespace='##targetNamespace'"
   * @generated
   */
  EList<ContextFileCategory> getContextFileCategories();

  /**
   * <!-- begin-user-doc -->
   * Get the context file category specified by the given name.
   * @param categoryName the name of the context file category
   * @return the context file category that match the given name.
   * <!-- end-user-doc -->
   * @model
   * @generated
   */
  ContextFileCategory getContextFileCategory(String categoryName);

  /**
   * Returns the value of the '<em><b>On Error</b></em>' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * Code snippet to run when an error occur.
	 * <!-- end-model-doc -->
   * @return the value of the '<em>On Error</em>' containment reference.
   * @see #setOnError(CodeBlock)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_OnError()
   * @model containment="true" resolveProxies="true"
   * @generated
   */
	CodeBlock getOnError();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuite#getOnError <em>On Error</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>On Error</em>' containment reference.
   * @see #getOnError()
   * @generated
   */
	void setOnError(CodeBlock value);

  /**
   * Returns the value of the '<em><b>Variables</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.rational.testrt.model.testedvariable.TestedVariable}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The list of some tested variables that are used during the TS run phase.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Variables</em>' containment reference list.
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_Variables()
   * @model containment="true" resolveProxies="true"
     *        extendedMetaData="kind='element' name='variables' namespace='##targetNamespace'"
   * @generated
   */
  EList<TestedVariable> getVariables();

  /**
   * Returns the value of the '<em><b>Stubbed Functions</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.rational.testrt.model.testsuite.StubbedFunction}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The current specifications of selected  functions in the selectedFunctions.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Stubbed Functions</em>' containment reference list.
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite__stubbedFunctions()
   * @model containment="true" resolveProxies="true"
     *        extendedMetaData="kind='element' name='stubbedFunctions' namespace='##targetNamespace'"
   * @generated
   */
  EList<StubbedFunction> getStubbedFunctions();

	/**
   * Returns the value of the '<em><b>Is Compare Mode</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The flag indicating is test suite has to be executed in compare mode at the top level (cannot be overridden during the TCP run)
	 * <!-- end-model-doc -->
   * @return the value of the '<em>Is Compare Mode</em>' attribute.
   * @see #setIsCompareMode(Boolean)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_IsCompareMode()
   * @model
   * @generated
	 */
	Boolean getIsCompareMode();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuite#getIsCompareMode <em>Is Compare Mode</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Is Compare Mode</em>' attribute.
   * @see #getIsCompareMode()
   * @generated
	 */
	void setIsCompareMode(Boolean value);

	/**
   * Returns the value of the '<em><b>Header Code</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * The code included in the header file.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Header Code</em>' attribute.
   * @see #setHeaderCode(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_HeaderCode()
   * @model dataType="com.ibm.rational.testrt.model.datatypes.Text"
   *        extendedMetaData="kind='element' name='headerCode' namespace='##targetNamespace'"
   * @generated
   */
	String getHeaderCode();

	/**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuite#getHeaderCode <em>Header Code</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Header Code</em>' attribute.
   * @see #getHeaderCode()
   * @generated
   */
	void setHeaderCode(String value);

  /**
	 * Returns the value of the '<em><b>Is Separate Tester</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * If true, the TestRT tester run in another process, otherwise in the same as the under test Ids.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Is Separate Tester</em>' attribute.
	 * @see #setIsSeparateTester(Boolean)
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_IsSeparateTester()
	 * @model
	 * @generated
	 */
	Boolean getIsSeparateTester();

  /**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuite#getIsSeparateTester <em>Is Separate Tester</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Is Separate Tester</em>' attribute.
	 * @see #getIsSeparateTester()
	 * @generated
	 */
	void setIsSeparateTester(Boolean value);

  /**
   * Returns the value of the '<em><b>Instrumented Options</b></em>' attribute.
   * The default value is <code>""</code>.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * <!-- begin-model-doc -->
   * These options are added to those at configuration level.
   * <!-- end-model-doc -->
   * @return the value of the '<em>Instrumented Options</em>' attribute.
   * @see #setInstrumentedOptions(String)
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getTestSuite_InstrumentedOptions()
   * @model default=""
   * @generated
   */
  String getInstrumentedOptions();

  /**
   * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.TestSuite#getInstrumentedOptions <em>Instrumented Options</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Instrumented Options</em>' attribute.
   * @see #getInstrumentedOptions()
   * @generated
   */
  void setInstrumentedOptions(String value);

} // TestSuite
