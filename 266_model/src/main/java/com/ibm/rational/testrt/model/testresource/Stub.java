package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Stub</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Stub#getStubBehaviors <em>Stub Behaviors</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.Stub#getStubbedFunction <em>Stubbed Function</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getStub()
 * @model
 * @generated
 */
public interface Stub extends SymbolListResource, ISourceFileProvider {
	/**
	 * Returns the value of the '<em><b>Stub Behaviors</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.stub.StubBehavior}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The behaviors of the stub.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Stub Behaviors</em>' containment reference list.
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getStub_StubBehaviors()
	 * @model containment="true" resolveProxies="true" required="true"
     *        extendedMetaData="kind='element' name='stubBehaviors' namespace='##targetNamespace'"
	 * @generated
	 */
	EList<StubBehavior> getStubBehaviors();

	/**
	 * Returns the value of the '<em><b>Stubbed Function</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * Identifier of the stubbed call of test asset. This value is the ITE declaration name if it is a static variable, refer this ID to the stubbed function.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>Stubbed Function</em>' reference.
	 * @see #setStubbedFunction(Symbol)
	 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getStub_StubbedFunction()
	 * @model required="true"
	 * @generated
	 */
	Symbol getStubbedFunction();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.testresource.Stub#getStubbedFunction <em>Stubbed Function</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Stubbed Function</em>' reference.
	 * @see #getStubbedFunction()
	 * @generated
	 */
	void setStubbedFunction(Symbol value);

} // Stub
