// Stand-in for the test-management server's adapter library (host code): the kind of element that
// a step of a result's log stands for. The adapter names no kind.
package com.ibm.rqm.adapter.library.data;

public enum ElementTypeEnum {
}
