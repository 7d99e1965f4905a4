package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio;

import java.nio.channels.SelectableChannel;

/** 
 * A listener for a channel.
 */
public interface INioListener {
	
	/**
	 * Called when the channel is readable.
	 */
	void onReadable(SelectableChannel channel);

	/**
	 * Called when the channel is acceptable, this means that a new connection arrived on a server channel.
	 */
	void onAcceptable(SelectableChannel channel);
	
	/**
	 * Called when the channel is connectable, this means that a client connection has been established.
	 */
	void onConnectable(SelectableChannel channel);
}
