// Stand-in for the test-management server's adapter library (host code): the identity under
// which an adapter registers with the test-management server.
package com.ibm.rqm.adapter.library.data;

public class AdapterInformation {
}
