package com.ibm.rational.test.lt.core.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A program's status for those who look in: set() records the status, and a connection to the
 * spy's port (on this host, none when the port is 0 or taken) is answered with the name and the
 * status, then closed. out() writes a line of progress on standard output.
 */
public class KSpy implements IKSpyStatus {
	private final String name;
	private volatile String status = ""; //$NON-NLS-1$
	private ServerSocket server;

	public KSpy(String name, int port) {
		this.name = name;
		if (port > 0) {
			try {
				server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
				Thread listener = new Thread(new Runnable() {
					public void run() {
						while (!server.isClosed()) {
							try (Socket s = server.accept(); OutputStream out = s.getOutputStream()) {
								out.write((KSpy.this.name + ": " + getSpyStatus() + "\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
							} catch (IOException e) {
								// the looker went away; wait for the next one
							}
						}
					}
				}, name + " spy"); //$NON-NLS-1$
				listener.setDaemon(true);
				listener.start();
			} catch (IOException e) {
				// port taken: no one can look in
			}
		}
	}

	/** No one can look in any more. */
	public void shutdown() {
		if (server != null) {
			try {
				server.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	public void set(String status) {
		this.status = status;
	}

	public String getSpyStatus() {
		return status;
	}

	public void out(String line) {
		System.out.println(name + ": " + line); //$NON-NLS-1$
	}
}
