/*
 * A check against profiles whose check method always returns false, so every profile it is run on
 * is reported as failing, under the Test domain. It adds nothing to FailedElements, and its doExit
 * body is empty.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RPExternalCheck;

public class CheckTester extends RPExternalCheck
{

	public CheckTester(IRPExternalCheckRegistry reg) 
	{
	    
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
	    	return false;
		}
	
	public void doExit()
	{
	     
	}
	public boolean getCompleteness() 
	{
		return false;
	}
	public String getDomain() 
	{
		return "Test";
	}
	public String getMetaclasses() 
	{
			return "Profile";
	}
	public String getName() 
	{
	    return "Check Model Tester Called Against This Model Element";
	}
	public String getSeverity() 
	{
	    return "Info";
	}
	public boolean getShouldCallFromCG()
	{
			return false;
	}
}
