/*
 * Keeps import settings as name-to-value pairs in a map; setting a name again replaces its value.
 */
package com.ibm.rational.test.mt.importer.interfaces;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MTAImportSourceConfigSettings implements IMTAImportSourceConfigSettings
{
	HashMap m_hMap = new HashMap();
	
	public void setProperty(String sPropName, Object oPropValue)
	{
		m_hMap.put(sPropName, oPropValue);
	}
	
	public Object getProperty(String sPropName)
	{
		return m_hMap.get(sPropName);
	}
	
	public String[] getProperties()
	{
		Set set = m_hMap.keySet();
		Iterator iter = set.iterator();
		
		// Array is sized from the key set, so an empty map gives an empty array; names come in
		// HashMap order, not insertion order.
		String sResult[] = new String[set.size()];
		
		int iIndex = 0;
		while(iter.hasNext())
		{
			sResult[iIndex++] = iter.next().toString();
		}

		return sResult;
	}	
}
