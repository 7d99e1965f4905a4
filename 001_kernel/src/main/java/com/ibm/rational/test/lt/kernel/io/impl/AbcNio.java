/*
 * Extends ABCName so that reading, writing and the open check all go through the object returned
 * by getChannel. readFromChannel and writeToChannel return that object's byte counts unchanged,
 * and handshakeComplete does nothing.
 */
package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.kernel.io.IKChannel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class AbcNio extends ABCName {

	public AbcNio(){
	}
	
	public AbcNio(IKChannel kchx){
		super(kchx);
	}
	
	public AbcNio(boolean b) {
		super(b);
	}

	public static void main(String[] args) {
		if (args.length>0 && args[0].equals("test") )
			new AbcNio(true);
	}  

	public int readFromChannel (ByteBuffer bb) throws IOException{
		int nread=getChannel().readBuffer(bb);
		return nread;
	}
	
	public int writeToChannel(ByteBuffer bb)throws IOException{
		int nwrite = getChannel().writeBuffer(bb);
		return nwrite;
	}
	
	public void handshakeComplete() throws IOException {
		
	}
	
	public boolean isOpen(){
		// Casts the raw channel to SocketChannel, so a raw channel of any other type throws
		// ClassCastException here.
		SocketChannel sch = (SocketChannel)getChannel().getRawChannel();
		return sch.isOpen();
	}
}
