/*
 * Wraps one RPTEvent as a named condition. The protected constructor limits creation to this
 * package and to subclasses. Each public constant pairs a condition name with an event made by
 * that event type's no-argument constructor, built once when the class initialises.
 */
package com.ibm.rational.test.lt.kernel.services;

public class RPTCondition {
    /**
     * Pointer to the RPTEVent
     */
    protected RPTEvent rptEvent;
    
    protected RPTCondition ( RPTEvent event )
    {
        rptEvent = event;
    }

    public RPTEvent getEvent () { return rptEvent; }

    /**
     * Each constant holds one shared event instance, so state set on the event that getEvent
     * returns is seen by every user of that constant.
     */
    public static final RPTCondition CustomCodeAlert = new RPTCondition ( new RPTCustomCodeAlertEvent() );
    public static final RPTCondition CustomVPFailure = new RPTCondition ( new RPTCustomCodeVPFailureEvent() );
    public static final RPTCondition ContentVPFailure = new RPTCondition ( new RPTErrorVPEvent() );
    public static final RPTCondition ConnectionFailure = new RPTCondition ( new RPTConnectEvent() );
    public static final RPTCondition AuthenticationFailure = new RPTCondition ( new RPTAuthenticationEvent() );
    public static final RPTCondition EndOfDatapoolReached = new RPTCondition ( new RPTDataPoolEOFEvent() );
    public static final RPTCondition ReferenceExtractionFailure = new RPTCondition ( new RPTReferenceEvent() );
    public static final RPTCondition SubstitutionFailure = new RPTCondition ( new RPTSubstitutionEvent() );
    public static final RPTCondition ServerTimeout = new RPTCondition ( new RPTServerTimeoutEvent() );
}
