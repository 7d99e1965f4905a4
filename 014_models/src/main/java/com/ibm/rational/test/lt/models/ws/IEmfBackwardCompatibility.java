package com.ibm.rational.test.lt.models.ws;

import org.eclipse.emf.ecore.EObject;

/**
 * This interface defines operation to convert the resource hold into a string content heading a productversion to a new
 * emf.
 * 
 */
public interface IEmfBackwardCompatibility {

	/**
	 * Convert the content fron the given productVersion to new emf.
	 * 
	 * @param productContainer
	 * @return
	 */
	public EObject convert(String productContainer);

	/**
	 * Convert the content fron the given productVersion to new emf.
	 * 
	 * @param productContainer
	 * @param productversion
	 * @return
	 */
	public EObject convert(String productContainer, String productversion);
}
