/*
 * Fails a use case that has no describing diagrams. Unlike most checks here, getCompleteness
 * reports true. It adds nothing to FailedElements, so the false return is the only sign of
 * failure.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPUseCase;
import com.torlavex.rhapsody.core.RPExternalCheck;

public class CheckReferencedSDS extends RPExternalCheck
{

	public CheckReferencedSDS(IRPExternalCheckRegistry reg) 
	{
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
			IRPUseCase uc = (IRPUseCase)ElementToCheck;
		 	IRPCollection sds = uc.getDescribingDiagrams();

	    	// Any describing diagram counts, whatever its kind, and a single one is enough to
	    	// pass.
	    	if(sds.getCount() == 0)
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
		return true;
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
	    return "Use Case with no Referenced Sequence Diagrams";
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
