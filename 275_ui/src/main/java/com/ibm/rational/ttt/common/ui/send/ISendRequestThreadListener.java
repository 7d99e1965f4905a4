/*
 * Notified by SendRequestThread when a send ends, with the reason it ended.
 */
package com.ibm.rational.ttt.common.ui.send;

public interface ISendRequestThreadListener {
	
	public enum Reason {
		GOT_RESPONSE,
		CAUGHT_THROWABLE,
		TIME_OUT,
		CANCELED
	}
	
	void sendRequestThreadFinished(Reason reason, SendRequestThread thread);

}
