package com.ibm.rational.testrt.model.diagram;

import com.ibm.rational.testrt.model.datatypes.ChartType;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Chart</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Chart#getType <em>Type</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Chart#getCurves <em>Curves</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Chart#getAxis <em>Axis</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getChart()
 * @model
 * @generated
 */
public interface Chart extends EObject {
	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.testrt.model.datatypes.ChartType}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.ChartType
	 * @see #setType(ChartType)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getChart_Type()
	 * @model
	 * @generated
	 */
	ChartType getType();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Chart#getType <em>Type</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type</em>' attribute.
	 * @see com.ibm.rational.testrt.model.datatypes.ChartType
	 * @see #getType()
	 * @generated
	 */
	void setType(ChartType value);

	/**
	 * Returns the value of the '<em><b>Curves</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.diagram.Curve}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Curves</em>' containment reference list.
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getChart_Curves()
	 * @model containment="true"
	 * @generated
	 */
	EList<Curve> getCurves();

	/**
	 * Returns the value of the '<em><b>Axis</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.diagram.Axis}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Axis</em>' containment reference list.
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getChart_Axis()
	 * @model containment="true"
	 * @generated
	 */
	EList<Axis> getAxis();

} // Chart
