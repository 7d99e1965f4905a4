package com.ibm.rhapsody.pce.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A socket server that receives requests from a client and sends results back.
 * 
 */
public class Server {

	/**
	 * The copyright notice.
	 */
	public static final String COPY_RIGHT = "(C) Copyright IBM Corp. 2010. All rights reserved.";

	/**
	 * The default port number.
	 */
	public static final int DEFAULT_PORT_NO = 6434;

	/**
	 * A server socket object to create a client socket one.
	 */
	private ServerSocket serverSocket = null;

	/**
	 * A client socket object to communicate with a client.
	 */
	private Socket clientSocket = null;

	/**
	 * A reader.
	 */
	private BufferedReader reader = null;

	/**
	 * A writer.
	 */
	private BufferedWriter writer = null;

	/**
	 * A port No.
	 */
	private int portNo;

	/**
	 * A flag to confirm whether this server is executing or not.
	 */
	private boolean isExecuting = false;

	/**
	 * The constructor.
	 */
	public Server() {
		this.portNo = DEFAULT_PORT_NO;
		try {
			String str = System.getenv("MATLAB_PORT_NO");
			int portNo = Integer.parseInt(str);
			this.portNo = portNo;
		} catch (Exception ex) {
			// keep the default port number if the variable is missing or invalid
		}
		System.out.println("port no: " + this.portNo);

	}

	/**
	 * Initializes a server.
	 */
	public void initializeServer() {
		try {
			serverSocket = new ServerSocket(this.portNo);
			// Blocks until one client connects; only that client is served.
			clientSocket = serverSocket.accept();
			reader = new BufferedReader(new InputStreamReader(clientSocket
					.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(clientSocket
					.getOutputStream()));
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Finalizes a server.
	 */
	public void finalizeServer() {
		// Requires initializeServer to have run; a null field ends in the catch and exits.
		try {
			reader.close();
			writer.close();
			clientSocket.close();
			serverSocket.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * Receives a request.
	 * 
	 * @return a received request. If there is no request, an empty string is
	 *         returned.
	 */
	public String receiveRequest() {

		try {
			String request = "";
			String line;
			// While executing, readLine blocks until the client sends a line; "xpceStop" leaves
			// this mode and yields an empty request.
			if (isExecuting) {
				// At end of stream readLine returns null, so equals throws and the catch exits the
				// process.
				line = reader.readLine();
				System.out.println(line);
				if (line.equals("xpceStop")) {
					isExecuting = false;
				} else {
					request = line;
				}
			} else {
				// Outside execution a line is read only if the reader is ready, so the call
				// returns an empty string instead of blocking.
				if (reader.ready()) {
					line = reader.readLine();
					System.out.println(line);
					if (line.equals("xpceStart")) {
						isExecuting = true;
						// The start marker is never returned; the recursive call, now executing,
						// blocks for the first real request.
						request = this.receiveRequest();
					} else {
						request = line;
					}
				}
			}
			return request;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);
		}
		// Reached only for the compiler; System.exit does not return.
		return null;
	}

	/**
	 * Sends a result.
	 * 
	 * @param result
	 *            a result
	 */
	public void sendResult(String result) {
		try {
			System.out.println("    " + result);
			writer.write(result);
			writer.newLine();
			// Without the flush the result could stay buffered and the client would keep waiting.
			writer.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);
		}
	}
}
