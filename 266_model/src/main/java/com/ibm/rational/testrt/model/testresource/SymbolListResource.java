package com.ibm.rational.testrt.model.testresource;

import com.ibm.rational.testrt.model.testasset.Symbol;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Symbol List Resource</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.SymbolListResource#getSymbols <em>Symbols</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getSymbolListResource()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface SymbolListResource extends TestResource {
	/**
   * Returns the value of the '<em><b>Symbols</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.rational.testrt.model.testasset.Symbol}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Symbols</em>' containment reference list.
   * @see com.ibm.rational.testrt.model.testresource.TestresourcePackage#getSymbolListResource_Symbols()
   * @model containment="true" resolveProxies="true"
	 * @generated
	 */
	EList<Symbol> getSymbols();

} // SymbolListResource
