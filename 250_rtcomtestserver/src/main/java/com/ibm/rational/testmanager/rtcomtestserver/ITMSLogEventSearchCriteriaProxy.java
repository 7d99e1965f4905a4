/*
 * Acts as the Java-side proxy for a log event search criteria object that is held natively. Every
 * method takes the native_object handle inherited from RtcomtestserverBridgeObjectProxy and passes
 * its arguments unchanged to the static method of the same name in ITMSLogEventSearchCriteriaJNI,
 * so all criteria state lives on the native side. Methods come in groups of Add, Get...At,
 * Get...Count and Clear. The groups cover numeric event kinds, name/value specifics and
 * per-protocol string commands. An IOException from a native call reaches the caller as is.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Implements ITMSLogEventSearchCriteria purely by delegation and declares no fields of its own, so
 * two proxies built on the same handle work on the same native criteria.
 */
public class ITMSLogEventSearchCriteriaProxy extends RtcomtestserverBridgeObjectProxy implements ITMSLogEventSearchCriteria {

/**
 * Lets subclasses pass both the class identifier and their own interface identifier to the
 * superclass, whereas the public constructors fix the interface identifier.
 */
protected ITMSLogEventSearchCriteriaProxy(String clsid, String iid) throws IOException {
	super(clsid, iid);
}

/**
 * The second and third arguments are never read; only clsid reaches the superclass, paired with a
 * fixed interface identifier string, which separates this constructor from the protected
 * two-String one that takes the iid from the caller.
 */
public ITMSLogEventSearchCriteriaProxy(String clsid, String dumb1, Object dumb2) throws IOException {
	super(clsid, "95A8A92B-4DD9-11D4-9D78-00B0D02048F5");
}

/**
 * Takes a native handle that was already obtained and hands it to the superclass as is; unlike the
 * other constructors it declares no IOException.
 */
public ITMSLogEventSearchCriteriaProxy(long native_object) {
	super(native_object);
}

/**
 * Adapts an existing COM proxy object, asking the superclass to bind it under the same fixed
 * interface identifier string used by the three-argument constructor.
 */
public ITMSLogEventSearchCriteriaProxy(Object com_proxy_object) throws IOException {
	super(com_proxy_object, "95A8A92B-4DD9-11D4-9D78-00B0D02048F5");
}

/**
 * Protected counterpart of the previous constructor, for subclasses that bind the COM proxy object
 * under an interface identifier of their own choosing.
 */
protected ITMSLogEventSearchCriteriaProxy(Object com_proxy_object, String iid) throws IOException {
	super(com_proxy_object, iid);
}


/**
 * Appends one event type value to the native criteria; no range check is made in Java, so the int
 * goes to the native call exactly as given.
 */
public void AddEventType(int typeCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddEventType(native_object, typeCriteria);

}



/**
 * Passes the position and the int argument straight through; the index is not bounds-checked in
 * Java, so what an out-of-range index does depends wholly on the native call.
 */
public void GetEventTypeAt(int iIndex, int pTypeCriteria) 
throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventTypeAt(native_object, iIndex, pTypeCriteria);

}


/**
 * Takes the count parameter as a short, as every Get...Count method in this class does, while
 * every Get...At index is an int.
 */
public void GetEventTypeCount(short pnTypeCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventTypeCount(native_object, pnTypeCount);

}


/**
 * Each Clear method, this one included, sends only the handle, so what is removed is decided
 * entirely by the named native call.
 */
public void ClearEventTypeCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventTypeCriteria(native_object);

}


/**
 * Category criteria follow the same Add, Get...At, Get...Count and Clear pattern as the event type
 * group, each a one-line forward to the native method of the same name.
 */
public void AddEventCategory(int categoryCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddEventCategory(native_object, categoryCriteria);

}


public void GetEventCategoryAt(int iIndex, int pCategoryCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventCategoryAt(native_object, iIndex, pCategoryCriteria);

}


public void GetEventCategoryCount(short pnCategoryCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventCategoryCount(native_object, pnCategoryCount);

}


public void ClearEventCategoryCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventCategoryCriteria(native_object);

}


/**
 * The verification point group repeats that four-method pattern with int values and a short count.
 */
public void AddEventVP(int vPCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddEventVP(native_object, vPCriteria);

}


public void GetEventVPAt(int iIndex, int pVPCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventVPAt(native_object, iIndex, pVPCriteria);

}


public void GetEventVPCount(short pnVPCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventVPCount(native_object, pnVPCount);

}


public void ClearEventVPCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventVPCriteria(native_object);

}


/**
 * Result criteria use the identical shape; only the method names and parameter names differ from
 * the groups above.
 */
public void AddEventResult(int resultCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddEventResult(native_object, resultCriteria);

}


public void GetEventResultAt(int iIndex, int pResultCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventResultAt(native_object, iIndex, pResultCriteria);

}


public void GetEventResultCount(short pnResultCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventResultCount(native_object, pnResultCount);

}


public void ClearEventResultCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventResultCriteria(native_object);

}


/**
 * Failure criteria close the numeric groups and share their int-value, int-index, short-count
 * signatures.
 */
public void AddEventFailure(int failureCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddEventFailure(native_object, failureCriteria);

}


public void GetEventFailureAt(int iIndex, int pFailureCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventFailureAt(native_object, iIndex, pFailureCriteria);

}


public void GetEventFailureCount(short pnFailureCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventFailureCount(native_object, pnFailureCount);

}


public void ClearEventFailureCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventFailureCriteria(native_object);

}


/**
 * Specific criteria carry two strings per entry, a name and a value, and both are sent in one
 * native call so the pair is added together.
 */
public void AddEventSpecific(String bsSpecificNameCriteria, String bsSpecificValueCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddEventSpecific(native_object, bsSpecificNameCriteria, bsSpecificValueCriteria);

}


/**
 * Forwards the index together with both strings of the pair in a single call, keeping name and
 * value at the same position.
 */
public void GetEventSpecificAt(int iIndex, String pbsSpecificNameCriteria, String pbsSpecificValueCriteria) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventSpecificAt(native_object, iIndex, pbsSpecificNameCriteria, pbsSpecificValueCriteria);

}


public void GetEventSpecificCount(short pnSpecificCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventSpecificCount(native_object, pnSpecificCount);

}


public void ClearEventSpecificCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventSpecificCriteria(native_object);

}


/**
 * Protocol command groups take one String per entry, and unlike the numeric groups their Get...At
 * methods return the native result as a String.
 */
public void AddProtocolASCIICommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolASCIICommand(native_object, bsCommand);

}


/**
 * Returns whatever string the native call yields with no null check in Java, so a null from the
 * native side reaches the caller unchanged.
 */
public String GetProtocolASCIICommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolASCIICommandAt(native_object, iIndex);
	return pbsCommand;
}


/**
 * Only the count and clear names insert Event before the group name, as in
 * GetEventProtocolASCIICount; the JNI names mirror this exactly, so renaming a method here means
 * renaming it in ITMSLogEventSearchCriteriaJNI too.
 */
public void GetEventProtocolASCIICount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolASCIICount(native_object, pnProtocolCount);

}


public void ClearEventProtocolASCIICriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolASCIICriteria(native_object);

}


/**
 * The X command group matches the ASCII group line for line.
 */
public void AddProtocolXCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolXCommand(native_object, bsCommand);

}


public String GetProtocolXCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolXCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventProtocolXCount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolXCount(native_object, pnProtocolCount);

}


public void ClearEventProtocolXCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolXCriteria(native_object);

}


/**
 * The SQL, HTTP, TUXEDO, SOCK, IIOP, DCOM and EJB groups that follow repeat the ASCII group,
 * differing only in the protocol part of each method name.
 */
public void AddProtocolSQLCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolSQLCommand(native_object, bsCommand);

}


public String GetProtocolSQLCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolSQLCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventProtocolSQLCount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolSQLCount(native_object, pnProtocolCount);

}


public void ClearEventProtocolSQLCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolSQLCriteria(native_object);

}


public void AddProtocolHTTPCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolHTTPCommand(native_object, bsCommand);

}


public String GetProtocolHTTPCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolHTTPCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventProtocolHTTPCount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolHTTPCount(native_object, pnProtocolCount);

}


public void ClearEventProtocolHTTPCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolHTTPCriteria(native_object);

}


public void AddProtocolTUXEDOCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolTUXEDOCommand(native_object, bsCommand);

}


public String GetProtocolTUXEDOCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolTUXEDOCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventProtocolTUXEDOCount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolTUXEDOCount(native_object, pnProtocolCount);

}


public void ClearEventProtocolTUXEDOCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolTUXEDOCriteria(native_object);

}


public void AddProtocolSOCKCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolSOCKCommand(native_object, bsCommand);

}


public String GetProtocolSOCKCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolSOCKCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventProtocolSOCKCount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolSOCKCount(native_object, pnProtocolCount);

}


public void ClearEventProtocolSOCKCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolSOCKCriteria(native_object);

}


public void AddProtocolIIOPCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolIIOPCommand(native_object, bsCommand);

}


public String GetProtocolIIOPCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolIIOPCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventProtocolIIOPCount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolIIOPCount(native_object, pnProtocolCount);

}


public void ClearEventProtocolIIOPCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolIIOPCriteria(native_object);

}


public void AddProtocolDCOMCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolDCOMCommand(native_object, bsCommand);

}


public String GetProtocolDCOMCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolDCOMCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventProtocolDCOMCount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolDCOMCount(native_object, pnProtocolCount);

}


public void ClearEventProtocolDCOMCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolDCOMCriteria(native_object);

}


public void AddProtocolEJBCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolEJBCommand(native_object, bsCommand);

}


public String GetProtocolEJBCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolEJBCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventProtocolEJBCount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolEJBCount(native_object, pnProtocolCount);

}


public void ClearEventProtocolEJBCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolEJBCriteria(native_object);

}


/**
 * User-defined commands keep the four-method shape, but their count and clear methods say
 * UserDefined instead of Protocol, with the count parameter named pnUserDefinedCount.
 */
public void AddUserDefinedCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddUserDefinedCommand(native_object, bsCommand);

}


public String GetUserDefinedCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetUserDefinedCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventUserDefinedCount(short pnUserDefinedCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventUserDefinedCount(native_object, pnUserDefinedCount);

}


public void ClearEventUserDefinedCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventUserDefinedCriteria(native_object);

}


/**
 * Sends only the handle; since the Java side holds no per-group state, nothing here needs
 * resetting alongside the native call.
 */
public void ClearAllCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearAllCriteria(native_object);

}


/**
 * Common protocol commands come after ClearAllCriteria in the class but follow the same
 * protocol-group pattern as ASCII and the rest.
 */
public void AddProtocolCommonCommand(String bsCommand) throws IOException {
	ITMSLogEventSearchCriteriaJNI.AddProtocolCommonCommand(native_object, bsCommand);

}


public String GetProtocolCommonCommandAt(int iIndex) throws IOException {
	String pbsCommand = ITMSLogEventSearchCriteriaJNI.GetProtocolCommonCommandAt(native_object, iIndex);
	return pbsCommand;
}


public void GetEventProtocolCommonCount(short pnProtocolCount) throws IOException {
	ITMSLogEventSearchCriteriaJNI.GetEventProtocolCommonCount(native_object, pnProtocolCount);

}


/**
 * Like every method in this class it returns nothing of its own and lets any IOException from the
 * native call propagate.
 */
public void ClearEventProtocolCommonCriteria() throws IOException {
	ITMSLogEventSearchCriteriaJNI.ClearEventProtocolCommonCriteria(native_object);

}

}
