package com.ibm.rational.test.lt.recorder.core.deploy;

import java.util.Collection;
import java.util.Map;

/**
 * Interface defining virtual machines
 * 
 * This interface is used to configure virtual machines.
 */

public interface IVirtualMachine {

	/**
	 * Lists the entries included in the current classpath.
	 * @return a collection of classpath entries (not initial classpath)
	 */
	Collection<IEntry> getClasspathEntries();
	/**
	 * Adds an entry to the classpath.
	 * @param entry the entry to add.
	 */
	void addClasspathEntry(IEntry entry);
	
	/**
	 * Get the list of existing properties for that virtual machine
	 */
	Map<String,String> getProperties();
	/**
	 * Set the value of the given property
	 */
	void setProperty(String name,String value);	
}
