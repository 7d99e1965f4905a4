/*
 * Holds one cached 401 exchange: the method, uri and connection used as lookup keys plus both
 * elements, in fields Cache401 reads directly.
 */
package com.ibm.rational.test.lt.testgen.http;

import com.ibm.rational.test.lt.testgen.core.xml.XElement;

public class Cache401Entry {
	String method;
	String uri;
	XElement req;
	XElement resp;
	int connection;
	
    Cache401Entry(String method, String uri, int connection, XElement req, XElement resp) {
        this.method = method;
        this.uri = uri;
        this.connection = connection;
        this.req = req;
        this.resp = resp;
    }

}
