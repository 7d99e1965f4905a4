/*
 * Fails an EventState whose send action has no target. The event is not examined here, so a send
 * action with a target but no event passes this check. The result is given only by the return
 * value.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPSendAction;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.RPExternalCheck;

public class SendActionWithNoTarget extends RPExternalCheck
{

	public SendActionWithNoTarget(IRPExternalCheckRegistry reg) 
	{
	    
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
		 	IRPState st = (IRPState)ElementToCheck;
		 	if(st.getStateType().equals("EventState"))
		 	{
		 		IRPSendAction sa = st.getSendAction();
		 		// A missing target fails here, whereas SendActionSendingEventNotInInterface
		 		// returns true in the same case.
		 		if(sa.getTarget() == null)
		 		{
			 		return false;
		 		}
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
			return "State";
	}
	public String getName() 
	{
	    return "Send Action with No Target";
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
