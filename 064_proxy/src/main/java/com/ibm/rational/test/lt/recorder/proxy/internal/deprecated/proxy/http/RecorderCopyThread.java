/*
 * Relays bytes in one direction from one socket to another for a proxied connection, optionally
 * rewriting HTTP traffic and recording each chunk as a packet. The constructor only stores its
 * arguments; run chooses an output stream from the direction and from which proxy modifiers are
 * set. It then loops, reading up to 8192 bytes at a time from the input socket and writing them
 * out, and when recording it builds a timestamped send or receive packet. At end of stream or on
 * an I/O error both streams are closed and the latch is counted down.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.http;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.Way;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.HttpRequestModifierOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.HttpResponseModifierOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.XOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

public class RecorderCopyThread extends Thread implements IConnectionContext {

	/**
	 * Counted down once when run finishes, so a caller awaiting it learns this direction has
	 * ended.
	 */
	private CountDownLatch counter;
	public RecorderCopyThread(Socket inSocket, Socket outSocket, Way way, CountDownLatch counter, IProxy proxy, int connectionNb, boolean shouldRecord) {
		this.inSocket = inSocket;
		this.outSocket = outSocket;
		this.way = way;
		this.counter = counter;
		this.proxy = proxy;
		this.connectionNb = connectionNb;
		this.shouldRecord = shouldRecord;
		
	}

	private boolean shouldRecord;
	private int connectionNb;
	private IProxy proxy;
	private Socket inSocket, outSocket;
	private Way way; 
	
	public void run() {
		byte[] buffer = new byte[8192];
		int num = -1;
		InputStream is = null;
		IXOutputStream os = null;
		try {
			is = inSocket.getInputStream();
			// Wrapping applies when either a bouncer or a modifier is set; the wrapper also gets
			// the input socket's output stream, the side the request came from.
			if(way == Way.SEND && (proxy.getRequestBouncer() != null || proxy.getRequestModifier() != null)) {
				os = new HttpRequestModifierOutputStream(this, new XOutputStream(outSocket.getOutputStream()),inSocket.getOutputStream() ,proxy.getRequestBouncer(), proxy.getRequestModifier());
			} else if(way == Way.RECEIVE && proxy.getResponseModifier() != null) {
				os = new HttpResponseModifierOutputStream(this, new XOutputStream(outSocket.getOutputStream()),  proxy.getResponseModifier());
			} else {
				os = new XOutputStream(outSocket.getOutputStream());
			}
			while((num = is.read(buffer)) != -1) {
				// The recorded packet is built from the buffer as read, after it has been passed
				// to the output stream.
				os.write(-1, buffer, 0, num);
				if(shouldRecord) {
					ProxyDataPacket data;
					ProxyReceivePacket receiveData;
					ProxySendPacket sendData;
					if(way == Way.SEND) {
						// sendTime is read before the content is stored and serves as both the
						// entering time and the time given to statistics; the leaving time is read
						// after storing.
						data = sendData = new ProxySendPacket(connectionNb, proxy.getContext().getComponentUniqueId());
						long sendTime = proxy.getContext().currentTime();
						sendData.setTimeEntering(sendTime);
						IPacketAttachment attachment = proxy.getContext().createPacketAttachment();
						try {
							attachment.getOutputStream().write(buffer, 0, num);
						} finally {
							attachment.getOutputStream().close();
							sendData.setContent(attachment, num);
							data.setTimeLeaving(proxy.getContext().currentTime());
							proxy.getContext().packetCaptured(sendData);
							proxy.getConnectionStatisticsProvider().onSend(connectionNb, num, sendTime);
						}
					} else {
						// Mirrors the send branch but reports through onReceive; for a 512-byte
						// read, content length and statistics both get 512.
						data = receiveData = new ProxyReceivePacket(connectionNb, proxy.getContext().getComponentUniqueId());
						long receiveTime = proxy.getContext().currentTime();
						receiveData.setTimeEntering(receiveTime);
						IPacketAttachment attachment = proxy.getContext().createPacketAttachment();
						try {
							attachment.getOutputStream().write(buffer, 0, num);
						} finally {
							attachment.getOutputStream().close();
							receiveData.setContent(attachment, num);
							data.setTimeLeaving(proxy.getContext().currentTime());
							proxy.getContext().packetCaptured(receiveData);
							proxy.getConnectionStatisticsProvider().onReceive(connectionNb, num, receiveTime);
						}
					}						
				}
			}
		} catch (IOException e) {
 
		} finally {
			try {
				if(is != null) {
					is.close();
				}
				if(os != null) {
					os.close();	
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after the close attempts, even when closing throws an IOException.
			counter.countDown();
		}		
	}
	@Override
	public Proxy.Type getRouteType() {
		return null;
	}
	
	@Override
	public IRecordedLiveConnection getConnection() {
		return null;
	}
	@Override
	public boolean shouldRecord() {
		// Returns the flag given at construction, which also gates packet recording in run.
		return shouldRecord;
	}
}
