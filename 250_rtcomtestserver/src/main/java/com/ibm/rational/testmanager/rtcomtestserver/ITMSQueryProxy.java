/*
 * Adapts the native query object to the ITMSQuery interface. Each method passes the inherited
 * native_object handle and its own arguments to the static method of the same name in
 * ITMSQueryJNI, then returns what comes back. Ints and strings are returned as is. Calls that
 * yield another native object get a long handle, which becomes null when it is 0 and otherwise a
 * new ITMSResultSetProxy, ITMSVariantArrayProxy or ITMSQueryProxy built from it. No exception is
 * caught here, so a failure reaches the caller as the IOException thrown by the native call.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

/**
 * Java proxy to the C++ TMS ITMSQuery interface
 */
public class ITMSQueryProxy extends RtcomtestserverBridgeObjectProxy implements ITMSQuery {

	// Constructor from interface's IID
	protected ITMSQueryProxy(String clsid, String iid) throws java.io.IOException {
		// Call super constructor
		super(clsid, iid);
	}

	// Constructor from interface's CLSID
	public ITMSQueryProxy(java.lang.String clsid, java.lang.String dum, java.lang.Object param3)
	throws java.io.IOException {
		// Call super constructor
		super(clsid, IID);
	}

	// Constructor from native object
	public ITMSQueryProxy(long nativeObject) {
		// Wraps an existing native handle and, unlike the other constructors, cannot throw
		// IOException; Copy uses it to turn the new query's handle into a proxy.
		super(nativeObject);
	}

	// Constructor from a COM object proxy
	public ITMSQueryProxy(java.lang.Object params) throws java.io.IOException {
		// Call super constructor
		super(params, IID);
	}

	// Constructor from a COM object proxy with an explicit IID
	protected ITMSQueryProxy(java.lang.Object params, String iid)
	throws java.io.IOException {
		// Call super constructor
		super(params, iid);
	}

	public void Insert(String bsName) throws java.io.IOException {
		ITMSQueryJNI.Insert(native_object, bsName);
	}
	
	public void Update() throws java.io.IOException {
		ITMSQueryJNI.Update(native_object);
	}
	
	public void Clear(int eClearOption) throws java.io.IOException {
		ITMSQueryJNI.Clear(native_object, eClearOption);		
	}
	
	public String getType() throws java.io.IOException {
		return ITMSQueryJNI.getType(native_object);		
	}
	
	public void setType(String pVal) throws java.io.IOException {
		ITMSQueryJNI.setType(native_object, pVal);				
	}
	
	public ITMSResultSet Execute() throws java.io.IOException {
		long nativePResult = ITMSQueryJNI.Execute(native_object);
		// A zero handle means the native call produced no result set, so null is returned instead
		// of a proxy holding 0; any other value, for example 5, becomes a new ITMSResultSetProxy
		// built from 5.
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
	}
	
	
	public void AddSORTProperty(String bsPropertyID, int eSortType, int lInsertIndex) throws java.io.IOException {
		ITMSQueryJNI.AddSORTProperty(native_object, bsPropertyID, eSortType, lInsertIndex); 
	}
	
	public void AddFILTERRow(String bsPropertyID, int eOper, Object vValue, int openParens, int closeParens, int connector, int lInsertIndex) throws java.io.IOException {
		ITMSQueryJNI.AddFILTERRow(native_object, bsPropertyID, eOper, vValue, openParens, closeParens, connector, lInsertIndex);
	}

	
	public int GetSELECTPropertyCount() throws java.io.IOException {
		// The count is read from the native query on every call rather than cached in this proxy.
		int piCount = ITMSQueryJNI.GetSELECTPropertyCount(native_object);
		return piCount;
	}

	public int GetSORTPropertyCount() throws java.io.IOException {
		int piCount = ITMSQueryJNI.GetSORTPropertyCount(native_object);
		return piCount;
	}

	public int GetFILTERRowCount() throws java.io.IOException {
		int piCount = ITMSQueryJNI.GetFILTERRowCount(native_object);
		return piCount;
	}


	public String GetSELECTPropertyAt(int iIndex) throws java.io.IOException {
		String pbsPropertyType = ITMSQueryJNI.GetSELECTPropertyAt(native_object, iIndex);
		return pbsPropertyType;		
	} 

	public String GetSORTPropertyAt(int iIndex, int[] pnSortType) throws java.io.IOException {
		// The caller supplies pnSortType, and the same array object goes to the native call, so
		// whatever is written there is what the caller reads afterwards; the property string comes
		// back as the return value.
		String pbsPropertyType = ITMSQueryJNI.GetSORTPropertyAt(native_object, iIndex, pnSortType);
		return pbsPropertyType;		

	} 

	public void GetFILTERRowAt(int iIndex, String[] bsPropertyID, int[] peOperator, Object[] pvValue,
			int[] openParens, int[] closeParens, int[] pnConnector)   throws java.io.IOException {
		// The arrays are forwarded as they are; this method adds no handling of its own, so their
		// sizes and contents are left to the caller and the native side.
		ITMSQueryJNI.GetFILTERRowAt(native_object, iIndex, bsPropertyID, peOperator, pvValue, openParens, closeParens, pnConnector);
	} 
	
	public String getUID() throws java.io.IOException{
		String pbsUID = ITMSQueryJNI.getUID(native_object);
		return pbsUID;		
	}
	
	public String getName() throws java.io.IOException{
		String pbsName = ITMSQueryJNI.getName(native_object);
		return pbsName;		
	}

	public void AddSELECTProperty(String bsPropertyID, int eContainmentType) throws java.io.IOException {
		ITMSQueryJNI.AddSELECTProperty(native_object, bsPropertyID, eContainmentType);
	}
	
	public void Rename(String bsNewName) throws java.io.IOException {
		ITMSQueryJNI.Rename(native_object, bsNewName);
	}
	
	public void RemoveSELECTPropertyAt(int iIndex) throws java.io.IOException {
		ITMSQueryJNI.RemoveSELECTPropertyAt(native_object, iIndex);
	}

	public void Load(String bsUID) throws java.io.IOException {
		ITMSQueryJNI.Load(native_object, bsUID);
	}
	
	public ITMSQuery Copy(String bsNewName) throws java.io.IOException {
		long nativePpiNewQuery = ITMSQueryJNI.Copy(native_object, bsNewName);
		// A native result of 0 makes Copy return null, while any other value is wrapped in a fresh
		// ITMSQueryProxy; this proxy keeps its own native_object and still refers to the original
		// query.
		return (nativePpiNewQuery == 0) ? null : new ITMSQueryProxy(nativePpiNewQuery);
	}
	
   	public ITMSResultSet GetTestCasesForTestInputSource(String bsUID) throws java.io.IOException {
   		long nativePResult = ITMSQueryJNI.GetTestCasesForTestInputSource(native_object, bsUID); 
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
   	}
      		
	public void AddPROJECTProperty(String sPropertyID) throws java.io.IOException {
		ITMSQueryJNI.AddPROJECTProperty(native_object, sPropertyID);		
	} 
		
	
	public ITMSResultSet GetTestCaseImplementationStatus() throws java.io.IOException {
		long nativePResult = ITMSQueryJNI.GetTestCaseImplementationStatus(native_object); 
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
	}
	
	public ITMSVariantArray GetSuspectTestCases() throws java.io.IOException {
		long nativePVariantArray  = ITMSQueryJNI.GetSuspectTestCases(native_object); 
		// Follows the same zero-to-null rule as the result-set calls, but a non-zero handle is
		// wrapped as an ITMSVariantArrayProxy.
		return (nativePVariantArray  == 0) ? null : new ITMSVariantArrayProxy(nativePVariantArray);
	}
	
	public ITMSResultSet GetTestCaseImplementationStatusForTestPlan(String bsUID) throws java.io.IOException {
		long nativePResult = ITMSQueryJNI.GetTestCaseImplementationStatusForTestPlan(native_object, bsUID); 
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
	}
	
	public ITMSResultSet GetConfiguredTestCaseInformation() throws java.io.IOException {
		long nativePResult = ITMSQueryJNI.GetConfiguredTestCaseInformation(native_object); 
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
	}
	
	public ITMSResultSet ExecuteFetchFirst(int nRecordsRequested) throws java.io.IOException {
		// nRecordsRequested is passed through unchanged; this proxy keeps no paging state, so any
		// link between this call and a later ExecuteFetchNext is held by the native query.
		long nativePResult = ITMSQueryJNI.ExecuteFetchFirst(native_object, nRecordsRequested); 
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
	}
	
	public ITMSResultSet ExecuteFetchNext(int nRecordsRequested) throws java.io.IOException {
		// As with ExecuteFetchFirst, a zero handle gives null, which callers can test to tell that
		// no result set came back.
		long nativePResult = ITMSQueryJNI.ExecuteFetchNext(native_object, nRecordsRequested); 
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
	}
	
	public ITMSResultSet GetTestCasesWithConfiguration() throws java.io.IOException {
		long nativePResult = ITMSQueryJNI.GetTestCasesWithConfiguration(native_object); 
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
	}
		
	public ITMSResultSet GetTestCaseImplementationStatusForParent(String bsUID) throws java.io.IOException {
		long nativePResult = ITMSQueryJNI.GetTestCaseImplementationStatusForParent(native_object, bsUID); 
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
	}
		
   	public ITMSResultSet GetConfiguredTestCaseParentsForTestInputSource(String bsUID) throws java.io.IOException {
		long nativePResult = ITMSQueryJNI.GetConfiguredTestCaseParentsForTestInputSource(native_object, bsUID); 
		return (nativePResult == 0) ? null : new ITMSResultSetProxy(nativePResult);
	}
      		

}
