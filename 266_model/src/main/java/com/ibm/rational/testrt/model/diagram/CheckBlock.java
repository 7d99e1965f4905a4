package com.ibm.rational.testrt.model.diagram;

import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Datapool;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Check Block</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.CheckBlock#getVariables <em>Variables</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.CheckBlock#getChart <em>Chart</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.CheckBlock#getDatapool <em>Datapool</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.CheckBlock#getChartResultActivated <em>Chart Result Activated</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCheckBlock()
 * @model
 * @generated
 */
public interface CheckBlock extends ActivityNode {
	/**
	 * Returns the value of the '<em><b>Variables</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.testedvariable.TestedVariable}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Variables</em>' reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Variables</em>' reference list.
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCheckBlock_Variables()
	 * @model
	 * @generated
	 */
	EList<TestedVariable> getVariables();

	/**
	 * Returns the value of the '<em><b>Chart</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Chart</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Chart</em>' reference.
	 * @see #setChart(Chart)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCheckBlock_Chart()
	 * @model
	 * @generated
	 */
	Chart getChart();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.CheckBlock#getChart <em>Chart</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Chart</em>' reference.
	 * @see #getChart()
	 * @generated
	 */
	void setChart(Chart value);

	/**
	 * Returns the value of the '<em><b>Datapool</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Datapool</em>' reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Datapool</em>' reference.
	 * @see #setDatapool(Datapool)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCheckBlock_Datapool()
	 * @model
	 * @generated
	 */
	Datapool getDatapool();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.CheckBlock#getDatapool <em>Datapool</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Datapool</em>' reference.
	 * @see #getDatapool()
	 * @generated
	 */
	void setDatapool(Datapool value);

	/**
	 * Returns the value of the '<em><b>Chart Result Activated</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Chart Result Activated</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Chart Result Activated</em>' attribute.
	 * @see #setChartResultActivated(Boolean)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCheckBlock_ChartResultActivated()
	 * @model
	 * @generated
	 */
	Boolean getChartResultActivated();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.CheckBlock#getChartResultActivated <em>Chart Result Activated</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Chart Result Activated</em>' attribute.
	 * @see #getChartResultActivated()
	 * @generated
	 */
	void setChartResultActivated(Boolean value);

} // CheckBlock
