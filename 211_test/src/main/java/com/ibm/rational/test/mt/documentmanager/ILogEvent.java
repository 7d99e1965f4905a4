package com.ibm.rational.test.mt.documentmanager;

import java.util.Hashtable;
import java.util.List;

/**
 * Log event interface
 *
 */
public interface ILogEvent
{
	/**
	 * Returns the related log document
	 * @return The log document
	 */
	public ILogDocument getLogDocument();

	/**
	 * Returns the result of the event
	 * @return The result of the event
	 */
	public String getResult();
	
	/**
	 * Sets the result of the event
	 * @param result The result of the event
	 */
	public void setResult(String result);

	/**
	 * Returns the name of the event
	 * @return The name of the event
	 */
	public String getName();
	
	/**
	 * Sets the name of the event
	 * @param name The name of the event
	 */
	public void setName(String name);

	/**
	 * Returns the type of the event
	 * @return The type of the event
	 */
	public String getType();
	
	/**
	 * Sets the type of the event
	 * @param type The type of the event
	 */
	public void setType(String type);

	/**
	 * Returns the text of the event
	 * @return The text of the event
	 */
	public String getText();
	
	/**
	 * Sets the text of the event
	 * @param text The text of the event
	 */
	public void setText(String text);

	/**
	 * Properties are held in a java.util.Hashtable, which rejects null keys and null values.
	 */
	public Hashtable getProperties();
	
	/**
	 * The argument is the property key, matched exactly as it was given to setProperty.
	 */
	public String getProperty(String propery);
	
	/**
	 * Any Object is accepted here, while getProperty returns a String. How a non-String value is
	 * read back depends on the implementation.
	 */
	public void setProperty(String property, Object value);

	/**
	 * Returns the list of attachments (paths)
	 * @return The list of attachments (paths)
	 */
	public List getAttachments();
	
	/**
	 * Returns the boolean value that tells whether this log event has children or not
	 * @return true if it has, false if otherwise
	 */
	public boolean hasChildren();
	
	/**
	 * Returns the list of log children if there are any
	 * @return The list of log children if there are any
	 */
	public List getChildren();

	/**
	 * Sets the timestamp
	 * @param tps The time in milliseconds since Jan 01, 1970
	 */
	public void setTimeStamp(long tps);

	/**
	 * Returns the timestamp
	 * @return The time in milliseconds since Jan 01, 1970
	 */
	public long getTimestamp();
	
	/**
	 * Adds a child to this log event
	 * @param child The child event
	 */
	public void addChild(ILogEvent child);

	/**
	 * Returns the child if there are any
	 * @param index The child index
	 * @return The child event, null if otherwise
	 */
	public ILogEvent getChild(int index);
}
