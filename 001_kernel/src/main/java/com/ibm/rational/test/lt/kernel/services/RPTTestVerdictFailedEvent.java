/*
 * A verdict event whose statistic key is its own simple class name.
 */
package com.ibm.rational.test.lt.kernel.services;

public class RPTTestVerdictFailedEvent extends RPTVPEvent {

	private static final long serialVersionUID = 1L;

	@Override
	public String getStat() {
		return this.getClass().getSimpleName();
	}
}
