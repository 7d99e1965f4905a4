package com.ibm.rational.test.lt.trace;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represents the base class of the user defined method messages and provides some basic function.
 */
public class UDMethodBaseMsg extends Msg {
	
	private int methodDefID;
	/**
	 * Holds parameter values in position order. Each element is a parmVal, and the setters fill
	 * only its text or only its bytes.
	 */
	private ArrayList parmVals;
	
	
	/*
	 * Inner class that represents the user defined method parameter/return values.
	 */
	class parmVal implements Serializable {
		/**
		 * This inner class is not static, so serializing it also writes its enclosing message.
		 * Utilities.isTraceMsgClass admits it because its enclosing class is a Msg.
		 */
		String sData;
		byte[] bData;
		
		parmVal(String iStr, byte[] iByteArray) {
			sData = null;
			bData = null;
			
			// Both values are copied, so later changes by the caller do not reach the stored
			// parameter.
			if (null != iStr)
				sData = new String(iStr);
			
			if (null != iByteArray) {
				bData = new byte[iByteArray.length];
				System.arraycopy(iByteArray, 0, bData, 0, iByteArray.length);
			}
		}
	}
	
	/**
	 * Message constructor.
	 */
	public UDMethodBaseMsg() {
		methodDefID = 0;
		parmVals = new ArrayList();
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 */
	public UDMethodBaseMsg(String iHostName,
						String iProgramName,
						String iProcessName) {
		super(iHostName, iProgramName, iProcessName);
		methodDefID = 0;
		parmVals = new ArrayList();
	}
	
	/**
	 * Message constructor.
	 * 
	 * @param iHostName The host name where the operation that generated the message occurred.
	 * @param iProgramName The name of the program where the operation that generated the message occurred.
	 * @param iProcessName The name of the process where the operation that generated the message occurred.
	 * @param iMethodDefID The ID of the associated user defined method.
	 */
	public UDMethodBaseMsg(String iHostName,
			String iProgramName,
			String iProcessName,
			int iMethodDefID) {
		super(iHostName, iProgramName, iProcessName);
		methodDefID = 0;
		parmVals = new ArrayList();
		
		methodDefID = iMethodDefID;
	}
	
	/**
	 * Get function for the ID associated with the user defined method.
	 * 
	 * @return The ID associated with the user defined method.
	 */
	public int getMethodDefID() {
		return methodDefID;
	}
	
	/**
	 * Set function for the ID associated with the user defined method.
	 * 
	 * @param iMethodDefID The ID associated with the user defined method.
	 */
	public void setMethodDefID(int iMethodDefID) {
		methodDefID = iMethodDefID;
	}
	
	/***
	 * Set the specified position parameter value as text.
	 * 
	 * @param iIndex The parameter position.
	 * @param iValue The text value to set for the parameter.
	 */
	public void setParameterString(int iIndex, String iValue) 
				throws TraceException {
		// Valid positions run from 0 to size inclusive. Index size appends and a smaller index
		// replaces. With 2 values, index 2 adds a third, index 1 replaces the second and index 3
		// throws.
		if (iIndex > parmVals.size())
			throw new TraceException(TracePlugin.getResourceString("RPHG0004I_INVALID_INDEX")); //$NON-NLS-1$};
		else if (iIndex < 0)
			throw new TraceException(TracePlugin.getResourceString("RPHG0004I_INVALID_INDEX")); //$NON-NLS-1$};
		else {
			// The new value carries text only, so replacing a parameter that held bytes drops
			// those bytes.
			parmVal newVal =  new parmVal(iValue, null);
			if (iIndex == parmVals.size()) {
				/* Append the value as a new parameter at the end.
		 		 */
				parmVals.add(iIndex, newVal);
			}
			else if (iIndex < parmVals.size()) {
				/* ALWAYS replace the original parameter value
		 		 */
				parmVals.remove(iIndex);
				// Removing and then adding at the same index keeps both the list order and its
				// size.
				parmVals.add(iIndex, newVal);
			}
		}

	}
	
	/**
	 * Set the specified position parameter value as an array of bytes.
	 * 
	 * @param iIndex The parameter position.
	 * @param iValue The byte array value to set for the parameter.
	 */
	public void setParameterBytes(int iIndex, byte[] iValue) 
				throws TraceException {
		// Uses the same index rules as setParameterString. The stored value carries bytes only, so
		// getParameterString on this position returns null.
		if (iIndex > parmVals.size())
			throw new TraceException(TracePlugin.getResourceString("RPHG0004I_INVALID_INDEX")); //$NON-NLS-1$};
		else if (iIndex < 0)
			throw new TraceException(TracePlugin.getResourceString("RPHG0004I_INVALID_INDEX")); //$NON-NLS-1$};
		else {
			parmVal newVal = new parmVal(null, iValue);
			if (iIndex == parmVals.size()) {
				/* Append the value as a new parameter at the end.
				 */
				parmVals.add(iIndex, newVal);
			}
			else if (iIndex < parmVals.size()) {
				/* ALWAYS replace the original parameter value
				 */
				parmVals.remove(iIndex);
				parmVals.add(iIndex, newVal);
			}
		}

	}

	/**
	 * Get the specified position parameter value as text.
	 * 
	 * @param iIndex The parameter position.
	 * @return The text value of the specified parameter position.
	 */
	public String getParameterString(int iIndex)
			throws TraceException
	{
		if (iIndex >= parmVals.size())
			throw new TraceException(TracePlugin.getResourceString("RPHG0004I_INVALID_INDEX")); //$NON-NLS-1$};
		else if (iIndex < 0)
			throw new TraceException(TracePlugin.getResourceString("RPHG0004I_INVALID_INDEX")); //$NON-NLS-1$};
		else {
			parmVal returnVal = (parmVal)parmVals.get(iIndex);
			// Null when the parameter at this position was set as bytes.
			return returnVal.sData;
		}
	}
	
	public byte[] getParameterBytes(int iIndex)
			throws TraceException
	{
		if (iIndex >= parmVals.size())
			throw new TraceException(TracePlugin.getResourceString("RPHG0004I_INVALID_INDEX")); //$NON-NLS-1$};
		else if (iIndex < 0)
			throw new TraceException(TracePlugin.getResourceString("RPHG0004I_INVALID_INDEX")); //$NON-NLS-1$};
		else {
			parmVal returnVal = (parmVal)parmVals.get(iIndex);
			// Returns the stored array itself, not a copy. Null when the parameter was set as
			// text.
			return returnVal.bData;
		}
	}

}
