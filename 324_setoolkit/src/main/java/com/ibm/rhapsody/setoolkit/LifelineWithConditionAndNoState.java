/*
 * Checks the CONDITION messages of a sequence diagram against the statechart of the source
 * lifeline's classifier. check walks the messages of the diagram's logical collaboration and asks
 * classHasState whether a state on that classifier's statechart diagram has a name equal to the
 * condition text. The first miss fails the diagram, and nothing is added to FailedElements.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPMessage;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPStatechart;
import com.torlavex.rhapsody.core.IRPStatechartDiagram;
import com.torlavex.rhapsody.core.RPExternalCheck;

import java.util.Iterator;

public class LifelineWithConditionAndNoState extends RPExternalCheck
{
		
	public LifelineWithConditionAndNoState(IRPExternalCheckRegistry reg) 
	{
	    
	    connect(reg);        
	}
	
	public boolean check(IRPModelElement ElementToCheck,	IRPCollection FailedElements)
	{
		IRPSequenceDiagram sd = (IRPSequenceDiagram)ElementToCheck;
		IRPCollection col = sd.getLogicalCollaboration().getMessages();
		Iterator iterator = col.toList().iterator();
		while(iterator.hasNext())
		{
			IRPMessage msg = (IRPMessage)iterator.next();
			if(msg.getMessageType().equals("CONDITION"))
			{
				// A null classifier is passed straight through, and classHasState turns it into a
				// failure.
				IRPClassifier cls = msg.getSource().getFormalClassifier();
				if(!classHasState(cls, msg.getCondition()))
				{
					return false;
				}
			}
		}	
		// A diagram whose CONDITION messages all name a state, or that has none, passes.
		return true;
	}
		
	/**
	 * Returns true only when the classifier has a statechart and some State shown on its
	 * statechart diagram has exactly the given name. For example, condition text Idle matches a
	 * state named Idle but not idle. Only elements placed on that one diagram are examined.
	 */
	private boolean classHasState(IRPClassifier cls, String name) 
	{
		IRPStatechart stc = cls == null ? null : cls.getStatechart();
		if(stc == null)
		{
			return false;
		}
		IRPStatechartDiagram std = stc.getStatechartDiagram();
		IRPCollection col = std.getElementsInDiagram();
		Iterator iterator = col.toList().iterator();
		while(iterator.hasNext())
		{
			IRPModelElement elt = (IRPModelElement)iterator.next();
			if(elt.getMetaClass().equals("State"))
			{
				IRPState s = (IRPState)elt;
				if(s.getName().equals(name))
				{
					return true;
				}
			}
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
			return "SequenceDiagram";
	}
	public String getName() 
	{
	    return "State Invariant on Lifeline with no Matching State";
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
