/*
 * Flags the action states of an activity diagram that lie outside every swimlane, but only when
 * the diagram defines swimlanes. The constructor ties the check to the registry with connect,
 * check receives the diagram, and doExit releases it with disconnect. The remaining getters return
 * fixed descriptors of the check.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.RPExternalCheck;

import java.util.Iterator;

public class CheckActionsNotInSwimlane extends RPExternalCheck
{

	public CheckActionsNotInSwimlane(IRPExternalCheckRegistry reg) 
	{
	    
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
		 	Boolean failedCheck = false;
	    	IRPModelElement elt;
	    	IRPState st = null;
		 
		 	IRPFlowchart f = (IRPFlowchart)ElementToCheck;
		 	// A diagram with no swimlanes passes outright, since no action can be missing from a
		 	// lane when there are no lanes.
		 	if(f.getSwimlanes().getCount() > 0)
		 	{
		 		Iterator iterator = f.getNestedElementsRecursive().toList().iterator();
			 	while(iterator.hasNext())
			 	{
			 		elt = (IRPModelElement)iterator.next();
				    if(elt.getMetaClass().equals("State"))
				    {	
				    	st = (IRPState)elt;
				    	if(st.getStateType().equals("Action"))
				    	{
				            if(st.getItsSwimlane() == null)
				            {
				            	// The loop keeps going after a failure so that every unassigned
				            	// action is added to FailedElements, not just the first one found.
				            	failedCheck = true;
				            	FailedElements.addItem(st);
				            }
				    	}
				    }
			 	}	
		 	}
			
			
		 	if(failedCheck)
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
			return "ActivityDiagram";
	}
	public String getName() 
	{
	    return "Action Not in a Swimlane";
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
