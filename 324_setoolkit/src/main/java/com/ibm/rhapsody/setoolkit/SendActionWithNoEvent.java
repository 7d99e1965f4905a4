/*
 * Fails an EventState whose send action names no event. Every other state passes, including
 * EventStates whose send action has an event but no target. Nothing is added to FailedElements.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPSendAction;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.RPExternalCheck;

public class SendActionWithNoEvent extends RPExternalCheck
{
	public SendActionWithNoEvent(IRPExternalCheckRegistry reg) 
	{
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
			IRPState st = (IRPState)ElementToCheck;
		 	// The send action is read only for EventState. Any other state type returns true
		 	// without it.
		 	if(st.getStateType().equals("EventState"))
		 	{
		 		IRPSendAction sa = st.getSendAction();
		 		if(sa.getEvent() == null)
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
	    return "Send Action does not specify which Event to Send";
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
