// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.write;

/**
 * A results log: records that start an element, report an event in it, or end it. Each element has
 * an id, a type and the id of its parent element (null for a root).
 */
public interface ILog {
	String START = "start"; //$NON-NLS-1$
	String EVENT = "event"; //$NON-NLS-1$
	String END = "end"; //$NON-NLS-1$

	void write(String kind, String type, String id, String parentId, ILogProperties properties);

	void close();
}
