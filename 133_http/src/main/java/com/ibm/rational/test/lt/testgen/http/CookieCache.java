package com.ibm.rational.test.lt.testgen.http;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** 
 * Keeps the cookies seen so far, so that a cookie sent by the client can be
 * checked against them.  A cookie is found in the cache when its name and value
 * match, its domain matches, and its path lies under the path of the cached entry.
 */
public class CookieCache {
	private Set<CookieCacheEntry> cache;
	
	public CookieCache() {
		cache = new HashSet<CookieCacheEntry>();
	}

	public void setEntry(CookieCacheEntry value) {
		cache.add(value);
	}
	
	/**
	 * The contains method determines whether the cookie, passed in as a CookieCacheEntry,
	 * matches any of the cookies currently in the cache.  Name and value are compared
	 * ignoring case, the domain must match, and the cached path must be "/" or a
	 * prefix of the cookie's path.
	 */
	public boolean contains(CookieCacheEntry value) {
		boolean result = false;
		CookieCacheEntry cce;
		Iterator<CookieCacheEntry> it = cache.iterator();
		while (it.hasNext()) {
			cce = it.next();									
			if (value.getName().equalsIgnoreCase(cce.getName()) &&		
				value.getValue().equalsIgnoreCase(cce.getValue())) { //cookie name and value match
				if (domainMatch(cce, value)){		//domain matches.
					if (cce.getPath().equalsIgnoreCase("/")) {
						result = true; //"/" is the root, trumps all!
						break;
					}
					if (value.getPath().length() < cce.getPath().length()) //strict rule of path
						continue;
					String incomingPath = value.getPath();
					incomingPath = incomingPath.substring(0,cce.getPath().length()); //Strict clipping
					if (incomingPath.equalsIgnoreCase(cce.getPath())) {
						result = true;
						break;
					}
				}					
			}
		}				
		return result;
	}
	
	private boolean domainMatch(CookieCacheEntry cache, CookieCacheEntry cookie) {
		//domains (1- d.com, 2- no dot d.com, 3- dot name .d.com) should match securely if
		//cookie.endsWith(cache) && ... cookie=d.com cache=.d.com and cookie=.d.com cache=d.com ...		
		String cacheDomain = cache.getDomain();
		String cookieDomain = cookie.getDomain();
		if (cookieDomain.equals(cacheDomain) || cacheDomain.length() > 0 && cookieDomain.endsWith(cacheDomain)) {
			int start = cookieDomain.length() - cacheDomain.length();
			if (start == 0 || cacheDomain.charAt(0) == '.' || cookieDomain.charAt(start - 1) == '.') {
				return true;
			}
		}
		StringBuilder buff = new StringBuilder(".").append(cookie.getDomain());
		if (buff.toString().equals(cache.getDomain())) {
			return true;
		}
		return false;
	}
	
	public boolean isSpecial (CookieCacheEntry entry) {
		if ("EntrustTruePassCurrentUser".equalsIgnoreCase(entry.getName())) {
			return true;
		}
		if ("EntrustTruePassCurrentUserProfileType".equalsIgnoreCase(entry.getName())) {
			return true;
		}
		return false;
	}
}
