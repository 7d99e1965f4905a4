// Stand-in for the test-management server's adapter library (host code): told of the state of the
// adapter's connection to the test-management server (a message key, and the failure if any).
package com.ibm.rqm.adapter.library.data;

public interface ConnectionMessageListener {
	void connectionMessageEvent(String message, Exception exception);
}
