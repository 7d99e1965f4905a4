/*
 * Turns proxied socket traffic into recorder packets and hands each one to the recording context
 * through packetCaptured. One instance is shared by all reader threads of a proxy, so every
 * packet-writing method is synchronized, which serializes packet creation and time stamping. It
 * builds three kinds of packet: open, data tagged by direction, and close. Building a close packet
 * also resets the connection's number to zero.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.recorder;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.ISocketClosePacket;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.ISocketOpenPacket;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.impl.SocketClosePacket;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.impl.SocketDataPacket;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.impl.SocketOpenPacket;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

public class PacketWriter{

	  private SocketRecorderDelegate delegate;
	  private IRecorderContext context;

	   public PacketWriter(SocketRecorderDelegate delegate) { 
		   this.delegate = delegate;
		   this.context = delegate.getContext(); 
		}
	 
	  /**
	   * Copies the first bufLength bytes into a new attachment, closing its stream even if the
	   * write fails. It then captures a data packet stamped with the time read before the copy,
	   * and bFromClient marks the direction. An IOException is logged and not rethrown, so the
	   * calling reader thread keeps relaying.
	   */
	  public synchronized void writePacket(boolean bSecure, boolean bFromClient, ConnectionObj iConnection, byte[] buffer, int bufLength) {
	  	try {
	            long time = context.currentTime(); 
	            IPacketAttachment data = context.createPacketAttachment();
	            try {
	                data.getOutputStream().write(buffer, 0, bufLength);
	            } finally {
	                data.getOutputStream().close();
	            } 
	            SocketDataPacket packet = new SocketDataPacket(context.getComponentUniqueId(), iConnection.getConnectionNumber(), time, data, bufLength, bFromClient);
	            context.packetCaptured(packet); 
	        } catch (IOException e) {
	            context.getLog().logError(e); 
	        }
	    } 
	  
	  	public synchronized boolean writeOpenConnectionInfo(boolean bSecure, int iConnection, String strServer, int port, Socket client, Socket server, SSLSocket sslClient, SSLSocket sslServer ) {
			// The open packet records the target server and port, plus the local address and local
			// port of the client socket.
			ISocketOpenPacket newPacket = new SocketOpenPacket ( 
					iConnection, context.getComponentUniqueId(), context.currentTime(), 
					strServer, port , 
					client.getLocalAddress().getHostAddress() , client.getLocalPort() );  
			context.packetCaptured(newPacket);
			return true;
	    }
	
	  	public synchronized boolean writeCloseConnectionInfo(ConnectionObj iConnection) {
			ISocketClosePacket newPacket = new SocketClosePacket (iConnection.getConnectionNumber(), context.getComponentUniqueId(), context.currentTime() );  
			context.packetCaptured(newPacket);
			// The number is zeroed only after the close packet has been captured, so the packet
			// still carries it while the shared ConnectionObj stops holding it.
			iConnection.setConnectionNumber(0);
			return true;
	    }	
	  	
	  	public synchronized boolean writeRecorderMessage(int type, String strMessage) {
			return true;
	    }

	  	
		public SocketRecorderDelegate getDelegate() {
			return delegate;
		}
}
