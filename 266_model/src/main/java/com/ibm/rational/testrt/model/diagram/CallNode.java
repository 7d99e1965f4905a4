package com.ibm.rational.testrt.model.diagram;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Call Node</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.CallNode#getLevel <em>Level</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.CallNode#getOutputs <em>Outputs</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCallNode()
 * @model
 * @generated
 */
public interface CallNode extends Node {
	/**
	 * Returns the value of the '<em><b>Level</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Level</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Level</em>' attribute.
	 * @see #setLevel(Integer)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCallNode_Level()
	 * @model
	 * @generated
	 */
	Integer getLevel();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.CallNode#getLevel <em>Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Level</em>' attribute.
	 * @see #getLevel()
	 * @generated
	 */
	void setLevel(Integer value);

	/**
	 * Returns the value of the '<em><b>Outputs</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.diagram.Link}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Outputs</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Outputs</em>' containment reference list.
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getCallNode_Outputs()
	 * @model containment="true"
	 * @generated
	 */
	EList<Link> getOutputs();

} // CallNode
