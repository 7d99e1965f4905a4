/*
 * Copies bytes in one direction from one socket to another and records each chunk as a captured
 * packet through the proxy's context. Each read is forwarded to the output socket, then copied
 * into a new packet attachment with entering and leaving timestamps. The packet is sent or
 * received according to the thread's direction. When the input ends or an IOException occurs, both
 * sockets are closed and the shared latch is counted down, so a caller can wait for the copy to
 * finish.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.http;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

public class RecorderCopyThread extends Thread {

	/**
	 * Chooses the packet type for each chunk: SEND records a ProxySendPacket, RECEIVE records a
	 * ProxyReceivePacket.
	 */
	public enum Way {
		SEND, RECEIVE
	}

	private Socket inSocket; 
	private Socket outSocket;
	/**
	 * Counted down exactly once when run ends, on any exit path.
	 */
	private CountDownLatch counter;
	private IProxy proxy;
	private int connectionNb;
	private Way way;

	public RecorderCopyThread(Socket inSocket, Socket outSocket, Way way, CountDownLatch counter, IProxy proxy, int connectionNb) {
		this.inSocket = inSocket; 
		this.outSocket = outSocket;
		this.way = way;
		this.counter = counter;
		this.proxy = proxy;
		this.connectionNb = connectionNb;
	}

	@Override
	public void run() {
		// Each read may fill less than the 8 KiB buffer, so num bounds everything forwarded and
		// recorded, and each read becomes one packet.
		byte[] buffer = new byte[8*1024];
		int num = -1;

		try {
			InputStream is = inSocket.getInputStream();
			OutputStream os = outSocket.getOutputStream();

			// read returns -1 at end of stream, ending the copy normally.
			while ( (num = is.read(buffer)) != -1) {
				// copy input to output
				os.write(buffer, 0, num);

				// The bytes are already forwarded here, so the peer is not held up by building the
				// packet.
				if (way == Way.SEND) {

					// create Send packet data
					ProxySendPacket data = new ProxySendPacket(connectionNb, proxy.getContext().getComponentUniqueId());

					// Set times
					data.setTimeEntering(proxy.getContext().currentTime());

					// Set content
					IPacketAttachment attachment = proxy.getContext().createPacketAttachment();
					// The finally closes the attachment stream even when the write throws.
					try {
						attachment.getOutputStream().write(buffer, 0, num);
					} finally {
						attachment.getOutputStream().close();
					}
					
					// num is the packet length, not the buffer size: a 300-byte read records 300
					// bytes.
					data.setContent(attachment, num);
					
					// Set times
					data.setTimeLeaving(proxy.getContext().currentTime());

					// Send data
					proxy.getContext().packetCaptured(data);

				} else {

					// Receive

					ProxyReceivePacket data = new ProxyReceivePacket(connectionNb, proxy.getContext().getComponentUniqueId());

					// Set times
					data.setTimeEntering(proxy.getContext().currentTime());
					
					IPacketAttachment attachment = proxy.getContext().createPacketAttachment();
					// Set content
					try {
						attachment.getOutputStream().write(buffer, 0, num);
					} finally {
						attachment.getOutputStream().close();
					}
					
					data.setContent(attachment, num);

					// Set times
					data.setTimeLeaving(proxy.getContext().currentTime());

					// Send data
					proxy.getContext().packetCaptured(data);
				}
			} 

		} catch (IOException e) {
			/*connection ended, sockets are closed below*/
		}finally{
			// Sockets close before countDown, so a thread waiting on the latch sees them already
			// closed.
			closeSockets();
			counter.countDown();
		}
	}
		
	/**
	 * Each close has its own try, so a failure closing inSocket still lets outSocket close.
	 */
	private void closeSockets(){
		try {
			inSocket.close(); 	
		} catch (IOException e2) {
			/*ignore close errors*/
		}
		try {
			outSocket.close();
		} catch (IOException e2) {
			/*ignore close errors*/
		}
	}
}
