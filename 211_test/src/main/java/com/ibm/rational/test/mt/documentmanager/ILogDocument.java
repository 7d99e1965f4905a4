package com.ibm.rational.test.mt.documentmanager;

import java.util.List;

/**
 * This interface represents the log document.
 *
 */
public interface ILogDocument
{
	/**
	 * Loads the log document.
	 * @return true if it was successfully loaded, false if otherwise 
	 */
	public boolean load()
		throws DocumentException;
		
	/**
	 * Saves the current log document.
	 * @return true if it was successfully saved, false if otherwise
	 */
	public boolean save()
		throws DocumentException;
	
	/**
	 * Returns the id of the current log document
	 * @return The id
	 */
	public String getId();
	
	/**
	 * Returns the log name
	 * @return The log name
	 */
	public String getName();

	/**
	 * Sets the log name
	 * @param name The log name
	 */
	public void setName(String name);

	/**
	 * Returns the script path
	 * @return The script path
	 */
	public String getScriptPath();
	
	/**
	 * Returns the root log events
	 * @return The root log events
	 */
	public List getRootLogEvents();
	
	/**
	 * Creates a log event
	 * @return The log event
	 */
	public ILogEvent createLogEvent();
	
	/**
	 * Adds the future root event
	 * @param event The root event
	 */
	public void addRootEvent(ILogEvent event);
}
