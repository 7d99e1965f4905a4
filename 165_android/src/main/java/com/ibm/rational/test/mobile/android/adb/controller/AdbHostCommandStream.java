/*
 * Keeps a command channel open to one device over a local TCP port and serves the requests that
 * arrive on it. The constructor connects and, only on success, starts a daemon thread that runs
 * run. That thread sends a handshake and then reads framed requests, each starting a reverse
 * proxy, SOCKS proxy or remote command service bound to the same port. When the stream ends, the
 * controller is told the device is lost.
 */
package com.ibm.rational.test.mobile.android.adb.controller;

import com.ibm.rational.test.lt.core.moeb.bridge.MoebBridgeUtils;
import com.ibm.rational.test.mobile.android.adb.proxy.AdbReverseProxyService;
import com.ibm.rational.test.mobile.android.adb.proxy.AdbSocksProxyService;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class AdbHostCommandStream implements Runnable {

	private Socket commandStreamSocket;
	private String serialNo;
	private int forwardedPort;

	public AdbHostCommandStream(String serialNo, int forwardedPort, StringBuilder errorMessage) {
		this.serialNo = serialNo;
		this.forwardedPort = forwardedPort;
		try {
			// On failure the socket stays null, so isConnected is false, no thread starts, and the
			// error text goes into the caller's buffer if one was given.
			commandStreamSocket = new Socket("127.0.0.1", forwardedPort);
		} catch (IOException ioEx) {
			if (errorMessage != null) errorMessage.append(ioEx.getMessage());
			ioEx.printStackTrace(System.out);
		}
		if (isConnected()) {
			Thread commandStreamThread = new Thread(this);
			commandStreamThread.setName("AdbHostCommandStreamThread:" + serialNo + ":" + forwardedPort);
			// Daemon, so a read blocked on this stream does not keep the JVM running.
			commandStreamThread.setDaemon(true);
			commandStreamThread.start();
		}
	}

	public boolean isConnected() {
		return (commandStreamSocket != null && commandStreamSocket.isConnected());
	}
	
	@Override
	public void run() {
		try {
			System.out.println("-> Starting Command Stream from " + Thread.currentThread());
			InputStream commandStreamIn = new BufferedInputStream(commandStreamSocket.getInputStream());
			OutputStream commandStreamOut = commandStreamSocket.getOutputStream();

			// Send start of stream.
			MoebBridgeUtils.writeMagic(commandStreamOut);
			// write handshake related data.
			MoebBridgeUtils.writeCommand(commandStreamOut, 0);
			// The handshake is the magic marker, command 0 and the serial number, written in that
			// order before any request is read.
			MoebBridgeUtils.writeString(commandStreamOut, serialNo);

			// Each request is a magic marker, a command number and a payload whose layout depends
			// on that command; if readMagic returns false, the loop ends without notifying the
			// controller.
			while (MoebBridgeUtils.readMagic(commandStreamIn)) {
				System.out.println("-> Receiving request on Command Stream in " + Thread.currentThread());
				int command = MoebBridgeUtils.readCommand(commandStreamIn);
				switch (command) {
				case 1: // reverse proxy
					int socketId = MoebBridgeUtils.readInt(commandStreamIn);
					String tcpForwardSpec = MoebBridgeUtils.readString(commandStreamIn);
					new AdbReverseProxyService(forwardedPort, tcpForwardSpec, socketId);
					break;
				case 2: // socks proxy
					socketId = MoebBridgeUtils.readInt(commandStreamIn);
					int localProxyPort = MoebBridgeUtils.readInt(commandStreamIn);
					new AdbSocksProxyService(forwardedPort, localProxyPort, socketId);
					break;
				case 3: // remote command
					int cmd = MoebBridgeUtils.readInt(commandStreamIn);
					String[] params = MoebBridgeUtils.readStringArray(commandStreamIn);
					new AdbRemoteCommandService(forwardedPort, serialNo, cmd, params);
					break;
				default:
					// An unknown command is logged, and the loop moves on to wait for the next
					// marker.
					new UnsupportedOperationException("Bad command received: " + command).printStackTrace(System.out);
					break;
				}
			}
		} catch (EOFException eofEx) {
			// End of stream is the only path here that reports the device as lost to the
			// controller.
			System.out.println("-> Ending Command Stream in " + Thread.currentThread());
			AdbController.instance().onDeviceLost(serialNo, false);
		} catch (IOException ioEx) {
			// Other I/O errors are only logged, and the controller is not told.
			System.out.println("Exception catched on "+Thread.currentThread());
			ioEx.printStackTrace(System.out);
		} finally {
			// Closing and nulling the socket makes isConnected return false from then on.
			if (commandStreamSocket != null)
				try {
					commandStreamSocket.close();
					commandStreamSocket = null;
				} catch (IOException ioEx) {
					ioEx.printStackTrace(System.out);
				}
		}
	}
}
