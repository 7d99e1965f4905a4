package com.ibm.rhapsody.setoolkit.allocationConsistencyCheck;

import com.torlavex.rhapsody.core.IRPModelElement;

/** One row of the general errors: the element it concerns, the short message shown, and the full message. */
public class ACC_Error {
	public IRPModelElement elt;
	public String msg;
	public String fullMsg;

	public ACC_Error(IRPModelElement elt, String msg, String fullMsg) {
		this.elt = elt;
		this.msg = msg;
		this.fullMsg = fullMsg;
	}
}
