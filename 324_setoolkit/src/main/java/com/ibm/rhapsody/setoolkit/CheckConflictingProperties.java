/*
 * Reports a profile whose overridden property names collide with names overridden by another
 * profile of the same project. For each of this profile's names, check scans every other project
 * profile and stops at the first equal name, writing a message to the output window. A profile
 * that overrides nothing also fails, through the count test at the end.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPExternalCheck;

import java.util.Iterator;

public class CheckConflictingProperties extends RPExternalCheck
{
	/**
	 * Application handle kept from the constructor so that check can write to the output window.
	 */
	IRPApplication rpApp;
	public CheckConflictingProperties(IRPExternalCheckRegistry reg, IRPApplication app) 
	{
	    
		rpApp = app;
		connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
		 IRPProfile p = (IRPProfile)ElementToCheck;
		 IRPCollection col = p.getOverriddenProperties(0);
		 IRPProject prj = p.getProject();
			
		 // Each overridden property name of this profile is compared by exact string equality
		 // against the overridden names of the project's other profiles.
		 Iterator iter = p.getOverriddenProperties(0).toList().iterator();	
			while(iter.hasNext())
			{
				String propName = (String)iter.next();
				IRPCollection profiles = prj.getProfiles();
				Iterator iter2 = profiles.toList().iterator();
				while(iter2.hasNext())
				{
					IRPProfile p2 = (IRPProfile)iter2.next();
					// Comparing GUIDs skips the profile itself, so its own names never count as a
					// conflict.
					if(p2.getGUID().equals(p.getGUID()))
						continue;
					Iterator iter3 = p2.getOverriddenProperties(0).toList().iterator();
					while(iter3.hasNext())
					{
						String otherName = (String)iter3.next();
						if(propName.equals(otherName))
						{
							rpApp.writeToOutputWindow("Conflicting Property: ", "");
							return false;
						}
					}
				}
			}

		 	
		 	
	    	// This point is reached only with no collision. An empty override list has count 0, so
	    	// the loops never ran and the profile fails here.
	    	if(col.getCount() == 0)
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
			return "Profile";
	}
	public String getName() 
	{
	    return "Conflicting Properties in Profile";
	}
	public String getSeverity() 
	{
	    return "Warning";
	}
	public boolean getShouldCallFromCG()
	{
			return true;
	}
}
