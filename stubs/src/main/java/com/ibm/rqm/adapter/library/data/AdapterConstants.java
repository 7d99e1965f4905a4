// Stand-in for the test-management server's adapter library (host code): the library's constants
// interface, which the adapter's classes implement; they use none of its constants.
package com.ibm.rqm.adapter.library.data;

public interface AdapterConstants {
}
