package com.ibm.rational.ttt.common.ustc.log;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.ILog;
import org.osgi.framework.Bundle;

/**
 * A class implementing this interface must be able to provide a file log and the associated ResourceBundle to the {@link Log} class
 *  
 *
 */
public interface ILogMessageProvider {

	/**
	 * @return the log file from the plugin
	 */
	ILog getLog(); 
	
	/**
	 * @return the bundle containing valid localizable logs definitions
	 */
	Bundle getBundle();

	/**
	 * @return the message bundle for messages that support localization
	 */
	ResourceBundle getTranslatableResourceBundle();

	/**
	 * @return The message bundle for messages that do NOT translate to other languages
	 */
	ResourceBundle getNonTranslatableResourceBundle();
}
