/*
 * Handle on a running ping command: stop it or read its exit value.
 */
package com.ibm.rational.test.lt.ui.socket.ping;

public interface ISckPingCommand {

	public void stop();
	public int exitValue();
}
