package com.ibm.rational.testrt.model.diagram;

import com.ibm.rational.testrt.model.EObjectWithID;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Diagram</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Diagram#getNode <em>Node</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Diagram#getCheckBlockInits <em>Check Block Inits</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.diagram.Diagram#getLinks <em>Links</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getDiagram()
 * @model
 * @generated
 */
public interface Diagram extends EObjectWithID {
	/**
	 * Returns the value of the '<em><b>Node</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.testrt.model.diagram.Node}.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the value of the '<em>Node</em>' reference list.
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getDiagram_Node()
	 * @model
	 * @generated
	 */
	EList<Node> getNode();

	/**
	 * Returns the value of the '<em><b>Check Block Inits</b></em>' reference
	 * list. The list contents are of type
	 * {@link com.ibm.rational.testrt.model.diagram.CheckBlock}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the value of the '<em>Check Block Inits</em>' reference list.
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getDiagram_CheckBlockInits()
	 * @model
	 * @generated
	 */
	EList<CheckBlock> getCheckBlockInits();

	/**
	 * Returns the value of the '<em><b>Links</b></em>' containment reference
	 * list. The list contents are of type
	 * {@link com.ibm.rational.testrt.model.diagram.Link}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return the value of the '<em>Links</em>' containment reference list.
	 * @see com.ibm.rational.testrt.model.diagram.DiagramPackage#getDiagram_Links()
	 * @model containment="true"
	 * @generated
	 */
	EList<Link> getLinks();

} // Diagram
