package com.ibm.rational.test.lt.kernel.dc;

import java.util.List;

import org.eclipse.hyades.test.common.event.TypedEvent;

/**
 * Sequential reader over a named data source that also exposes a list of events.
 */
public interface IDataSourceControl 
{
	/**
	 * Goes back to the start of the data source.
	 */
	public void goBackToStart();
	
	/**
	 * Gets the next value in the data source
	 * @return String next value
	 */
	public String getNextValue();
	
	public boolean isEmpty();
	
	public String getName();
	
	public void setEventId(String id);
	
	public List<TypedEvent> getEvents();
}
