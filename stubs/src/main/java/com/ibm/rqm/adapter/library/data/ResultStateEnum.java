// Stand-in for the test-management server's adapter library (host code): the verdict of a result
// that the adapter reports to the test-management server.
package com.ibm.rqm.adapter.library.data;

public enum ResultStateEnum {
	UNKNOWN, PASSED, FAILED, INCONCLUSIVE, ERROR
}
