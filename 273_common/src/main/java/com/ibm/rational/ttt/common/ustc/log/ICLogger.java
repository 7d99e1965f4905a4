package com.ibm.rational.ttt.common.ustc.log;

/**
 * DefaultLogger routes every overload into the four-argument form. A single String becomes a
 * one-element array, and an absent argument or throwable is passed as null.
 */
public interface ICLogger {

	/**
	 * Log a message without any parameter or exception
	 * @param plugin the plugin who provides the error
	 * @param key a key to get the associated description int the plugin
	 */
	void log(ILogMessageProvider plugin, String key);

	/**
	 * Log a message with a single parameter and no exception
	 * @param plugin the plugin who provides the error
	 * @param key a key to get the associated description int the plugin
	 * @param args a parameter to fill the message
	 */
	void log(ILogMessageProvider plugin, String key, String args);

	/**
	 * log a message with parameters and no exception
	 * @param plugin the plugin who provides the error
	 * @param key a key to get the associated description int the plugin
	 * @param args the array of parameters to fill the message
	 */
	void log(ILogMessageProvider plugin, String key, String[] args);

	/**
	 * log a message whithout any parameters and with a trapped exception
	 * @param plugin the plugin who provides the error
	 * @param key a key to get the associated description int the plugin
	 * @param t the trapped exception
	 */
	void log(ILogMessageProvider plugin, String key, Throwable t);

	/**
	 * Log a message with a single parameter and a trapped exception
	 * @param plugin the plugin who provides the error
	 * @param key a key to get the associated description int the plugin
	 * @param args a parameter to fill the message
	 * @param t the trapped exception
	 */
	void log(ILogMessageProvider plugin, String key, String args, Throwable t);

	/**
	 * Log a message with an array of parameters and a trapped exception
	 * @param plugin the plugin who provides the error
	 * @param key a key to get the associated description int the plugin
	 * @param args an array of parameterrs to fill the message
	 * @param t the trapped exception
	 */
	void log(ILogMessageProvider plugin, String key, String[] args, Throwable t);
}
