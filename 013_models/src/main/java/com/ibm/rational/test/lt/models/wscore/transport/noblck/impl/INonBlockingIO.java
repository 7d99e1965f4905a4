/*
 * Contract for a non-blocking socket stream, implemented over a plain SocketChannel and with SSL
 * layered on one; read and write return counts instead of waiting.
 */
package com.ibm.rational.test.lt.models.wscore.transport.noblck.impl;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * 
 * Offers functionnalities with non blocking sockets
 * 
 */
public interface INonBlockingIO {

	public boolean isOpen();

	public void close() throws Exception;

	public int read(ByteBuffer dst) throws Exception;

	public int write(ByteBuffer src) throws Exception;
	
	public boolean isConnected(); 

	public boolean finishConnect() throws IOException;
	
	public SocketChannel getSocketChanne();
	
	
	
}
