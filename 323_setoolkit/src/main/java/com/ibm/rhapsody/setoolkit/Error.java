/*
 * Holds one error: its model element, a short message and a longer one.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPModelElement;

public class Error {
	public IRPModelElement elt;
	public String msg;
	public String fullMsg;

	public Error(IRPModelElement elt, String msg, String fMsg) {
		this.elt = elt;
		this.msg = msg;
		this.fullMsg = fMsg;
	}
}
