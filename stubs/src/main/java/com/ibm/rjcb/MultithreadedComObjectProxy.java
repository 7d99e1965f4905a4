// Stand-in for the Java-COM bridge's runtime (com.ibm.rjcb): a proxy of a COM object that may be
// called from any thread.
package com.ibm.rjcb;

import java.io.IOException;

public class MultithreadedComObjectProxy extends ComObjectProxy {

	protected MultithreadedComObjectProxy(String clsid, String iid) throws IOException {
		super(clsid, iid);
	}

	public MultithreadedComObjectProxy(long native_object) {
		super(native_object);
	}

	protected MultithreadedComObjectProxy(Object com_proxy_object, String iid) throws IOException {
		super(com_proxy_object, iid);
	}
}
