/*
 * Times 10,000 calls to Debug.GetCallerInfo with depth 2, then prints the elapsed wall-clock
 * milliseconds to standard output, as a platform runnable that returns null.
 */
package com.ibm.rational.test.mt.infrastructure.test;

import com.ibm.rational.test.mt.infrastructure.debug.Debug;

import org.eclipse.core.runtime.IPlatformRunnable;

public class TestApplication implements IPlatformRunnable
{
	public TestApplication()
	{
		super();
	}
	
	public Object run(Object arguments) throws Exception
	{
		long start_time = System.currentTimeMillis();
		for (int i = 0; i < 10000; i++)
		{
			Debug.GetCallerInfo(2);
		}
		long end_time = System.currentTimeMillis();

		System.out.println("GetCallerInfo: " + new Double(end_time - start_time)); 
		
		return null;
	}
}
