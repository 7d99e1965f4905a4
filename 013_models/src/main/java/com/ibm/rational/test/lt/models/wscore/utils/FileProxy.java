package com.ibm.rational.test.lt.models.wscore.utils;

import java.io.File;

import org.eclipse.emf.ecore.EObject;

/**
 * Has no classifier id in the utils package, so the factory cannot create it.
 */
public interface FileProxy extends EObject{
	
   /**
    * 
    * Returns the file denoted by this proxy
    * @return the file
    */
	public File getFile();

}
