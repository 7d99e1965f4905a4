/*
 * Fails an interface class whose interface items include anything other than event receptions, and
 * lists each offending item in FailedElements. The loop scans every item before deciding, so all
 * offenders are collected. An interface with no items passes, because allEvents stays true.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RPExternalCheck;

import java.util.Iterator;

public class CheckHarmonyInterfaces extends RPExternalCheck
{

	public CheckHarmonyInterfaces(IRPExternalCheckRegistry reg) 
	{
	    
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
			IRPClass cls = (IRPClass)ElementToCheck;
		 	IRPCollection col = cls.getInterfaceItems();
		 	/* every interface item must be an event reception */
		 	
		 	boolean allEvents = true;
		 	Iterator iterator = col.toList().iterator();	
		 	while(iterator.hasNext())
		 	{
		 		IRPModelElement e = (IRPModelElement)iterator.next();
		 		// The metaclass string is compared exactly: an item of metaclass Operation fails,
		 		// while EventReception passes.
		 		if(!e.getMetaClass().equals("EventReception"))
		 		{
		 			FailedElements.addItem(e);
		 			allEvents = false;
		 		}
		 	}
		 	
		 	if(allEvents)
	    		return true;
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
			return "Interface";
	}
	public String getName() 
	{
	    return "Synchronous Method in Harmony Interface";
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
