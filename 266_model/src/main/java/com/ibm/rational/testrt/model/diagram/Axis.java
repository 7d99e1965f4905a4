package com.ibm.rational.testrt.model.diagram;

import com.ibm.rational.testrt.model.datatypes.AxisType;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Axis</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Axis#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Axis#getType <em>Type</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Axis#getMin <em>Min</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Axis#getMax <em>Max</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Axis#getShowUnitRange <em>Show Unit Range</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Axis#getShowLineRange <em>Show Line Range</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Axis#getShowUnitDivisionRange <em>Show Unit Division Range</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Axis#getAutomaticUnit <em>Automatic Unit</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getAxis()
 * @model
 * @generated
 */
public interface Axis extends EObject {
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
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getAxis_Name()
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Axis#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.testrt.model.datatypes.AxisType}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Type</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.AxisType
	 * @see #setType(AxisType)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getAxis_Type()
	 * @model
	 * @generated
	 */
	AxisType getType();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Axis#getType <em>Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.AxisType
	 * @see #getType()
	 * @generated
	 */
	void setType(AxisType value);

	/**
	 * Returns the value of the '<em><b>Min</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Min</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Min</em>' attribute.
	 * @see #setMin(double)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getAxis_Min()
	 * @model
	 * @generated
	 */
	double getMin();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Axis#getMin <em>Min</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Min</em>' attribute.
	 * @see #getMin()
	 * @generated
	 */
	void setMin(double value);

	/**
	 * Returns the value of the '<em><b>Max</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Max</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Max</em>' attribute.
	 * @see #setMax(double)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getAxis_Max()
	 * @model
	 * @generated
	 */
	double getMax();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Axis#getMax <em>Max</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Max</em>' attribute.
	 * @see #getMax()
	 * @generated
	 */
	void setMax(double value);

	/**
	 * Returns the value of the '<em><b>Show Unit Range</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Show Unit Range</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Show Unit Range</em>' attribute.
	 * @see #setShowUnitRange(double)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getAxis_ShowUnitRange()
	 * @model
	 * @generated
	 */
	double getShowUnitRange();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Axis#getShowUnitRange <em>Show Unit Range</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Show Unit Range</em>' attribute.
	 * @see #getShowUnitRange()
	 * @generated
	 */
	void setShowUnitRange(double value);

	/**
	 * Returns the value of the '<em><b>Show Line Range</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Show Line Range</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Show Line Range</em>' attribute.
	 * @see #setShowLineRange(double)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getAxis_ShowLineRange()
	 * @model
	 * @generated
	 */
	double getShowLineRange();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Axis#getShowLineRange <em>Show Line Range</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Show Line Range</em>' attribute.
	 * @see #getShowLineRange()
	 * @generated
	 */
	void setShowLineRange(double value);

	/**
	 * Returns the value of the '<em><b>Show Unit Division Range</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Show Unit Division Range</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Show Unit Division Range</em>' attribute.
	 * @see #setShowUnitDivisionRange(double)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getAxis_ShowUnitDivisionRange()
	 * @model
	 * @generated
	 */
	double getShowUnitDivisionRange();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Axis#getShowUnitDivisionRange <em>Show Unit Division Range</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Show Unit Division Range</em>' attribute.
	 * @see #getShowUnitDivisionRange()
	 * @generated
	 */
	void setShowUnitDivisionRange(double value);

	/**
	 * Returns the value of the '<em><b>Automatic Unit</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Automatic Unit</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Automatic Unit</em>' attribute.
	 * @see #setAutomaticUnit(Boolean)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getAxis_AutomaticUnit()
	 * @model
	 * @generated
	 */
	Boolean getAutomaticUnit();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Axis#getAutomaticUnit <em>Automatic Unit</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Automatic Unit</em>' attribute.
	 * @see #getAutomaticUnit()
	 * @generated
	 */
	void setAutomaticUnit(Boolean value);

} // Axis
