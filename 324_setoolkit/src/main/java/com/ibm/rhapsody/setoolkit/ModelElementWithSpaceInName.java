/*
 * Fails an element of the listed metaclasses whose name contains a space. A State owned directly
 * by an activity diagram is exempt, while states owned by anything else follow the same rule as
 * other elements. Nothing is added to FailedElements.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RPExternalCheck;

public class ModelElementWithSpaceInName extends RPExternalCheck
{
		
	public ModelElementWithSpaceInName(IRPExternalCheckRegistry chk) 
	{
	    
	    connect(chk);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
	{
		String name = ElementToCheck.getName();
		if(ElementToCheck.getMetaClass().equals("State"))
		{
			if(!ElementToCheck.getOwner().getMetaClass().equals("ActivityDiagram"))
			{
				// Only the space character is tested, so My State fails while My_State or a name
				// containing a tab passes.
				if(name.contains(" "))
				{
					return false;
				}
			}
		}
		else if(name.contains(" "))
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
			return "Block,Event,Actor,Class,Part,State,Attribute";
	}
	public String getName() 
	{
	    return "Model Element Name Contains a Space and Will Not Execute";
	}
	public String getSeverity() 
	{
	    return "Error";
	}
	public boolean getShouldCallFromCG()
	{
			return true;
	}
	}
