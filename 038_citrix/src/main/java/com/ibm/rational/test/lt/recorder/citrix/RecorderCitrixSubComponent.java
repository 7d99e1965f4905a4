package com.ibm.rational.test.lt.recorder.citrix;

import com.ibm.rational.test.lt.core.citrix.log.ExecutionLog;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.CitrixRecorderAgent;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RecorderCitrixSubComponent implements ILTExecutionSubComponent {

	public static   String pluginId		 		= "com.ibm.rational.test.lt.recorder.citrix";//$NON-NLS-1$
	private 		ResourceBundle translatableResourceBundle;
	private 		ResourceBundle nonTranslatableResourceBundle;
	/**
	 * Shared instance passed to ExecutionLog by every lookup and log call below; it supplies the
	 * bundles and the component identity.
	 */
	public static RecorderCitrixSubComponent INSTANCE = new RecorderCitrixSubComponent();

	public ResourceBundle getNonTranslatableResourceBundle() {
		// Loaded on first use. A missing bundle leaves the field null, so the lookup is tried
		// again on the next call and null is returned meanwhile.
		if (nonTranslatableResourceBundle == null) {
			try {
	            // The base name resolves to
	            // com.ibm.rational.test.lt.recorder.citrix.AgentNonTranslatableLogs.
	            nonTranslatableResourceBundle = ResourceBundle.getBundle(pluginId + ".AgentNonTranslatableLogs");
			}catch(MissingResourceException e){
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) {
			try {
				translatableResourceBundle = ResourceBundle.getBundle(pluginId + ".AgentTranslatableLogs");
			}catch(MissingResourceException e){
				translatableResourceBundle = null;
			}
		} 
		return translatableResourceBundle;
	}

	public String getApplication() {
		return "IBM Rational Performance Test#6.1";
	}

	public String getComponent() {
		return "Citrix";
	}

	public String getComponentIdType() {
		return "Application";
	}

	public String getComponentType() {
		return "Runtime Library - Protocol Extension";
	}

	public String getSubComponent() {
		return pluginId;
	}

	/**
	 * This is used to retrieve the text for a certain key
	 * @param key
	 * @return - the message from the resource bundle
	 */
	public static String getResourceString(String key){
		return ExecutionLog.getResourceString(INSTANCE, key);
	}

	/**
	 * This is used to retain the text for a certain key
	 * which has curly brackets. Use the parameterized tokens using the
	 * format {0} {1} ...
	 * @param key
	 * @param tokens
	 * @return - the message from the resource bundle
	 */
	public static String getResourceString(String key, String[] tokens){
		return ExecutionLog.getResourceString(INSTANCE, key, tokens);
	}

	public static void logInternalError(Throwable t) {
		// The error is always logged locally first, and is forwarded to the recorder agent only
		// when an agent instance exists.
		ExecutionLog.log(INSTANCE, "RPIF0001E_INTERN_ERROR", t);
		if (CitrixRecorderAgent.INSTANCE != null) {
			CitrixRecorderAgent.INSTANCE.sendExceptionToDataProcessor(t);
		}
	}
}
