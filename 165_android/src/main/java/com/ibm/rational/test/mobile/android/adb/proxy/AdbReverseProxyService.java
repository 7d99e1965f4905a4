/*
 * Sets up one reverse-proxy channel between a device-side endpoint and the workbench server on a
 * daemon thread that the constructor starts. It first connects to the forwarded port on the
 * loopback address and writes a header: magic, command code 1 and the service id. Then it opens a
 * socket to the host and port taken from the workbench URL. If that succeeds, two MoebBridgeAgent
 * objects are built, each reading from one socket and writing to the other. If any IOException
 * occurs, both sockets are closed and any live agent is interrupted.
 */
package com.ibm.rational.test.mobile.android.adb.proxy;

import com.ibm.rational.test.lt.core.moeb.bridge.MoebBridgeAgent;
import com.ibm.rational.test.lt.core.moeb.bridge.MoebBridgeUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

public class AdbReverseProxyService implements Runnable {

	private int forwardedPort;

	private String workbenchUrl;

	private int serviceId;

	private Socket serverSocket;

	private Socket deviceSocket;

	private MoebBridgeAgent serverToDeviceAgent;

	private MoebBridgeAgent deviceToServerAgent;

	private InetAddress serverAddress;

	private int port;

	public AdbReverseProxyService(int forwardedPort, String workbenchUrl,
			int serviceId) {
		this.forwardedPort = forwardedPort;
		this.workbenchUrl = workbenchUrl;
		this.serviceId = serviceId;
		// All fields are assigned before start(), so run() sees them; construction alone opens the
		// connections.
		Thread agent = new Thread(this); 
		agent.setDaemon(true);
		// For service id 7 the thread is named "AdbReverseProxyService#7".
		agent.setName(getClass().getSimpleName() + "#" + serviceId);
		agent.start();
	}

	public void run() {
		try {
			deviceSocket = new Socket("127.0.0.1", forwardedPort);

			OutputStream outputStream = deviceSocket.getOutputStream();
			// The header order is magic, command, service id. The SOCKS variant sends command 2
			// here instead of 1.
			MoebBridgeUtils.writeMagic(outputStream);
			MoebBridgeUtils.writeCommand(outputStream, 1);
			MoebBridgeUtils.writeInt(outputStream, serviceId);
			if (establishServerConnection()) {
				deviceToServerAgent = new MoebBridgeAgent(deviceSocket
						.getInputStream(), serverSocket.getOutputStream(),
						MoebBridgeAgent.class.getSimpleName()
								+ "#reverseProxy#" + serviceId + "#device",
						null);
				// The second agent receives the first agent as its last argument, while the first
				// receives null.
				serverToDeviceAgent = new MoebBridgeAgent(serverSocket
						.getInputStream(), deviceSocket.getOutputStream(),
						MoebBridgeAgent.class.getSimpleName()
								+ "#reverseProxy#" + serviceId + "#server",
						deviceToServerAgent);
			} else {
				// Without a server connection, the device socket is closed right after the header.
				deviceSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace(System.out);
			if (deviceSocket != null) {
				try {
					deviceSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace(System.out);
				}
			}
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e1) {
					e1.printStackTrace(System.out);
				}
			}
			// Interrupts only the agents that were created and are still running.
			if (deviceToServerAgent != null && deviceToServerAgent.isAlive()) {
				deviceToServerAgent.interrupt();
			}
			if (serverToDeviceAgent != null && serverToDeviceAgent.isAlive()) {
				serverToDeviceAgent.interrupt();
			}
		}
	}

	/**
	 * Resolves the workbench URL to an address and port, then connects. It returns false on an
	 * unknown host or a failed connect.
	 */
	private boolean establishServerConnection() {
		String host = "";
		try {
			URL url = new URL(workbenchUrl);
			host = url.getHost();
			// Strip the brackets around an IPv6 literal
			if (host.startsWith("[") && host.indexOf("]") > 1) {
				host = host.substring(1, host.indexOf("]"));
			}
			serverAddress = InetAddress.getByName(host);
			port = url.getPort();
			// A port of -1 means the URL has none. "https" is tested before "http" because "https"
			// also starts with "http". Any other protocol keeps -1.
			if (port == -1) {
				if (url.getProtocol().startsWith("https")) {
					port = 443;
				} else if (url.getProtocol().startsWith("http")) {
					port = 80;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace(System.out);
		} catch (UnknownHostException e) {
			e.printStackTrace(System.out);
			return false;
		}

		try {
			serverSocket = new Socket(serverAddress, port);
			if (serverSocket != null) {
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			System.out.println("Cannot establish server connection to "
					+ serverAddress + ":" + port + "; reason: " + e);
			return false;
		}
	}

}
