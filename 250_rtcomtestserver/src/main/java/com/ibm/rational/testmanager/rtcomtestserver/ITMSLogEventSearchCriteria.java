/*
 * Declares the contract for a set of log-event search criteria, grouped into families that each
 * follow one four-call pattern: Add a value, read one by index, get a count, and Clear. Five
 * families (type, category, VP, result, failure) take int values. The event-specific family takes
 * name and value strings. Eleven more families take command strings: nine protocols, plus
 * user-defined and common. Every method declares IOException, so each call site must catch or
 * propagate it.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSLogEventSearchCriteria
{
	/**
	 * CLSID and IID are compile-time String constants in GUID layout, so the compiler copies their
	 * values into any class that reads them, and changing either one requires recompiling those
	 * callers.
	 */
	public static final String CLSID = "8025BBFC-93C3-4D0C-98A7-8659C0DE3F10";
	public static final String IID = "95A8A92B-4DD9-11D4-9D78-00B0D02048F5";
	/**
	 * Unlike the two strings, this raw Class field is not a compile-time constant, so reading it
	 * initializes the interface and resolves RtcomtestserverBridgeObjectProxy at run time.
	 */
	public static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
	/**
	 * Each int-valued family has the same shape: Add takes the value, the At method takes an index
	 * plus an int, the Count method takes a short, and all four return void.
	 */
	public void AddEventType( int type ) throws IOException;
	public void GetEventTypeAt( int index, int type ) throws IOException;
	public void GetEventTypeCount( short count ) throws IOException;
	public void ClearEventTypeCriteria( ) throws IOException;
	public void AddEventCategory( int cat ) throws IOException;
	public void GetEventCategoryAt( int index, int cat ) throws IOException;
	public void GetEventCategoryCount( short count ) throws IOException;
	public void ClearEventCategoryCriteria( ) throws IOException;
	public void AddEventVP( int vpid ) throws IOException;
	public void GetEventVPAt( int index, int vpid ) throws IOException;
	public void GetEventVPCount( short count ) throws IOException;
	public void ClearEventVPCriteria( ) throws IOException;
	public void AddEventResult( int res ) throws IOException;
	public void GetEventResultAt( int index, int res ) throws IOException;
	public void GetEventResultCount( short count ) throws IOException;
	public void ClearEventResultCriteria( ) throws IOException;
	public void AddEventFailure( int fail ) throws IOException;
	public void GetEventFailureAt( int index, int fail ) throws IOException;
	public void GetEventFailureCount( short count ) throws IOException;
	public void ClearEventFailureCriteria( ) throws IOException;
	/**
	 * The event-specific family carries two strings per entry, name and value, and its At method
	 * also takes both as arguments and returns void.
	 */
	public void AddEventSpecific( String name, String value ) throws IOException;
	public void GetEventSpecificAt( int index, String name, String value ) throws IOException;
	public void GetEventSpecificCount( short count ) throws IOException;
	public void ClearEventSpecificCriteria( ) throws IOException;
	/**
	 * In the protocol families, the At method returns a String for the given index, while Count
	 * still takes a short and returns void. The Count and Clear names carry an Event prefix that
	 * Add and At lack, so a search by one name pattern misses members of the same family.
	 */
	public void AddProtocolASCIICommand( String protocolOperation ) throws IOException;
	public String GetProtocolASCIICommandAt( int index ) throws IOException;
	public void GetEventProtocolASCIICount( short count ) throws IOException;
	public void ClearEventProtocolASCIICriteria( ) throws IOException;
	public void AddProtocolXCommand( String protocolOperation ) throws IOException;
	public String GetProtocolXCommandAt( int index ) throws IOException;
	public void GetEventProtocolXCount( short count ) throws IOException;
	public void ClearEventProtocolXCriteria( ) throws IOException;
	public void AddProtocolSQLCommand( String protocolOperation ) throws IOException;
	public String GetProtocolSQLCommandAt( int index ) throws IOException;
	public void GetEventProtocolSQLCount( short count ) throws IOException;
	public void ClearEventProtocolSQLCriteria( ) throws IOException;
	public void AddProtocolHTTPCommand( String protocolOperation ) throws IOException;
	public String GetProtocolHTTPCommandAt( int index ) throws IOException;
	public void GetEventProtocolHTTPCount( short count ) throws IOException;
	public void ClearEventProtocolHTTPCriteria( ) throws IOException;
	public void AddProtocolTUXEDOCommand( String protocolOperation ) throws IOException;
	public String GetProtocolTUXEDOCommandAt( int index ) throws IOException;
	public void GetEventProtocolTUXEDOCount( short count ) throws IOException;
	public void ClearEventProtocolTUXEDOCriteria( ) throws IOException;
	public void AddProtocolSOCKCommand( String protocolOperation ) throws IOException;
	public String GetProtocolSOCKCommandAt( int index ) throws IOException;
	public void GetEventProtocolSOCKCount( short count ) throws IOException;
	public void ClearEventProtocolSOCKCriteria( ) throws IOException;
	public void AddProtocolIIOPCommand( String protocolOperation ) throws IOException;
	public String GetProtocolIIOPCommandAt( int index ) throws IOException;
	public void GetEventProtocolIIOPCount( short count ) throws IOException;
	public void ClearEventProtocolIIOPCriteria( ) throws IOException;
	public void AddProtocolDCOMCommand( String protocolOperation ) throws IOException;
	public String GetProtocolDCOMCommandAt( int index ) throws IOException;
	public void GetEventProtocolDCOMCount( short count ) throws IOException;
	public void ClearEventProtocolDCOMCriteria( ) throws IOException;
	public void AddProtocolEJBCommand( String protocolOperation ) throws IOException;
	public String GetProtocolEJBCommandAt( int index ) throws IOException;
	public void GetEventProtocolEJBCount( short count ) throws IOException;
	public void ClearEventProtocolEJBCriteria( ) throws IOException;
	/**
	 * User-defined commands follow the protocol shape exactly: a String goes in on Add, and a
	 * String comes out on At.
	 */
	public void AddUserDefinedCommand( String protocolOperation ) throws IOException;
	public String GetUserDefinedCommandAt( int index ) throws IOException;
	public void GetEventUserDefinedCount( short count ) throws IOException;
	public void ClearEventUserDefinedCriteria( ) throws IOException;
	/**
	 * ClearAllCriteria sits between the user-defined and common families. Its position has no
	 * effect on callers, since interface methods resolve by name and signature.
	 */
	public void ClearAllCriteria( ) throws IOException;
	/**
	 * The common-command family has the same four-method shape as the protocol families.
	 */
	public void AddProtocolCommonCommand( String protocolOperation ) throws IOException;
	public String GetProtocolCommonCommandAt( int index ) throws IOException;
	public void GetEventProtocolCommonCount( short count ) throws IOException;
	public void ClearEventProtocolCommonCriteria( ) throws IOException;
}
