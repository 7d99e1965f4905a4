package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Text Node Element</b></em>'. <!-- end-user-doc -->
 *
 * <!-- begin-model-doc --> Rappresent a TextNode inside the Xml Tree. The text
 * inside is contained in the name attribute. This Element has not child. <!--
 * end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement#getText
 * <em>Text</em>}</li>
 * </ul>
 *
 * 
 */
public interface TextNodeElement extends TreeElement, IElementReferencable,
		IRegularExpression {

	/**
	 * Text held by this node. The model doc says this element has no children.
	 */
	String getText();

	void setText(String value);

	/**
	 * Compares only against another TextNodeElement. TreeElement's shallowEquality accepts any
	 * TreeElement.
	 */
	boolean sameDataValue(TextNodeElement other);

} // TextNodeElement
