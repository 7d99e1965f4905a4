/*
 * Fails a requirement whose requirement ID is the empty string. Any non-empty ID passes, including
 * one made only of spaces. Nothing is added to FailedElements, so the false return is the only
 * signal.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.core.RPExternalCheck;

public class RequirementsIDCheck extends RPExternalCheck
{

	public RequirementsIDCheck(IRPExternalCheckRegistry reg) 
	{
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
			IRPRequirement req = (IRPRequirement)ElementToCheck;

	    	// Even a one-character ID, such as a single digit, passes, because no format is
	    	// checked.
	    	if(req.getRequirementID().equals(""))
	    	{
	    		return false;
	    	}
	    	return true;
		}
	
	public void doExit()
	{
	     disconnect();        
	}
	public boolean getCompleteness() 
	{
		return false;
	}
	public String getDomain() 
	{
		return "Systems Engineering";
	}
	public String getMetaclasses() 
	{
			return "Requirement";
	}
	public String getName() 
	{
	    return "Requirement with no ID";
	}
	public String getSeverity() 
	{
	    return "Warning";
	}
	public boolean getShouldCallFromCG()
	{
		return false;
	}
}
