package com.ibm.rational.test.lt.testgen.http2.legacycode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CookieCache {
	
	private Set<CookieCacheEntry> cache;

	public CookieCache() {
		
		cache = new HashSet<CookieCacheEntry>();

	}
	
	public void setEntry(CookieCacheEntry entry) {
		
		cache.add(entry);

	}
	
	/**
	 * Name and value are compared case-insensitively, then the domain and the path prefix. A
	 * cached path of "/" matches any path.
	 */
	public boolean contains(CookieCacheEntry entry) {

		boolean result = false;
		
		for (Iterator<CookieCacheEntry> iter = cache.iterator(); iter.hasNext(); ) {
			CookieCacheEntry cce = iter.next();
			
			if (	(entry.getName().equalsIgnoreCase(cce.getName()))	&&
				(entry.getValue().equalsIgnoreCase(cce.getValue()))	&&
				(domainMatch(cce, entry)) ) {
				
				if (cce.getPath().equalsIgnoreCase("/")) {
					result = true;
					break;
				}	
				
				// A shorter incoming path cannot lie under the cached path. This check also keeps
				// the substring below in range.
				if (entry.getPath().length() < cce.getPath().length())
					continue;
					
				// Only compare up to the length of the cached path, thus matching
				// cookies for a sub-path of the cached path.
				String incomingPath = entry.getPath();
				// This is a character prefix, not a segment match. A cached "/app" matches both
				// "/app/x" and "/apps".
				incomingPath = incomingPath.substring(0, cce.getPath().length());

				if (incomingPath.equalsIgnoreCase(cce.getPath())) {
					result = true;
					break;
				}
			}				
		}

		return result;
		
	}

	// Return true if incoming cookie matches the domain of the cookie
	// stored in "cookie cache".
	private boolean domainMatch(CookieCacheEntry cache, CookieCacheEntry cookie)
	{
		boolean successfulMatch = false;

		if (cookie.getDomain().equals(cache.getDomain()) || cookie.getDomain().endsWith(cache.getDomain().startsWith(".") ? cache.getDomain() : "."+cache.getDomain()))
			return true;

		String cookiePlusDot = new StringBuilder(".").append(cookie.getDomain()).toString();
		if ( cookiePlusDot.equals(cache.getDomain()) )
			return true;
			
		return successfulMatch;
		
	}

	// Is there special handling for this cookie: avoid substitution
	public boolean isSpecial(CookieCacheEntry cce) {
		
		if ("EntrustTruePassCurrentUser".equalsIgnoreCase(cce.getName()))
			return true;

		if ("EntrustTruePassCurrentUserProfileType".equalsIgnoreCase(cce.getName()))
			return true;
			
		return false;
		
	}

}
