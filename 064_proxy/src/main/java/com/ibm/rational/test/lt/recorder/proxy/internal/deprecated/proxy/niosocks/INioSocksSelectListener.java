/*
 * Callback contract through which NIO selector readiness events for a channel are delivered:
 * readable, acceptable or connectable.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.niosocks;

import java.nio.channels.SelectableChannel;

public interface INioSocksSelectListener {
	public void onReadable(SelectableChannel channel);
	public void onAcceptable(SelectableChannel channel);
	public void onConnectable(SelectableChannel channel);
}
