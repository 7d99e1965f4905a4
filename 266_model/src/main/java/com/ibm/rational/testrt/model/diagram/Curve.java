package com.ibm.rational.testrt.model.diagram;

import com.ibm.rational.testrt.model.datatypes.AxisType;
import com.ibm.rational.testrt.model.datatypes.CurveType;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Curve</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Curve#getAxis <em>Axis</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Curve#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Curve#getType <em>Type</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Curve#getVariable <em>Variable</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCurve()
 * @model
 * @generated
 */
public interface Curve extends EObject {
	/**
	 * Returns the value of the '<em><b>Axis</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.testrt.model.datatypes.AxisType}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Axis</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Axis</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.AxisType
	 * @see #setAxis(AxisType)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCurve_Axis()
	 * @model
	 * @generated
	 */
	AxisType getAxis();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Curve#getAxis <em>Axis</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Axis</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.AxisType
	 * @see #getAxis()
	 * @generated
	 */
	void setAxis(AxisType value);

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Name</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCurve_Name()
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Curve#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.testrt.model.datatypes.CurveType}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Type</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CurveType
	 * @see #setType(CurveType)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCurve_Type()
	 * @model
	 * @generated
	 */
	CurveType getType();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Curve#getType <em>Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.CurveType
	 * @see #getType()
	 * @generated
	 */
	void setType(CurveType value);

	/**
	 * Returns the value of the '<em><b>Variable</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Variable</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Variable</em>' reference.
	 * @see #setVariable(TestedVariable)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCurve_Variable()
	 * @model
	 * @generated
	 */
	TestedVariable getVariable();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Curve#getVariable <em>Variable</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Variable</em>' reference.
	 * @see #getVariable()
	 * @generated
	 */
	void setVariable(TestedVariable value);

} // Curve
