/*
 * Checked exception declared by the Selector registration methods of IKChannel and IKernelChannel;
 * each constructor passes its message and cause straight to Exception.
 */
package com.ibm.rational.test.lt.kernel.io;

public class KMonitoredChannelException extends Exception {

	public KMonitoredChannelException() {
 		super();
 	}

	public KMonitoredChannelException(String s) {
		super(s);
	}

	public KMonitoredChannelException(String s, Throwable cause) {
 		super(s, cause);
 	}

	public KMonitoredChannelException(Throwable cause) {
 		super(cause);
 	}

}
