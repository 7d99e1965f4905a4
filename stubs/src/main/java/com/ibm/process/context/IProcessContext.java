// Stand-in for the process advisor's process context: what the advisor looks up in the process
// content for the part the user works in (a context id and its query).
package com.ibm.process.context;

public interface IProcessContext {
	String getId();

	/** @return what is looked up in the process content */
	String getQuery();
}
