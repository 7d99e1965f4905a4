/*
 * Fails a package when any element nested in it has an empty description, and adds every such
 * element to FailedElements. getNestedElements is used here, not the recursive variant that the
 * swimlane check calls.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.RPExternalCheck;

import java.util.Iterator;

public class CheckDescriptions extends RPExternalCheck
{

	public CheckDescriptions(IRPExternalCheckRegistry reg) 
	{
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
	    	IRPModelElement elt;
	    	IRPPackage pkg = (IRPPackage)ElementToCheck;
	    	IRPCollection col = pkg.getNestedElements();
	    	
	    	Boolean returnFailure = false;
	    	Iterator iterator = col.toList().iterator();
	    	while (iterator.hasNext())
	    	{
		    	elt = (IRPModelElement)iterator.next();
		    
		    	// Only an exactly empty string counts, so a description made of spaces passes.
		    	if(elt.getDescription().equals(""))
		    	{
		        	FailedElements.addItem(elt);
		        	returnFailure = true;
		        }
	    	}
	    	// The flag is set inside the loop rather than returning early, so every empty element
	    	// is collected before the result is given.
	    	if (returnFailure == true)
	    		return false;
	    	else
	    		return true;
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
			return "Package";
	}
	public String getName() 
	{
	    return "Systems Engineering";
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
