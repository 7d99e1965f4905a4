/*
 * Wraps one statechart state for Java, forwarding every operation to a native method together with
 * the inherited m_COMInterface handle. Builders add sub-states, connectors, transitions and a
 * nested statechart. Getters return related elements, collections or action strings, and
 * predicates return ints rather than booleans. Setters change actions, type, swimlane, activity
 * reference and inheritance. Element arguments are unwrapped to their handle with null sent as 0,
 * and Java holds no state beyond that inherited handle.
 */
package com.torlavex.rhapsody.core;

/**
 * Class RPState 
 * 
 *  Represents a state in a statechart diagram.
 */
public class RPState extends RPStateVertex implements IRPState
{
  public RPState( int comObj ) 
  { 
	  // The handle is passed up unchecked; its validity rests with whoever constructs the wrapper.
	  super( comObj );
 	 }


	public IRPState addActivityFinal(  ) 
	{
		// The result is typed as IRPState, not as a separate final-state type.
		return addActivityFinalNative( m_COMInterface );
	}
	protected native IRPState addActivityFinalNative( int comInterface );

	public IRPConnector addConnector( String bszConnectorName ) 
	{
		// The connector name is forwarded as given; Java does not check for duplicates.
		return addConnectorNative( bszConnectorName, m_COMInterface );
	}
	protected native IRPConnector addConnectorNative( String bszConnectorName, int comInterface );

	public IRPTransition addInternalTransition( IRPInterfaceItem pTrigger ) 
	{
		// pTrigger must be an RPInterfaceItem or null, which is sent as 0. Any other
		// IRPInterfaceItem implementation throws ClassCastException.
		return addInternalTransitionNative( pTrigger == null ? 0 : ((RPInterfaceItem)pTrigger).m_COMInterface, m_COMInterface );
	}
	protected native IRPTransition addInternalTransitionNative( int pTriggerInterface, int comInterface );

	public IRPState addState( String name ) 
	{
		return addStateNative( name, m_COMInterface );
	}
	protected native IRPState addStateNative( String name, int comInterface );

	public IRPTransition addStaticReaction( IRPInterfaceItem pTrigger ) 
	{
		// Unwraps pTrigger exactly as addInternalTransition does but calls a distinct native
		// method.
		return addStaticReactionNative( pTrigger == null ? 0 : ((RPInterfaceItem)pTrigger).m_COMInterface, m_COMInterface );
	}
	protected native IRPTransition addStaticReactionNative( int pTriggerInterface, int comInterface );

	public IRPState addTerminationState(  ) 
	{
		return addTerminationStateNative( m_COMInterface );
	}
	protected native IRPState addTerminationStateNative( int comInterface );

	public IRPTransition createDefaultTransition( IRPState pTarget ) 
	{
		// pTarget is cast to RPState, so only RPState instances, or null sent as 0, are accepted
		// as the target.
		return createDefaultTransitionNative( pTarget == null ? 0 : ((RPState)pTarget).m_COMInterface, m_COMInterface );
	}
	protected native IRPTransition createDefaultTransitionNative( int pTargetInterface, int comInterface );

	public IRPStatechart createNestedStatechart(  ) 
	{
		// This creates the nested statechart; getNestedStatechart only reads it, through its own
		// native call.
		return createNestedStatechartNative( m_COMInterface );
	}
	protected native IRPStatechart createNestedStatechartNative( int comInterface );

	public void deleteConnector( IRPConnector pConnector ) 
	{
	    // pConnector must be an RPConnector. The wrapper keeps its old handle in Java after the
	    // delete.
	    deleteConnectorNative( pConnector == null ? 0 : ((RPConnector)pConnector).m_COMInterface, m_COMInterface );
	}
	protected native void deleteConnectorNative( int pConnectorInterface, int comInterface );

	public void deleteInternalTransition( IRPTransition pTransition ) 
	{
	    // pTransition must be an RPTransition or null; the caller's wrapper is not cleared
	    // afterwards.
	    deleteInternalTransitionNative( pTransition == null ? 0 : ((RPTransition)pTransition).m_COMInterface, m_COMInterface );
	}
	protected native void deleteInternalTransitionNative( int pTransitionInterface, int comInterface );

	public void deleteStaticReaction( IRPTransition pTransition ) 
	{
	    // Takes the same RPTransition unwrap as deleteInternalTransition but targets static
	    // reactions.
	    deleteStaticReactionNative( pTransition == null ? 0 : ((RPTransition)pTransition).m_COMInterface, m_COMInterface );
	}
	protected native void deleteStaticReactionNative( int pTransitionInterface, int comInterface );

	public IRPTransition getDefaultTransition(  ) 
	{
		return getDefaultTransitionNative( m_COMInterface );
	}
	protected native IRPTransition getDefaultTransitionNative( int comInterface );

	public String getEntryAction(  ) 
	{
	   // Returns the action as a String; getTheEntryAction returns an IRPAction through a separate
	   // native call.
	   return getEntryActionNative(  m_COMInterface );
	}
    	protected native String getEntryActionNative( int comInterface );

	public String getExitAction(  ) 
	{
	   // The String counterpart of getTheExitAction.
	   return getExitActionNative(  m_COMInterface );
	}
    	protected native String getExitActionNative( int comInterface );

	public String getFullNameInStatechart(  ) 
	{
	   return getFullNameInStatechartNative(  m_COMInterface );
	}
    	protected native String getFullNameInStatechartNative( int comInterface );

	public IRPState getInheritsFrom(  ) 
	{
		return getInheritsFromNative( m_COMInterface );
	}
	protected native IRPState getInheritsFromNative( int comInterface );

	public IRPCollection getInternalTransitions(  ) 
	{
		return getInternalTransitionsNative( m_COMInterface );
	}
	protected native IRPCollection getInternalTransitionsNative( int comInterface );

	public int getIsOverridden(  ) 
	{
	    // The int comes back as produced natively and is not normalised to a boolean.
	    return getIsOverriddenNative( m_COMInterface );
	}
    protected native int getIsOverriddenNative( int comInterface );

	public int getIsReferenceActivity(  ) 
	{
	    return getIsReferenceActivityNative( m_COMInterface );
	}
    protected native int getIsReferenceActivityNative( int comInterface );

	public IRPStatechart getItsStatechart(  ) 
	{
		return getItsStatechartNative( m_COMInterface );
	}
	protected native IRPStatechart getItsStatechartNative( int comInterface );

	public IRPSwimlane getItsSwimlane(  ) 
	{
		return getItsSwimlaneNative( m_COMInterface );
	}
	protected native IRPSwimlane getItsSwimlaneNative( int comInterface );

	public IRPCollection getLogicalStates(  ) 
	{
		return getLogicalStatesNative( m_COMInterface );
	}
	protected native IRPCollection getLogicalStatesNative( int comInterface );

	public IRPStatechart getNestedStatechart(  ) 
	{
		return getNestedStatechartNative( m_COMInterface );
	}
	protected native IRPStatechart getNestedStatechartNative( int comInterface );

	public IRPModelElement getReferenceToActivity(  ) 
	{
		return getReferenceToActivityNative( m_COMInterface );
	}
	protected native IRPModelElement getReferenceToActivityNative( int comInterface );

	public IRPSendAction getSendAction(  ) 
	{
		return getSendActionNative( m_COMInterface );
	}
	protected native IRPSendAction getSendActionNative( int comInterface );

	public String getStateType(  ) 
	{
	   return getStateTypeNative(  m_COMInterface );
	}
    	protected native String getStateTypeNative( int comInterface );

	public IRPCollection getStaticReactions(  ) 
	{
		return getStaticReactionsNative( m_COMInterface );
	}
	protected native IRPCollection getStaticReactionsNative( int comInterface );

	public IRPCollection getSubStateVertices(  ) 
	{
		return getSubStateVerticesNative( m_COMInterface );
	}
	protected native IRPCollection getSubStateVerticesNative( int comInterface );

	public IRPCollection getSubStates(  ) 
	{
		return getSubStatesNative( m_COMInterface );
	}
	protected native IRPCollection getSubStatesNative( int comInterface );

	public IRPAction getTheEntryAction(  ) 
	{
		return getTheEntryActionNative( m_COMInterface );
	}
	protected native IRPAction getTheEntryActionNative( int comInterface );

	public IRPAction getTheExitAction(  ) 
	{
		return getTheExitActionNative( m_COMInterface );
	}
	protected native IRPAction getTheExitActionNative( int comInterface );

	public int isAnd(  ) 
	{
	    // This and the following is* predicates return native ints, not Java booleans.
	    return isAndNative( m_COMInterface );
	}
    protected native int isAndNative( int comInterface );

	public int isCompound(  ) 
	{
	    return isCompoundNative( m_COMInterface );
	}
    protected native int isCompoundNative( int comInterface );

	public int isLeaf(  ) 
	{
	    return isLeafNative( m_COMInterface );
	}
    protected native int isLeafNative( int comInterface );

	public int isRoot(  ) 
	{
	    return isRootNative( m_COMInterface );
	}
    protected native int isRootNative( int comInterface );

	public int isSendActionState(  ) 
	{
	    return isSendActionStateNative( m_COMInterface );
	}
    protected native int isSendActionStateNative( int comInterface );

	public void overrideInheritance(  ) 
	{
	    // unoverrideInheritance has its own native entry; Java tracks no override state between
	    // the two.
	    overrideInheritanceNative( m_COMInterface );
	}
	protected native void overrideInheritanceNative( int comInterface );

	public IRPState resetEntryActionInheritance(  ) 
	{
		// Returns an IRPState from the native method rather than void.
		return resetEntryActionInheritanceNative( m_COMInterface );
	}
	protected native IRPState resetEntryActionInheritanceNative( int comInterface );

	public IRPState resetExitActionInheritance(  ) 
	{
		return resetExitActionInheritanceNative( m_COMInterface );
	}
	protected native IRPState resetExitActionInheritanceNative( int comInterface );

	public void setEntryAction( String newAction ) 
	{
 	   // The action text is forwarded unparsed; Java does not validate it.
 	   setEntryActionNative( newAction, m_COMInterface );
	}
  	protected native void setEntryActionNative( String newAction, int comInterface );

	public void setExitAction( String newAction ) 
	{
 	   setExitActionNative( newAction, m_COMInterface );
	}
  	protected native void setExitActionNative( String newAction, int comInterface );

	public void setInternalTransition( String bszEvent, String bszGuard, String bszAction ) 
	{
	    // Event, guard and action are positional strings, so passing them in the wrong order is
	    // not caught in Java.
	    setInternalTransitionNative( bszEvent, bszGuard, bszAction, m_COMInterface );
	}
	protected native void setInternalTransitionNative( String bszEvent, String bszGuard, String bszAction, int comInterface );

	public void setItsSwimlane( IRPSwimlane pSwimlane ) 
	{
	    // pSwimlane must be an RPSwimlane, or null sent as 0.
	    setItsSwimlaneNative( pSwimlane == null ? 0 : ((RPSwimlane)pSwimlane).m_COMInterface, m_COMInterface );
	}
	protected native void setItsSwimlaneNative( int pSwimlaneInterface, int comInterface );

	public void setReferenceToActivity( IRPModelElement pRef ) 
	{
	    // pRef may be any RPModelElement subclass; other IRPModelElement implementations fail the
	    // cast.
	    setReferenceToActivityNative( pRef == null ? 0 : ((RPModelElement)pRef).m_COMInterface, m_COMInterface );
	}
	protected native void setReferenceToActivityNative( int pRefInterface, int comInterface );

	public void setStateType( String bszType ) 
	{
 	   // The type is a free string with no check in Java against accepted values.
 	   setStateTypeNative( bszType, m_COMInterface );
	}
  	protected native void setStateTypeNative( String bszType, int comInterface );

	public void setStaticReaction( String trigger, String guard, String action ) 
	{
	    // Takes trigger, guard and action in the same positional order as setInternalTransition.
	    setStaticReactionNative( trigger, guard, action, m_COMInterface );
	}
	protected native void setStaticReactionNative( String trigger, String guard, String action, int comInterface );

	public void unoverrideInheritance(  ) 
	{
	    unoverrideInheritanceNative( m_COMInterface );
	}
	protected native void unoverrideInheritanceNative( int comInterface );

}
