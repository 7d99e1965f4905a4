/*
 * Keeps a list of request and response pairs from connections that got a 401 reply, so a later
 * request can be matched back to them. Entries go in through add and are found by a linear scan on
 * method and uri, on those plus the connection number, or on the connection alone. Every lookup
 * returns the earliest matching entry, or null when none matches.
 */
package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.testgen.core.xml.XElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Cache401 {	
	/**
	 * Holds entries for connections that received a request for authentication
	 * (401 response code), keyed by request method, uri and connection.
	 */
	
	private List<Cache401Entry> cache;
	
	
	public Cache401() {
		cache = new ArrayList<Cache401Entry>();
	}
	
    /**
     * Duplicates are not checked, so the same method, uri and connection can be stored more than
     * once; lookups then find the one added first.
     */
    public void add(String method, String uri, int connection, XElement req, XElement resp) {
        Cache401Entry entry = new Cache401Entry(method, uri, connection, req, resp);
        cache.add(entry);
    }
    
    public void remove(Cache401Entry entry) {
        cache.remove(entry);
    }

    /**
     * Removes only the first match, and returning straight after cache.remove means the iterator
     * is never advanced once the list has changed under it.
     */
    public void remove(String method, String uri) {
	    Iterator it = cache.iterator();
	    while (it.hasNext()) {
	        Cache401Entry entry = (Cache401Entry)it.next();
	        if (method.equals(entry.method) && uri.equals(entry.uri)) {
	            cache.remove(entry);
	            return;
	        }
	    }
    }

    /**
     * A null method throws NullPointerException, since equals is called on the argument rather
     * than on the stored field.
     */
    public Cache401Entry contains(String method, String uri) {
	    Iterator it = cache.iterator();
	    while (it.hasNext()) {
	        Cache401Entry entry = (Cache401Entry)it.next();
	        if (method.equals(entry.method) && uri.equals(entry.uri)) {
	            return entry;
	        }
	    }
	    return null;
    }

    public Cache401Entry contains(String method, String uri, int conn) {
	    Iterator it = cache.iterator();
	    while (it.hasNext()) {
	        Cache401Entry entry = (Cache401Entry)it.next();
	        if (method.equals(entry.method) && uri.equals(entry.uri) && (conn==entry.connection)) {
	            return entry;
	        }
	    }
	    return null;
    }

    //match on connection only
    public Cache401Entry contains(int connection) {
	    Iterator it = cache.iterator();
	    while (it.hasNext()) {
	        Cache401Entry entry = (Cache401Entry)it.next();
	        if (connection==entry.connection) {
	            return entry;
	        }
	    }
	    return null;
    }

}
