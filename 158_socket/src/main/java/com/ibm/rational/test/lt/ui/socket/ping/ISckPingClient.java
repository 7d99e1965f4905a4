package com.ibm.rational.test.lt.ui.socket.ping;

/*
 * Callbacks of a ping command.
 *  ISckPingCommand defines the methods exposed
 *  ISckPingClient defines the callbacks
 */
public interface ISckPingClient {
	/**
	 * onInit hands over the command, so the client can stop it or read its exit value.
	 */
	public void onInit(ISckPingCommand cmd);
	public void onResponseLine(String line);
	public void onTerminate(boolean killed);
}
