/*
 * Serialized header that holds a key and a value.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.v1;

import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpHeader;

import java.io.Serializable;

public class Header implements Serializable {
	private static final long serialVersionUID = -8639245879343138731L;
	String key;
	String value;
	
	
	/**
	 * Java serialization replaces each deserialized instance with this returned HttpHeader built
	 * from key and value.
	 */
	private Object readResolve() {
		return new HttpHeader(key, value);
	}
}
