/*
 * Splits a qualified XML name at its last colon into a namespace prefix and a local part.
 */
package com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils;

/**
 * The XMLName holds an XML compound name.
 */

public class XMLName 
{
	protected String localPart	= null;
	protected String namespace 	= null;	
	
	public XMLName(String xmlName) 
	{
		// For "a:b:c" the namespace becomes "a:b" and the local part "c"; with no colon the
		// namespace is empty.
		int namespaceLastIndex = xmlName.lastIndexOf(':');
		
		if (namespaceLastIndex == -1)
		{
			localPart = xmlName;
			namespace = "";
		}
		else 
		{
			localPart = xmlName.substring(namespaceLastIndex + 1);
			namespace = xmlName.substring(0,namespaceLastIndex);
		}
		
	}
	
	public String getLocalPart() 
	{
		return localPart;
	}
	
	public String getNamespace() 
	{
		return namespace;
	}
}
