package com.ibm.rational.test.lt.core.moeb.bridge;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One direction of a bridged connection: a daemon thread, started when it is made, that copies
 * what it reads to the other side until its input ends. It then closes its output and stops its
 * peer (the agent of the other direction), if it has one.
 */
public class MoebBridgeAgent extends Thread {

	private final InputStream in;
	private final OutputStream out;
	private final MoebBridgeAgent peer;

	public MoebBridgeAgent(InputStream in, OutputStream out, String name, MoebBridgeAgent peer) {
		super(name);
		this.in = in;
		this.out = out;
		this.peer = peer;
		setDaemon(true);
		start();
	}

	@Override
	public void run() {
		byte[] buffer = new byte[8192];
		try {
			int read;
			while (!isInterrupted() && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				out.flush();
			}
		} catch (IOException e) {
			// the other side is gone
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				// already closed
			}
			if (peer != null && peer.isAlive()) {
				peer.interrupt();
			}
		}
	}
}
