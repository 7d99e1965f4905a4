/*
 * Exposes each operation of ITMSLogEventSearchCriteria as a static native method, with thisObj
 * first, followed by the interface method's own parameters in the same order. The class has no
 * fields and no instance methods, so it keeps no Java state, and whatever a call records lives on
 * the native side behind thisObj. Return types match the interface: the protocol, user-defined and
 * common At methods return String, and every other method is void. Any native method can raise
 * IOException back into Java.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Every member is static, so callers invoke methods on the class itself and pass the handle
 * explicitly. Each native method binds by its fully qualified class and method name, unless
 * registered through RegisterNatives. Renaming a method, changing its parameters or moving the
 * class therefore breaks the link. Calling any method before the JVM has linked its implementation
 * throws UnsatisfiedLinkError, which is unchecked and not covered by the declared IOException.
 */
public class ITMSLogEventSearchCriteriaJNI {
	/**
	 * thisObj is a plain long that the Java side never inspects. Nothing here checks it, so a zero
	 * or stale value goes straight to native code.
	 */
	public static native void AddEventType( long thisObj, int type ) throws IOException;
	/**
	 * The index is passed through without a range check. What happens for a negative or too-large
	 * index depends entirely on the native implementation.
	 */
	public static native void GetEventTypeAt( long thisObj, int index, int type ) throws IOException;
	public static native void GetEventTypeCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventTypeCriteria( long thisObj ) throws IOException;
	public static native void AddEventCategory( long thisObj, int cat ) throws IOException;
	public static native void GetEventCategoryAt( long thisObj, int index, int cat ) throws IOException;
	public static native void GetEventCategoryCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventCategoryCriteria( long thisObj ) throws IOException;
	public static native void AddEventVP( long thisObj, int vpid ) throws IOException;
	public static native void GetEventVPAt( long thisObj, int index, int vpid ) throws IOException;
	public static native void GetEventVPCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventVPCriteria( long thisObj ) throws IOException;
	public static native void AddEventResult( long thisObj, int res ) throws IOException;
	public static native void GetEventResultAt( long thisObj, int index, int res ) throws IOException;
	public static native void GetEventResultCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventResultCriteria( long thisObj ) throws IOException;
	public static native void AddEventFailure( long thisObj, int fail ) throws IOException;
	public static native void GetEventFailureAt( long thisObj, int index, int fail ) throws IOException;
	public static native void GetEventFailureCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventFailureCriteria( long thisObj ) throws IOException;
	/**
	 * Both String arguments reach native code as Java string references. A null is passed through
	 * as a null reference rather than rejected here.
	 */
	public static native void AddEventSpecific( long thisObj, String name, String value ) throws IOException;
	public static native void GetEventSpecificAt( long thisObj, int index, String name, String value ) throws IOException;
	public static native void GetEventSpecificCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventSpecificCriteria( long thisObj ) throws IOException;
	/**
	 * The protocol command families start here. Add takes one String, and the matching At method
	 * returns a String produced by native code for the given index.
	 */
	public static native void AddProtocolASCIICommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolASCIICommandAt( long thisObj, int index ) throws IOException;
	/**
	 * Count methods keep the interface's short parameter, so the native signature for each uses a
	 * 16-bit jshort, and both sides must agree on that type.
	 */
	public static native void GetEventProtocolASCIICount( long thisObj, short count ) throws IOException;
	public static native void ClearEventProtocolASCIICriteria( long thisObj ) throws IOException;
	public static native void AddProtocolXCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolXCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventProtocolXCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventProtocolXCriteria( long thisObj ) throws IOException;
	public static native void AddProtocolSQLCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolSQLCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventProtocolSQLCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventProtocolSQLCriteria( long thisObj ) throws IOException;
	public static native void AddProtocolHTTPCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolHTTPCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventProtocolHTTPCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventProtocolHTTPCriteria( long thisObj ) throws IOException;
	public static native void AddProtocolTUXEDOCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolTUXEDOCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventProtocolTUXEDOCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventProtocolTUXEDOCriteria( long thisObj ) throws IOException;
	public static native void AddProtocolSOCKCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolSOCKCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventProtocolSOCKCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventProtocolSOCKCriteria( long thisObj ) throws IOException;
	public static native void AddProtocolIIOPCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolIIOPCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventProtocolIIOPCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventProtocolIIOPCriteria( long thisObj ) throws IOException;
	public static native void AddProtocolDCOMCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolDCOMCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventProtocolDCOMCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventProtocolDCOMCriteria( long thisObj ) throws IOException;
	public static native void AddProtocolEJBCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolEJBCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventProtocolEJBCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventProtocolEJBCriteria( long thisObj ) throws IOException;
	/**
	 * User-defined commands use the same String-in, String-out pairing as the protocol families.
	 */
	public static native void AddUserDefinedCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetUserDefinedCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventUserDefinedCount( long thisObj, short count ) throws IOException;
	public static native void ClearEventUserDefinedCriteria( long thisObj ) throws IOException;
	/**
	 * ClearAllCriteria takes only thisObj, matching the interface method, which has no arguments.
	 */
	public static native void ClearAllCriteria( long thisObj ) throws IOException;
	/**
	 * The common-command family has the same Add, At, Count and Clear quartet as the protocol
	 * families. The native side must supply one implementation per method, four in all.
	 */
	public static native void AddProtocolCommonCommand( long thisObj, String protocolOperation ) throws IOException;
	public static native String GetProtocolCommonCommandAt( long thisObj, int index ) throws IOException;
	public static native void GetEventProtocolCommonCount( long thisObj, short count ) throws IOException;
	/**
	 * Like the other Clear methods, this one returns void, so the only way it can report failure
	 * to Java is an IOException.
	 */
	public static native void ClearEventProtocolCommonCriteria( long thisObj ) throws IOException;
}
