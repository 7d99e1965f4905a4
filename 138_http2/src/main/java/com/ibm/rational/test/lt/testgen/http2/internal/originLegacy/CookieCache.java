package com.ibm.rational.test.lt.testgen.http2.internal.originLegacy;

import java.util.HashSet;
import java.util.Iterator;

/**
 *  Implements a simple cookie cache that stores CookieCacheEntry cookies.
 *	
 */

public class CookieCache 
{
	/**
	 * CookieCacheEntry defines no equals or hashCode, so the set keeps equal-looking entries as
	 * separate objects.
	 */
	private HashSet<CookieCacheEntry>	cache		= new HashSet<CookieCacheEntry>();
	/**
	 * Stores a cookie in the cache.
	 * @param entry		The cookie to store.
	 */
	public void setEntry(CookieCacheEntry entry)
	{
		cache.add(entry);
	}
	/**
	 * Determines if the cookie exists in the cookie cache.
	 * @param entry	The cookie to lookup.
	 * @return True if a matching entry exists in the cache, False otherwise.
	 */
	public boolean contains(CookieCacheEntry entry)
	{
		boolean result	= false;
		Iterator<CookieCacheEntry> iterator = cache.iterator();
		while(iterator.hasNext())
		{
			CookieCacheEntry cce = iterator.next();
			// The name and value match ignoring case. A cached path of "/" matches any path. Any
			// other cached path must be a case-insensitive prefix of the incoming path, so "/app"
			// matches "/app/x" and "/apple".
			if ((entry.GetName().equalsIgnoreCase(cce.GetName())) && (entry.GetValue().equalsIgnoreCase(cce.GetValue())))
			{
				if (domainMatch(cce,entry))
				{
					if (cce.GetPath().equalsIgnoreCase("/"))
					{
						result = true;
						break;
					}
					else
					{
						if (entry.GetPath().length()	>= cce.GetPath().length())
						{
							String incomingPath	= entry.GetPath();
							incomingPath	= incomingPath.substring(0,cce.GetPath().length());
							if (incomingPath.equalsIgnoreCase(cce.GetPath()))
							{
								result	= true;
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}
	private boolean domainMatch(CookieCacheEntry cache,CookieCacheEntry cookie)
	{
		if(cookie.GetDomain().equals(cache.GetDomain()) || cookie.GetDomain().endsWith(cache.GetDomain().startsWith(".") ? cache.GetDomain() : "."+cache.GetDomain()))
		{
			return true;
		}

		String cookiePlusDot	= "."+cookie.GetDomain();
		if (cookiePlusDot.equals(cache.GetDomain()))
		{
			return true;
		}		
		return false;
	}
	/**
	 * Checks if a given cookie is one of the special Entrust TruePass cookies.
	 * @param cce	The cookie to check.
	 * @return True if the cookie is special, False otherwise.
	 */
	public boolean isSpecial(CookieCacheEntry cce)
	{
		// Names are compared ignoring case.
		if ("EntrustTruePassCurrentUser".equalsIgnoreCase(cce.GetName()))
			return true;
		else if ("EntrustTruePassCurrentUserProfileType".equalsIgnoreCase(cce.GetName()))
				return true;
		
		return false;
	}
}
