package com.ibm.rational.testrt.model.testsuite;

import org.eclipse.emf.common.util.EList;
import com.ibm.rational.testrt.model.testresource.ReqAttribute;
import com.ibm.rational.testrt.model.EObjectWithID;

/**
 * @model
 */
public interface Requirement extends EObjectWithID {

	/**
	 * @model
	 */
	String getName();
	/**
	 * Feature id 1 in TestsuitePackage; REQUIREMENT__ID takes 0.
	 */
	void setName(String newName);

	/**
	 * @model
	 */
	public String getComment();
	public void setComment(String newComment);

	/** The requirement's attributes, as the requirement attribute preferences define them. */
	EList<ReqAttribute> getAttributes();
	
} // Requirement
