/*
 * Holds the option flags that GSC passes on when it adds endpoints, along with shared instances
 * for the default and execute cases.
 */
package com.ibm.rational.ttt.ustc.api;

public final class GSCOperationContext
{	
	/**
	 * Package-private so that GSC can read it directly as context.flags.
	 */
	int flags = 0;
	public final static int DEFAULT = 0;
	public final static int EXECUTE_INVOCATION = 2;
	public final static int OPEN_ON_TRANSPORT_TAB = 4;
	public final static GSCOperationContext defaultOperationContext = new GSCOperationContext(DEFAULT);
	public final static GSCOperationContext executeOperationContext = new GSCOperationContext(EXECUTE_INVOCATION); 
	
	public GSCOperationContext()
	{
		this.flags = DEFAULT;
	}

	public GSCOperationContext(int flags)
	{
		this.flags = flags;
	}

}
