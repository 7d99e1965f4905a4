/*
 * Passes a use case only if at least one of its dependencies carries the stereotype satisfy and
 * depends on a Requirement element. The loop stops at the first such dependency. A use case with
 * no dependencies, or only ones lacking that stereotype, fails without adding anything to
 * FailedElements.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPUseCase;
import com.torlavex.rhapsody.core.RPExternalCheck;

import java.util.Iterator;

public class UseCaseNotSatisfyingARequirement extends RPExternalCheck
{

	public UseCaseNotSatisfyingARequirement(IRPExternalCheckRegistry reg) 
	{
	    
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
			IRPUseCase uc = (IRPUseCase)ElementToCheck;
		 	IRPCollection deps = uc.getDependencies();
		 	IRPDependency dep;
		 	Iterator it = deps.toList().iterator();
		 	Boolean UseCaseIsOK = false;
		 	while(it.hasNext())
		 	{
		 		dep = (IRPDependency)it.next();
		 		IRPStereotype stereo = null;
	    		stereo = dep.getStereotype();
	    		// Dependencies with no stereotype are skipped, so getName is never called on null.
	    		if(stereo != null)
	    		{
	    			// Both tests are exact, case-sensitive string matches: a dependency
	    			// stereotyped Satisfy, or a satisfy dependency pointing to a Block, does not
	    			// count.
	    			if(stereo.getName().equals("satisfy") && dep.getDependsOn().getMetaClass().equals("Requirement"))
	    			{
	    				UseCaseIsOK = true;
	    				break;
	    			}
	    		}     			    				
		 	}
	    	if(UseCaseIsOK)
	    	{
	    		return true;
	    	}
	    	return false;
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
			return "UseCase";
	}
	public String getName() 
	{
	    return "Use Case does not satisfy any Requirement";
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
