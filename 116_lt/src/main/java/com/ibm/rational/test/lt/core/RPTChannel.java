/*
 * Runs one TCP link on its own thread: run either listens on the port and accepts one peer, or
 * connects to that port on localhost, then wraps the socket in object streams. Callers start the
 * thread and block in waitForConnect or getLocalPort before using read and write; both wait on
 * this object's monitor until run notifies it. Each message is one string, sent as a single UTF-8
 * byte array.
 */
package com.ibm.rational.test.lt.core;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class RPTChannel extends RPTThread implements ICommChannel {
	private ServerSocket server = null;
	private Socket socket;
	protected Exception lastException;
	
	private int port = 0;
	private boolean isServer;
	
	private ObjectInputStream instream;
	private ObjectOutputStream outstream;

	private boolean debug = false;
	
	protected ISimpleLog logger;
	
	private boolean connected = false;
	
	/**
	 * Separate monitors let one thread block in read while another writes, and each monitor keeps
	 * concurrent callers on one stream from interleaving objects.
	 */
	private Object writeLock = new Object();
	private Object readLock = new Object();
	
	public RPTChannel(String name, int port, boolean server, ISimpleLog logger) {
		setName(name);
		
		this.port = port;
		this.logger = logger;
		isServer = server;

		if( System.getProperty("rptFastDebug") != null ) {
			debug = true;
		}
	}

	public void run() {
		try {
			if( isServer ) {
				server = new ServerSocket(port);
				synchronized( this ) {
					notifyAll();
				}
				log("listening at "+port);
				socket = server.accept();
			}
			else {
				log("attempting connection to "+port);
				socket = new Socket("localhost", port);
			}
			log("connection established on port "+getLocalPort());
			// The output stream is made and its header flushed before the input stream is opened,
			// because opening an ObjectInputStream blocks until the peer's header arrives; if both
			// ends opened input first, neither would ever send a header.
			outstream = new ObjectOutputStream(socket.getOutputStream());
			outstream.flush();
			instream = new ObjectInputStream(socket.getInputStream()) {
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Only byte arrays, which is what write sends, may be deserialized; any other
					// class makes read throw an InvalidClassException.
					if( !byte[].class.getName().equals(desc.getName()) ) {
						throw new InvalidClassException(desc.getName(), "unexpected class in channel stream");
					}
					return super.resolveClass(desc);
				}
			};
			connected = true;
		} catch (IOException e) {
			lastException = e;
			log(e.toString());
			throw new RuntimeException(e); 
		} finally {
			synchronized( this ) {
				notifyAll();
			}
		}
	}

	public void close() throws IOException {
		if( outstream != null ) outstream.flush();
		if( isServer && server != null ) server.close();
		if( socket != null ) socket.close();
	}

	public int getLocalPort() {
		if( isServer ) {
			if( server == null ) {
				synchronized( this ) {
					try {
						if( server == null )
							wait();
					} catch (InterruptedException ie) {
						Thread.currentThread().interrupt();
					}
				}
			}
			if( server == null )
				throw new IllegalStateException("server socket was not created", lastException);
			return server.getLocalPort();
		} else {
			return socket.getLocalPort();
		}
	}

	public String read() throws IOException {
		String result = null;
		try {
			synchronized(readLock) {
				// A ClassNotFoundException here is stored and logged rather than thrown, and read
				// then returns null.
				result = new String((byte[]) instream.readObject(), "UTF-8");
			}
			log("<-- "+result);
		} catch (ClassNotFoundException e) {
			lastException = e;
			log(e.toString());
		}
		return result;
	}

	public void write(String s) throws IOException {
		synchronized(writeLock) {
			outstream.writeObject(s.getBytes("UTF-8"));
			outstream.reset();
		}
		log("--> "+s);
	}
	
	public boolean waitForConnect(long timeout) {
		if( !connected ) {
			synchronized(this) {
				try {
					// This waits at most timeout ms for one notify, and in server mode run also
					// notifies once the port is bound, so false may only mean the peer has not
					// connected yet.
					this.wait(timeout);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		return connected;
	}
	
	public Exception getLastException() {
		return lastException;
	}
	
	private void log(String s) {
		if( debug && logger != null )
			logger.log(s);
	}
}
