/*
 * Gives access to a connection's recorded live connection, its proxy route type, and whether it
 * should be recorded.
 */
package com.ibm.rational.test.lt.recorder.proxy.modifiers;

import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;

import java.net.Proxy;

public interface IConnectionContext {

	public IRecordedLiveConnection getConnection();

	public Proxy.Type getRouteType();

	public boolean shouldRecord();

}
