package com.ibm.rational.testrt.model.diagram;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Activity Node</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.ActivityNode#getMaxSeverity <em>Max Severity</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.ActivityNode#getOutput <em>Output</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getActivityNode()
 * @model
 * @generated
 */
public interface ActivityNode extends Node {
	/**
	 * Returns the value of the '<em><b>Max Severity</b></em>' attribute.
	 * <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @return the value of the '<em>Max Severity</em>' attribute.
	 * @see #setMaxSeverity(Integer)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getActivityNode_MaxSeverity()
	 * @model
	 * @generated
	 */
	Integer getMaxSeverity();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.ActivityNode#getMaxSeverity <em>Max Severity</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param value the new value of the '<em>Max Severity</em>' attribute.
	 * @see #getMaxSeverity()
	 * @generated
	 */
	void setMaxSeverity(Integer value);

	/**
	 * Returns the value of the '<em><b>Output</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Output</em>' containment reference.
	 * @see #setOutput(Link)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getActivityNode_Output()
	 * @model containment="true"
	 * @generated
	 */
	Link getOutput();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.ActivityNode#getOutput <em>Output</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Output</em>' containment reference.
	 * @see #getOutput()
	 * @generated
	 */
	void setOutput(Link value);

} // ActivityNode
