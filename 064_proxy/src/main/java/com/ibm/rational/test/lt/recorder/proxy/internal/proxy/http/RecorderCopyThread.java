/*
 * Copies bytes in one direction between two sockets until the input ends, running one thread per
 * direction. Sent traffic goes through a request-modifying stream when a bouncer or request
 * modifier is set, and received traffic through a response-modifying stream when a response
 * modifier is set. When recording is on, each chunk read becomes a send or receive packet with
 * timestamps and statistics. Streams are closed and the shared latch is counted down on exit, so
 * the owner can wait for both directions.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.http;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.Way;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.HttpRequestModifierOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.HttpResponseModifierOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

public class RecorderCopyThread extends Thread {
	private Socket inSocket;
	private Socket outSocket;
	private Way way;
	private CountDownLatch counter;
	private IProxy proxy;
	private int connectionNb;
	private boolean shouldRecord;

	public RecorderCopyThread(Socket inSocket, Socket outSocket, Way way,
			CountDownLatch counter, IProxy proxy, int connectionNb, boolean shouldRecord) {
		this.inSocket = inSocket;
		this.outSocket = outSocket;
		this.way = way;
		this.counter = counter;
		this.proxy = proxy;
		this.connectionNb = connectionNb;
		this.shouldRecord = shouldRecord;
	}

	@Override
	public void run() {
		// One read becomes one packet, so a recorded packet holds at most 8192 bytes.
		byte[] buffer = new byte[8192];
		int num = -1;
		InputStream is = null;
		OutputStream os = null;
		try {
			is = inSocket.getInputStream();
			if (way == Way.SEND
					&& (proxy.getRequestBouncer() != null || proxy
							.getRequestModifier() != null)) {
				// The request stream also gets the output of the socket being read from, the only
				// way it can write back to that side.
				os = new HttpRequestModifierOutputStream(outSocket
						.getOutputStream(), inSocket.getOutputStream(),
						proxy.getRequestBouncer(), proxy.getRequestModifier());
			} else {
				if (way == Way.RECEIVE && proxy.getResponseModifier() != null) {
					os = new HttpResponseModifierOutputStream(outSocket
							.getOutputStream(), proxy.getResponseModifier());
				} else {
					os = outSocket.getOutputStream();
				}
			}

			while ((num = is.read(buffer)) != -1) {
				// The packet records the buffer as it was read, before the modifying stream
				// changes anything.
				os.write(buffer, 0, num);
				if (!shouldRecord) {
					continue;
				}

				if (way == Way.SEND) {
					ProxySendPacket data = new ProxySendPacket(connectionNb,
							proxy.getContext().getComponentUniqueId());
					long sendTime = proxy.getContext().currentTime();
					// The entering time is taken before the attachment write and the leaving time
					// after it, so together they bracket the copy into the attachment.
					data.setTimeEntering(sendTime);
					IPacketAttachment attachment = proxy.getContext()
							.createPacketAttachment();
					try {
						attachment.getOutputStream().write(buffer, 0, num);
					} finally {
						attachment.getOutputStream().close();
						data.setContent(attachment, num);
						data.setTimeLeaving(proxy.getContext().currentTime());
						proxy.getContext().packetCaptured(data);
						proxy.getConnectionStatisticsProvider().onSend(connectionNb,
								num, sendTime);
					}
				} else {
					ProxyReceivePacket data = new ProxyReceivePacket(connectionNb,
							proxy.getContext().getComponentUniqueId());
					long receiveTime = proxy.getContext().currentTime();
					data.setTimeEntering(receiveTime);
					IPacketAttachment attachment = proxy.getContext()
							.createPacketAttachment();
					try {
						attachment.getOutputStream().write(buffer, 0, num);
					} finally {
						attachment.getOutputStream().close();
						data.setContent(attachment, num);
						data.setTimeLeaving(proxy.getContext().currentTime());
						proxy.getContext().packetCaptured(data);
						proxy.getConnectionStatisticsProvider().onReceive(connectionNb,
								num, receiveTime);
					}
				}
			}
		} catch (IOException e) {
			// connection ended; streams are closed below
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Counted down in finally, so the owner's wait ends even when this direction fails.
			counter.countDown();
		}
	}

}
