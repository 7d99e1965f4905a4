// Stand-in for the change-request client's Eclipse integration (a host, not to be had here): the result of an
// action on records, the records that it returned.
package com.ibm.rational.dct.artifact.core;

import java.util.List;

public class ActionResult {
	private final List<Object> returnValueList;

	public ActionResult(List<Object> returnValueList) {
		this.returnValueList = returnValueList;
	}

	public List<Object> getReturnValueList() {
		return returnValueList;
	}
}
