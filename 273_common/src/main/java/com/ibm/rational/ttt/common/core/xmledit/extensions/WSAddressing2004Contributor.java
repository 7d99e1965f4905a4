/*
 * Reuses the inherited addressing tables and attribute name unchanged, replacing only the id,
 * display name and namespace URI.
 */
package com.ibm.rational.ttt.common.core.xmledit.extensions;

public class WSAddressing2004Contributor extends WSAddressingContributor
{
	public String getId()
	{
		return "com.ibm.rational.ttt.common.core.xmledit.extensions.WSAddr2004";
	}

	public String getName()
	{
		return "WS-Addressing (2004)";
	}

	protected String getUri()
	{
		return "http://schemas.xmlsoap.org/ws/2004/08/addressing";
	}
}
