package com.ibm.rational.testrt.test.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * A test element that groups workspace files and nested child containers, and reports their
 * highest problem severity.
 */
public interface ITestContainer  extends ITestElement {
	
	/**
	 *  
	 * @return the files contained in this container
	 */
    public IFile[] getChildren();
    
	/**
	 *  
	 * @return the child containers of this container
	 */
    public ITestContainer[] getChildrenContainer();
    
    
    /**
     * Find the maximum problem level in this container
     * 
     * @return the maximum problem level
     */
	public int findMaxProblemSeverity() throws CoreException;	

}
