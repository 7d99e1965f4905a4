package com.ibm.rational.test.lt.models.wscore.datamodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Root element for building trees of information
 * 
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * 
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement#getName
 * <em>Name</em>}</li>
 * </ul>
 */
public interface TreeElement extends EObject {

	/* model accessor */

	String getName();

	void setName(String name);


	
	/**
	 * root information a list of XmlELement.
	 **/
	EList getChilds();

	/**
	 * @model
	 **/
	TreeElement getParent();

	/** @return the element of the tree that has no parent: this one or its farthest ancestor */
	default TreeElement getRoot() {
		TreeElement root = this;
		while (root.getParent() != null)
			root = root.getParent();
		return root;
	}

	/**
	 * The parent link is set apart from the getChilds list.
	 */
	void setParent(TreeElement treeElement);

	/* services provided */

	TreeElement createClone();

	/**
	 * Shallow comparison against another node, as opposed to createClone, which gives a copy.
	 */
	boolean shallowEquality(TreeElement other);

}
