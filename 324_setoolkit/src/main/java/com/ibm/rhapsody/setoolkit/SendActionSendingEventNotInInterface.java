/*
 * Fails an EventState whose send action targets a port, when its event signature appears in none
 * of that port's required interfaces. Every other case passes: non-EventStates, send actions with
 * no event or no target, targets other than ports, and ports with no interfaces at all. Matching
 * is done in isEventInInterface.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPSendAction;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.RPExternalCheck;

import java.util.Iterator;

public class SendActionSendingEventNotInInterface extends RPExternalCheck
{
	public SendActionSendingEventNotInInterface(IRPExternalCheckRegistry reg) 
	{
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
		{
			IRPState st = (IRPState)ElementToCheck;
		 	if(st.getStateType().equals("EventState"))
		 	{
		 		IRPSendAction sa = st.getSendAction();
		 		if(sa.getEvent() == null)
		 		{
			 		return true;
		 		}
		 		if(sa.getTarget() == null)
		 		{
			 		return true;
		 		}
		 		if(sa.getTarget().getMetaClass().equals("Port"))
		 		{
		 			IRPPort p = (IRPPort)sa.getTarget();
		 			// A port with provided interfaces but no required ones gets past this return
		 			// but has nothing to iterate, so it reaches return false below.
		 			if(p.getRequiredInterfaces().getCount() == 0 && p.getProvidedInterfaces().getCount() == 0)
		 			{
		 				return true;
		 			}
		 			Iterator iterator = p.getRequiredInterfaces().toList().iterator();
		 		 	while(iterator.hasNext())
		 		 	{
		 		 		IRPClass i = (IRPClass)iterator.next();
		 		 		// The event's signature must equal an interface item's signature exactly,
		 		 		// and a match in any one required interface is enough to pass.
		 		 		String sig = sa.getEvent().getSignature();
		 		 		if(isEventInInterface(sig, i))
		 		 			return true;
		 		 	}
		 		 	return false;							 	
		 		}
		 		return true;
		 	}    
		 	return true;
		}
		
		/**
		 * Returns true when some interface item of i has a signature equal to sig. An interface
		 * with no items yields false.
		 */
		private Boolean isEventInInterface(String sig, IRPClass i) 
		{
			Iterator iterator = i.getInterfaceItems().toList().iterator();
		 	while(iterator.hasNext())
		 	{
		 		IRPInterfaceItem it = (IRPInterfaceItem)iterator.next();
		 		if(it.getSignature().equals(sig))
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
			return "State";
		}
		public String getName() 
		{
		    return "Send Action sending an Event that is not in any REQUIRED Interface";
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
