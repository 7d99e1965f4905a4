package com.ibm.rational.test.lt.core.logging;

import java.util.ResourceBundle;

/**
 * Any component that want to log events can rely on ILTSubComponent to do so
 *  To log events a subcomponent implements either ILTSubComponent or ILTExecutionSubComponent 
 *
 */
public interface ILTSubComponent {

	/**
	 * Return a reference to the translatable resource bundle
	 * @return the resource bundle, or null if there was an error
	 */
	public ResourceBundle getTranslatableResourceBundle();

	/**
	 * Return a reference to the nontranslatable resource bundle
	 * @return the resource bundle, or null if there was an error
	 */
	public ResourceBundle getNonTranslatableResourceBundle();

}
