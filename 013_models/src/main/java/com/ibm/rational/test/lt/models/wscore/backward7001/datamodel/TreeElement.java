package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import org.eclipse.emf.common.util.EList;

/** <p>
 * A representation of the model object '<em><b>Tree Element</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface TreeElement extends IElementReferencable {

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <p>
	 * The default value is "". If the meaning of the '<em>Name</em>' attribute
	 * isn't clear, there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * The default value is "". If the meaning of the '<em>Name</em>' attribute
	 * isn't clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * 
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement#getName <em>Name</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * 
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Childs</b></em>' containment reference
	 * list.
	 * <p>
	 * If the meaning of the '<em>Childs</em>' containment reference list isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Childs</em>' containment reference list isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * 
	 */
	EList getChilds();

	/**
	 * Returns the value of the '<em><b>Parent</b></em>' container reference.
	 * It is bidirectional and its opposite is '
	 * {@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement#getChilds <em>Childs</em>}
	 * '. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Parent</em>' container reference isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Parent</em>' container reference.
	 * @see #setParent(TreeElement)
	 * 
	 */
	TreeElement getParent();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement#getParent <em>Parent</em>
	 * }' container reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Parent</em>' container reference.
	 * @see #getParent()
	 * 
	 */
	void setParent(TreeElement value);

	/**
	 * Declared to return TreeElement, so a clone of a Body or Envelope has to be cast back to its
	 * own type.
	 */
	TreeElement createClone();
	
	/**
	 * Accepts any TreeElement, so an element can be compared with a different subtype. Subtypes
	 * share feature ids 0 to 3; for example, NAME is 1 in TreeElement, XmlElement, Envelope and
	 * Body. XmlElement adds ids 4 to 8, Envelope adds BODY as 9, and Body adds none.
	 */
	public abstract boolean shallowEquality(TreeElement element);
} // TreeElement
