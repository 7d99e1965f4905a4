/*
 * Declares a category, named by an id string, that owns its context files by containment.
 */
package com.ibm.rational.testrt.model.testsuite;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface ContextFileCategory extends EObject {

	/**
	 * @model
	 */
	public String getId();
	public void setId(String newId);
	/**
	 * A null argument gives false; otherwise the argument is compared with the id by equals.
	 */
	public boolean isCategory(String categoryId);
	
	/**
	 * @model containment="true"
	 */
	public EList<ContextFile> getFiles(); 
	
		
} // ContextFileCategory
