package com.ibm.rational.wvcm.stp.cc;

/** Attributes of a ClearCase event.
 * 
 */
public interface CcEventInfo {
	
    /** Get the entity identified by the event.
     */
	CcLocation getEnt();
	
    /** Get the element identified by the event.
     */
	CcLocation getElem();
	
    /** Get the auxiliary entity identified by the event.
     */
	CcLocation getAuxEnt();
	
    /** Get the time of the event.
     */
	String getTime();
	
    /** Get the login name of the user who was responsible for the event.
     */
	String getLoginName();
	
    /** Get the full name of the user responsible for the event.
     */
	String getFullName();
	
    /** Get the name of the host that originated the event.
     */
	String getHostName();
	
    /** Get the user's group.
     */
	String getGroupName();
	
    /** Get the event comment.
     */
	String getComment();
	
    /** Get the event kind.
     */
	String getKind();
	
    /** Get the name of the operation.
     * 
     * @see #isEventDeliverOp
     */
	String getOp();
	
    /** Get the event state specific to a UCM deliver operation.
     */
	String getEventDeliverOpState();
	
    /** Test whether or not this event is a UCM deliver operation.
     * 
     * @see #getOp
     * @see #getEventDeliverOpState
     */
	boolean isEventDeliverOp();
	
    /** Get the names of UCM deliver operations sent as events.
     */
    public static enum UcmDeliverOps
        {
        /** event state value for deliver operations */
    	DELIVER_OP_START("deliver_start"),
        /** event state value for deliver operations */
    	DELIVER_OP_COMPLETE("deliver_complete"),
        /** event state value for deliver operations */
    	DELIVER_OP_CANCEL("deliver_cancel"),
        /** event state value for deliver operations */
    	DELIVER_OP_POSTED("deliver_posted"),
        /** event state value for deliver operations */
    	DELIVER_OP_POSTED_RESUME("deliver_posted_resume");
        
        /** construct operation name */
        private UcmDeliverOps( String subOp )
            {
        	// Each constant keeps its lowercase operation value, e.g. DELIVER_OP_POSTED_RESUME
        	// holds "deliver_posted_resume".
        	subOperation = subOp;
            }
        
    	/**
    	 * Fixed per constant. This enum does not override toString, so printing a constant gives
    	 * its name, such as DELIVER_OP_START, not this value.
    	 */
    	private final String subOperation;
        }
}
