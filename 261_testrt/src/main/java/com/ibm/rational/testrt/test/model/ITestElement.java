package com.ibm.rational.testrt.test.model;

import org.eclipse.cdt.core.model.ICProject;

/**
 * Common view of any node in the test tree.
 */
public interface ITestElement {
	
	/**
	 *  
	 * @return the name de l'élément
	 */
    public String getName();
	
	/**
	 *  
	 * @return Le projet de l'element
	 */
    public ICProject getProject();
	
	/**
	 *  
	 * @return Le conteur parent
	 */
    public ITestElement getParent(); 
	
}
