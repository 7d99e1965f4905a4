/*
 * Adapts socket actions for data correlation: values pass through unchanged, and a named property
 * read from an ISckDataContainer comes back wrapped as a non-ASCII UTF-8 DCString.
 */
package com.ibm.rational.test.lt.tn3270.execution;

import com.ibm.rational.test.lt.datacorrelation.execution.DCString;
import com.ibm.rational.test.lt.datacorrelation.execution.proto.IProtoActionAdapter;
import com.ibm.rational.test.lt.execution.socket.action.ISckDataContainer;

public class Tn3270DataAdapter implements IProtoActionAdapter {
	
	
	public String getEncValue(String value, Object kact) {
		return value;
	}

	public DCString getPropString(String propName, Object kact, boolean isMsgProp) {
		if (kact instanceof ISckDataContainer) {
			DCString str = new DCString();
			str.str = ((ISckDataContainer)kact).getPropString(propName);
			str.ascii = false;
			str.charset = "UTF-8"; 
			return str;
		}
		// Any other action type, including null, yields null.
		return null;
	}	

}
