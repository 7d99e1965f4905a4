/*
 * Fails a requirement whose specification text is the empty string, and leaves FailedElements
 * untouched. getShouldCallFromCG returns false, so the check is not tied to code generation.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.core.RPExternalCheck;

public class RequirementsSpecificationCheck extends RPExternalCheck
{

	public RequirementsSpecificationCheck(IRPExternalCheckRegistry reg) 
	{
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
			IRPRequirement req = (IRPRequirement)ElementToCheck;

	    	// The equality test is exact, so specification text made only of whitespace counts as
	    	// present and passes.
	    	if(req.getSpecification().equals(""))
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
		    return "Requirement with no Specification";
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
