/*
 * Callback contract whose implementers supply separate no-argument handlers for OK and Cancel.
 */
package com.ibm.rhapsody.andyl;

public abstract interface AlwaysOnTopQuestionResponder {

	public abstract void respondToOK();

	public abstract void respondToCancel();

}
