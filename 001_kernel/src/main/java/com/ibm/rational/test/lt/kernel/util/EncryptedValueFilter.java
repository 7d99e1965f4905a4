/*
 * Picks its data area once, in the constructor, and reads the DP_ENC_VALUES set from it again on
 * every hideEncryptedValues call. The instance methods fetch that set, lock it, and hand it to the
 * static hideEncryptedValues, which does the replacing and can also be called directly with any
 * collection. When no data area or set is found, input is returned unchanged.
 */
package com.ibm.rational.test.lt.kernel.util;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.services.IEngineInfo;
import com.ibm.rational.test.lt.kernel.services.internal.TESInternalUtil;

import java.util.Collection;
import java.util.HashSet;

/**
 * Replaces encrypted values found in a data area's DP_ENC_VALUES set with
 * asterisks in the given text.
 * If running outside a worker and the number of active users exceeds a
 * threshold, every non-null string is masked entirely.
 */
public class EncryptedValueFilter
{
	private IDataArea dataArea = null;
	/**
	 * Set true only when no action is passed and TESInternalUtil.getAction finds none;
	 * hideEverything is its only reader.
	 */
	private boolean nonWorker = false;
	
	public EncryptedValueFilter()
	{
		// With no action, setAction falls back to the current action from TESInternalUtil.
		this(null); 
	}
	
	public EncryptedValueFilter(IKAction action)
	{
		setAction(action);
	}
	
	/**
	 * Skips the action lookup: true uses the engine data area, while false leaves dataArea null,
	 * so nothing is ever masked.
	 */
	public EncryptedValueFilter(boolean flag)
	{
		if (flag)
		{
			if (Engine.INSTANCE != null)
			{
				dataArea = Engine.INSTANCE.findDataArea("EngineDataArea");
			}
		}
	}

	private void setAction(IKAction kAction)
	{
		// find virtual user data area first, engine data area second
		IKAction action;
		if(kAction!=null) action=kAction;
		else {
			action = TESInternalUtil.getAction();
			nonWorker = (action==null);
		}
		if (action != null)
		{
			dataArea = action.findDataArea("VirtualUserDataArea");
			if (dataArea == null)
				dataArea = action.findDataArea("EngineDataArea");
		}
		else
		{
			if (Engine.INSTANCE != null)
				dataArea = Engine.INSTANCE.findDataArea("EngineDataArea");
		}
		
	}

	public String hideEncryptedValues(String data){
		if (data == null)
			return null;

		// The array form replaces elements in place, so the one-element wrapper carries the result
		// back.
		String[] dataArray = new String[1];
		dataArray[0] = data;

		dataArray = hideEncryptedValues(dataArray);
		return dataArray[0];
	}
	
	public String[] hideEncryptedValues(String[] data){
		if (data == null || data.length == 0)
			return data;
		
		HashSet<String> hs = getEncryptedValues();
		if (hs == null || hs.isEmpty())
			return data;
				
		//concurrent access with the engine; HashSets are not synchronized themselves
		synchronized(hs)
		{ 
			return (hideEncryptedValues(data, hs)); 
		}
	}

	/**
	 * The DP_ENC_VALUES entry must be a HashSet of strings, or this cast throws
	 * ClassCastException.
	 */
	public HashSet<String> getEncryptedValues()
	{
		HashSet<String> hs = null;
		if (dataArea != null && dataArea.containsKey("DP_ENC_VALUES")) 
			hs = (HashSet<String>) dataArea.get("DP_ENC_VALUES");
		return hs;
	}
	
    /**
     * Builds asterisks of exactly len characters: for 11, one more "********" is appended to make
     * 16, then the result is cut to 11.
     */
    private static String replaceString(int len)
    {
		StringBuffer encryptReplaceBuf = new StringBuffer(hideEverythingString);
		if (encryptReplaceBuf.length() < len) 
		{
			encryptReplaceBuf.ensureCapacity(len + hideEverythingString.length());
			for (int i = encryptReplaceBuf.length(); i < len; i += hideEverythingString.length())
				encryptReplaceBuf.append(hideEverythingString);
		}
		return encryptReplaceBuf.substring(0, len);
    }
	
	private final String thresholdProperty="rptEncryptedValueFilterUsers";
	private final int defaultThreshold=30;
	private final String defaultThresholdStr=Integer.toString(defaultThreshold);
	private int getThreshold()
	{
		// A missing or non-numeric property falls back to 30.
		String thresholdStr=System.getProperty(thresholdProperty,defaultThresholdStr);
		int threshold=defaultThreshold;
		try
		{
			threshold=Integer.parseInt(thresholdStr);
		}
		catch(NumberFormatException ignore)
		{ threshold = defaultThreshold; }
		return threshold;
	}
	
	private int getUserCount()
	{
		int count=0;
		if (Engine.INSTANCE!=null)
		{
			IEngineInfo ei=Engine.INSTANCE.getEngineInfo();
			if (ei!=null) count=ei.getActiveUsers();
		}
		return count;
	}
	
	private boolean hideEverything()
	{
		// Outside a worker with more active users than the threshold,
		// mask whole strings instead of searching for each encrypted value.
		if(nonWorker && getUserCount()>getThreshold()) return true;
		return false;
	}

	public String[] hideEncryptedValues(String[] data, HashSet<String> hs)
	{
		return hideEncryptedValues(data, hs, hideEverything());
	}
	/**
	 * Changes the caller's array in place and returns that same array, but only when hs has at
	 * least one value.
	 */
	public static String[] hideEncryptedValues(String[] data, Collection<String> hs, boolean hideEverything)
	{
		if (data == null || data.length==0)
			return data;
		if (hs == null || hs.isEmpty())
			return data;
		
		if (hideEverything)
		{
			// Every non-null element becomes exactly eight asterisks, so the original lengths are
			// not kept.
			for (int i=0; i< data.length; i++)
				if (data[i]!=null) data[i]=hideEverythingString;
		}
		else
		{
			for (String val : hs)
			{
				if (val != null && val.length() > 0)
				{
					String ss = replaceString(val.length());
					for (int i=0; i< data.length; i++)
					{
						// A string shorter than the value cannot contain it, so it is skipped.
						if (data[i]!=null && data[i].length() >= val.length()) // added last part for speed
						{
							// Replaces every occurrence with asterisks of the same length: value
							// "abc" turns "abcXabc" into "***X***".
							data[i] = data[i].replace(val, ss);
						}
					}
				}
			}
		}
		return data;
	}

	private final static String hideEverythingString="********";
}
