/*
 * EMF model object whose content can be read as an InputStream.
 */
package com.ibm.rational.test.lt.models.wscore.utils;

import java.io.InputStream;

import org.eclipse.emf.ecore.EObject;

public interface IStream extends EObject {
	
	public InputStream getInputStream();

}
