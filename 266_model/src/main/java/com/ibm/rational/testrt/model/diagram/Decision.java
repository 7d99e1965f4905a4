package com.ibm.rational.testrt.model.diagram;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Decision</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Decision#getCondition <em>Condition</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Decision#getComment <em>Comment</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Decision#getDisplayNodeName <em>Display Node Name</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Decision#getOutputFalse <em>Output False</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getDecision()
 * @model
 * @generated
 */
public interface Decision extends ActivityNode {
	/**
	 * Returns the value of the '<em><b>Condition</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Condition</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Condition</em>' attribute.
	 * @see #setCondition(String)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getDecision_Condition()
	 * @model
	 * @generated
	 */
	String getCondition();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Decision#getCondition <em>Condition</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Condition</em>' attribute.
	 * @see #getCondition()
	 * @generated
	 */
	void setCondition(String value);

	/**
	 * Returns the value of the '<em><b>Comment</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Comment</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Comment</em>' attribute.
	 * @see #setComment(String)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getDecision_Comment()
	 * @model
	 * @generated
	 */
	String getComment();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Decision#getComment <em>Comment</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Comment</em>' attribute.
	 * @see #getComment()
	 * @generated
	 */
	void setComment(String value);

	/**
	 * Returns the value of the '<em><b>Display Node Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Display Node Name</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Display Node Name</em>' attribute.
	 * @see #setDisplayNodeName(Boolean)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getDecision_DisplayNodeName()
	 * @model
	 * @generated
	 */
	Boolean getDisplayNodeName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Decision#getDisplayNodeName <em>Display Node Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Display Node Name</em>' attribute.
	 * @see #getDisplayNodeName()
	 * @generated
	 */
	void setDisplayNodeName(Boolean value);

	/**
	 * Returns the value of the '<em><b>Output False</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Output False</em>' containment reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Output False</em>' containment reference.
	 * @see #setOutputFalse(Link)
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getDecision_OutputFalse()
	 * @model containment="true"
	 * @generated
	 */
	Link getOutputFalse();

	/**
	 * Sets the value of the '{@link com.ibm.rational.testrt.model.diagram.Decision#getOutputFalse <em>Output False</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Output False</em>' containment reference.
	 * @see #getOutputFalse()
	 * @generated
	 */
	void setOutputFalse(Link value);

} // Decision
