/*
 * Sets up one SOCKS proxy channel on a daemon thread started by the constructor. It connects to
 * the forwarded loopback port and writes magic, command 2 and the service id. It then acts as a
 * SOCKS 4/4a or 5 server toward the device stream. Negotiation fills the target fields
 * (ipV4Address, domainName or ipV6Address, plus port), and establishServerConnection reads them to
 * connect to the target. A grant or reject reply goes back to the device, and on success the two
 * sockets are paired by MoebBridgeAgent objects reading one and writing the other. An unknown
 * version or command throws UnsupportedOperationException, which run catches with its Exception
 * handler to close both sockets.
 */
package com.ibm.rational.test.mobile.android.adb.proxy;

import com.ibm.rational.test.lt.core.moeb.bridge.MoebBridgeAgent;
import com.ibm.rational.test.lt.core.moeb.bridge.MoebBridgeUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.IDN;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class AdbSocksProxyService implements Runnable {

	/**
	 * Trace levels. Because debug is false, only LEVEL_ERROR messages print.
	 */
	private static final int LEVEL_ERROR = 2;

	private static final int LEVEL_INFO = 1;

	private static final int LEVEL_DEBUG = 0;

	private static final boolean debug = false;

	private int localSocksPort;

	private int forwardedPort;

	private int serviceId;

	private Socket serverSocket;

	private Socket deviceSocket;

	private MoebBridgeAgent serverToDeviceAgent;

	private MoebBridgeAgent deviceToServerAgent;

	private InetAddress serverAddress;

	private int port;

	/**
	 * Negotiation sets only one of these three target fields per request;
	 * establishServerConnection checks them in this order.
	 */
	private byte[] ipV4Address;

	private byte[] ipV6Address;

	private String domainName;

	public AdbSocksProxyService(int forwardedPort, int localSocksPort,
			int serviceId) {
		this.forwardedPort = forwardedPort;
		this.localSocksPort = localSocksPort;
		this.serviceId = serviceId;
		Thread agent = new Thread(this);
		agent.setDaemon(true);
		agent.setName(getClass().getSimpleName() + "#" + serviceId);
		agent.start();
	}

	public void run() {
		try {
			deviceSocket = new Socket("127.0.0.1", forwardedPort);

			OutputStream outputStream = deviceSocket.getOutputStream();
			MoebBridgeUtils.writeMagic(outputStream);
			MoebBridgeUtils.writeCommand(outputStream, 2);
			MoebBridgeUtils.writeInt(outputStream, serviceId);

			if (startSocksNegotiation()) {
				deviceToServerAgent = new MoebBridgeAgent(deviceSocket
						.getInputStream(), serverSocket.getOutputStream(),
						MoebBridgeAgent.class.getSimpleName() + "#socksProxy#"
								+ serviceId + "#device", null);
				serverToDeviceAgent = new MoebBridgeAgent(serverSocket
						.getInputStream(), deviceSocket.getOutputStream(),
						MoebBridgeAgent.class.getSimpleName() + "#socksProxy#"
								+ serviceId + "#server", deviceToServerAgent);
			} else {
				deviceSocket.close();
			}
		} catch (Exception e) {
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
			if (deviceToServerAgent != null && deviceToServerAgent.isAlive()) {
				deviceToServerAgent.interrupt();
			}
			if (serverToDeviceAgent != null && serverToDeviceAgent.isAlive()) {
				serverToDeviceAgent.interrupt();
			}
		}
	}

	private boolean startSocksNegotiation() throws IOException {
		// A read at end of stream returns -1, which reaches the last else branch and throws.
		int version = deviceSocket.getInputStream().read();
		if (version == 4) {
			int command = deviceSocket.getInputStream().read();
			if (command == 1) {
				// The port arrives as two big-endian bytes, so 0x1F then 0x90 gives 8080.
				port = deviceSocket.getInputStream().read() << 8
						| deviceSocket.getInputStream().read();

				ipV4Address = new byte[4];
				new DataInputStream(deviceSocket.getInputStream()).readFully(ipV4Address);
				int value = 0;
				// Skips the user id up to its terminating zero. The loop also stops on -1, and
				// only a zero terminator goes on to connect.
				while ((value = deviceSocket.getInputStream().read()) > 0)
					;
				if (value == 0) {
					// A first address byte of 0 marks SOCKS 4a. A domain name then follows the
					// user id, and clearing ipV4Address makes establishServerConnection use
					// domainName.
					if (ipV4Address[0] == 0) {
						// SocksV4a
						ipV4Address = null;
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
						while ((value = deviceSocket.getInputStream().read()) > 0) {
							byteArrayOutputStream.write(value);
						}
						if (value == 0) {
							domainName = new String(byteArrayOutputStream
									.toByteArray(), "ISO-8859-1");
						}
					}
					if (establishServerConnection()) {
						// The grant is written only once the server socket is open.
						grantSocksV4();
						return true;
					} else {
						rejectSocksV4();
					}
				}
			} else if (command == 2) {
				// TODO support bind command
				rejectSocksV4();
			} else {
				throw new UnsupportedOperationException(
						"Bad Socks V4 command: " + command);
			}
		} else if (version == 5) {
			// The greeting is a method count followed by that many method codes. Code 0 means no
			// authentication.
			int nbMethod = deviceSocket.getInputStream().read();
			boolean allowNoAuthentication = false;
			for (int i = 0; i < nbMethod; i++) {
				int method = deviceSocket.getInputStream().read();
				if (method == 0) {
					allowNoAuthentication = true;
				}

			}
			if (allowNoAuthentication) {
				// The reply {5, 0} selects no authentication; {5, 0xff} says no method is
				// acceptable.
				deviceSocket.getOutputStream().write(new byte[] { 5, 0 });
				return finishSocksV5Negotiation();
			} else {
				deviceSocket.getOutputStream()
						.write(new byte[] { 5, (byte) 0xff });
				return false;
			}

		} else {
			throw new UnsupportedOperationException("Bad Socks version: "
					+ version);
		}
		return false;
	}

	private boolean finishSocksV5Negotiation() throws IOException {
		deviceSocket.getInputStream().mark(0);
		int version = deviceSocket.getInputStream().read();
		if (version == 5) {
			int command = deviceSocket.getInputStream().read();
			if (command == 1) {
				// reserved byte
				deviceSocket.getInputStream().read();
				int addressType = deviceSocket.getInputStream().read();
				// Address type 1 is four IPv4 bytes, 3 is a length byte followed by the name, and
				// 4 is sixteen IPv6 bytes.
				switch (addressType) {
				case 1:
					ipV4Address = new byte[4];
					new DataInputStream(deviceSocket.getInputStream()).readFully(ipV4Address);
					break;
				case 3:
					int domainLength = deviceSocket.getInputStream().read();
					byte[] domain = new byte[domainLength];
					new DataInputStream(deviceSocket.getInputStream()).readFully(domain);
					domainName = new String(domain, "ISO-8859-1");
					break;
				case 4:
					ipV6Address = new byte[16];
					new DataInputStream(deviceSocket.getInputStream()).readFully(ipV6Address);
					break;
				}
				// The two-byte big-endian port follows the address.
				port = deviceSocket.getInputStream().read() << 8
						| deviceSocket.getInputStream().read();
				if (establishServerConnection()) {
					grantSocksV5();
					return true;
				} else {
					// Reply code 4 is the SOCKS 5 code for host unreachable.
					rejectSocksV5((byte) 4);
				}
			} else if (command == 2) {
				// TODO support bind command
				deviceSocket.getOutputStream().write(
						new byte[] { 5, 7, 0 });
			} else if (command == 3) {
				// TODO support UDP command
				deviceSocket.getOutputStream().write(
						new byte[] { 5, 7, 0 });
			} else {
				throw new UnsupportedOperationException(
						"Bad Socks V5 command: " + command);
			}

		} else {
			throw new UnsupportedOperationException("Bad Socks version: "
					+ version);
		}
		return false;
	}

	/**
	 * The SOCKS 4 reply is a version byte 0, status 90 (granted), then two port bytes and four
	 * address bytes, all zero.
	 */
	private void grantSocksV4() throws IOException {
		deviceSocket.getOutputStream().write(
				new byte[] { 0,
						90,
						// port, address
						0, 0, 0, 0, 0, 0 });
	}

	/**
	 * Same layout as the grant, with status 91 (rejected).
	 */
	private void rejectSocksV4() throws IOException {
		deviceSocket.getOutputStream().write(
				new byte[] { 0,
						91,
						// port, address
						0, 0, 0, 0, 0, 0 });
	}

	private void grantSocksV5() throws IOException {
		byte highPort = (byte) (localSocksPort >> 8);
		byte lowPort = (byte) (localSocksPort & 255);
		deviceSocket.getOutputStream().write(new byte[] { 5, 0, 0, 1,
				// address
				127, 0, 0, 1, highPort, lowPort, });
	}

	private void rejectSocksV5(byte rejectionReason) throws IOException {
		byte highPort = (byte) (localSocksPort >> 8);
		byte lowPort = (byte) (localSocksPort & 255);
		deviceSocket.getOutputStream().write(new byte[] { 5, rejectionReason,
				0, 1,
				// address
				127, 0, 0, 1, highPort, lowPort, });
	}

	/**
	 * The host string only feeds trace messages. For a domain it reads as the Unicode form
	 * followed by the ASCII form in brackets.
	 */
	private boolean establishServerConnection() {
		String host = null;
		try {
			if (ipV4Address != null) {
				serverAddress = InetAddress.getByAddress(ipV4Address);
				host = serverAddress.getHostAddress();
			} else if (domainName != null) {
				serverAddress = InetAddress.getByName(domainName);
				host = IDN.toUnicode(domainName) + " [" + domainName + "]";
			} else if (ipV6Address != null) {
				serverAddress = InetAddress.getByAddress(ipV6Address);
				host = serverAddress.getHostAddress();
			}
			trace(LEVEL_INFO, "Server host/port: " + host + "["
					+ serverAddress + "]" + ":" + port);

		} catch (UnknownHostException e) {
			trace(LEVEL_ERROR, "Unknown host: " + host);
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
			e.printStackTrace(System.out);
			return false;
		}
	}

	private void trace(int level, String message) {
		// && binds tighter than ||, so with debug false only level >= LEVEL_ERROR prints, and the
		// info trace stays silent.
		if (level >= LEVEL_DEBUG && debug || level >= LEVEL_ERROR) {
			System.err.println(message);
		}
	}

}
