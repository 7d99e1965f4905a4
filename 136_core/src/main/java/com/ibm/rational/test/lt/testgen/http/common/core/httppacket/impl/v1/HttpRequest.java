/*
 * Serialized request form whose fields are converted on deserialization.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.v1;

import java.io.Serializable;

public class HttpRequest extends BasicHttpMessage implements Serializable {
	private static final long serialVersionUID = 5016996370706352307L;
	private String method, file;
	private String httpVersion;

	
	/**
	 * Replaces the deserialized object with an impl HttpRequest: shared fields go through
	 * setFields, then method, file as request URI, and HTTP version.
	 */
	private Object readResolve() {
		com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpRequest ret = new com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpRequest();
		super.setFields(ret);
		
		ret.setMethod(method);
		ret.setRequestURI(file);
		ret.setHttpVersion(httpVersion);
		return ret;
	}
}
