/*
 * Server side of a SOCKS v4 and v5 handshake, built on NioService. initialNegotiation dispatches
 * on currentSocksState: the start state reads the version byte, then either parses a v4 connect
 * request or negotiates a v5 method and later parses the v5 request. The parsed target is stored
 * in fields, resolved by getServerHostnameWithSideEffects and passed to establishServerConnection,
 * after which the state becomes an awaiting state that grantConnection and rejectConnection use to
 * pick the version-specific reply. Incomplete messages are retried through mark and reset, and any
 * reply that ends the session sets finished.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.socks;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.NioProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.NioService;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;
import java.util.List;

public class NioSocksService  extends NioService {
	
	/**
	 * Transitions: start to V4 awaiting, or start to V5 method negotiated to V5 awaiting.
	 */
	enum SocksState {
		SocksStartNegotiation,
		SocksV4AwaitingServerConnection,
		SocksV5MethodNegotiated,
		SocksV5AwaitingServerConnection
	}
	
	private SocksState currentSocksState;

	/**
	 * Filled from whichever address form the client sent; getServerHostnameWithSideEffects takes
	 * the first non-null of ipV4Address, domainName, ipV6Address in that order.
	 */
	private String domainName;
	private byte[] ipV4Address;
	private byte[] ipV6Address;
	private int port;
	/**
	 * Set by getServerHostnameWithSideEffects and read right after by establishServerConnection.
	 */
	private InetAddress serverAddress;

	public NioSocksService(NioProxyAcceptThread _nioProxyAcceptThread, IProxy proxy, SocketChannel _socketChannel) throws IOException {
		super(_nioProxyAcceptThread, proxy, _socketChannel);
		currentSocksState = SocksState.SocksStartNegotiation;
	}

	@Override
	protected void initialNegotiation() throws IOException {
		switch (currentSocksState) {
		case SocksStartNegotiation:
			onSocksStartNegotiation();
			break;
			
		case SocksV4AwaitingServerConnection:
		case SocksV5AwaitingServerConnection:
			onClientDataDuringServerConnection();
			break;

		case SocksV5MethodNegotiated:
			onSocksV5MethodNegotiated();
			break;

		// Runs only for a state without a case above; every current SocksState value has one.
		default:
			Tracer.trace(3, "Wrong client socks state on initialConnection: " + currentSocksState.name());
			// An error occurred, close the connection
			finished = true;
		}
	}

	private void onSocksStartNegotiation() throws IOException {
		// Marks the version byte; each incomplete-data branch calls reset so the next call
		// reparses the whole message once more bytes have arrived.
		clientInputStream.mark(0);
		int version = clientInputStream.read();
		
		if(Tracer.debug) {
			Tracer.trace(0, "Socks version: " + version) ;
		}

		switch(version) {
		//====================
		// Socks V5
		// ====================
		case 5:
			// A v5 greeting is version, method count, then that many method bytes; example 05 02
			// 00 02 gives nbMethod 2, and method 0 sets allowNoAuthentication.
			int nbMethod = clientInputStream.read();
			if(nbMethod == -1 || nbMethod > clientInputStream.available()) {
				clientInputStream.reset();
				return;			
			}
			
			boolean allowNoAuthentication = false;
			for(int i = 0; i < nbMethod; i++) {
				if(clientInputStream.read() == 0)
					allowNoAuthentication = true; 
			}

			if(Tracer.debug) {
				Tracer.trace(0, "Socks v5 allowNoAuthentication: " + allowNoAuthentication);
			}			
			// Method 0, no authentication, is the only one this proxy accepts.
			if(allowNoAuthentication) {
				// Allow no authentication. Spec is:
				// Byte 1: Version number
				// Byte 2: Chosen authentication method
				write(clientSocketChannel, new byte[] { 5, 0 });
				setSocksState(SocksState.SocksV5MethodNegotiated);
			} else {
				// Reject all authentication. Spec is:
				// Byte 1: Version number
				// Byte 2: 0xFF -> No authentication methods accepted
				write(clientSocketChannel, new byte[] { 5, (byte) 0xFF });
				// close connection
				finished = true;
			}
			break;

		// ====================
		// Socks V4
		// ====================
		case 4:
			// After the version a v4 request needs command, two port bytes, four address bytes and
			// at least the zero terminator of the user id, which is 8 bytes.
			if(clientInputStream.available() < 8) {
				clientInputStream.reset();
				return;
			}				
			int command = clientInputStream.read();
			
			if(Tracer.debug) {
				Tracer.trace(0, "Socks command: " + command);
			}
			switch(command) {
			case 1: // connect
				// Port is big-endian: bytes 0x1F 0x90 give 8080.
				port = (clientInputStream.read() << 8) | clientInputStream.read();
				ipV4Address  = new byte[] { 
						(byte) clientInputStream.read(), (byte) clientInputStream.read(), 
						(byte) clientInputStream.read(), (byte) clientInputStream.read() 
				};
				int value = 0;
				// Skips the user id; the loop stops on the zero terminator or on a negative read,
				// which the else branch handles by reset.
				while ((value = clientInputStream.read()) > 0) {
					// read bytes and ignore them.
				}
				if(value == 0) {
					// OK of hostname and port.
					String hostname = getServerHostnameWithSideEffects();
					// On success the reply is deferred until grantConnection or rejectConnection
					// runs in the awaiting state.
					if(establishServerConnection(serverAddress, hostname, port)) {
						setSocksState(SocksState.SocksV4AwaitingServerConnection);
					} else {
						// Reject Connection
						rejectSocksV4();
					}
				} else {
					// Null terminator not received yet
					clientInputStream.reset();
				}
				break;
					
			case 2: // Bind
				// Bind is refused with reply 91 and the session is closed.
				rejectSocksV4();
				break;
						
			default:
				throw new UnsupportedOperationException("Bad Socks V4 command: " + command);
			}
			break;

		default:
			throw new UnsupportedOperationException("Bad Socks version: " + version) ;
		}		
	}

	private void onSocksV5MethodNegotiated() throws IOException {
		// Same mark and reset scheme as the greeting, now for the v5 request.
		clientInputStream.mark(0);
		int version = clientInputStream.read();
		switch(version) {
		// Socks V5
		case 5:
			// Command, reserved byte, address type and at least one address byte must be present
			// before parsing.
			if(clientInputStream.available() < 4) {
				clientInputStream.reset();
				return;				
			}
			int command = clientInputStream.read();
			if(Tracer.debug) {
				Tracer.trace(0, "Socks command: " + command);
			}
			switch(command) {
			case 1: // Connect
				clientInputStream.read(); // skip reserved byte
				int addressType = clientInputStream.read();
				switch(addressType) {
				case 1: // IPV4
					if(clientInputStream.available() < 4) {
						clientInputStream.reset();
						return;
					}
					ipV4Address = new byte[4];
					clientInputStream.read(ipV4Address);
					break;

				case 3: // DomainName
					// A domain is a length byte followed by that many bytes; ISO-8859-1 maps each
					// byte to one character.
					int domainLength = clientInputStream.read();
					if(clientInputStream.available() < domainLength ) {
						clientInputStream.reset();
						return;
					}
					byte[] array = new byte[domainLength];
					clientInputStream.read(array);
					domainName = new String(array, "ISO-8859-1");
					break;

				case 4: // IPV6
					if(clientInputStream.available() < 16) {
						clientInputStream.reset();
						return;
					}
					ipV6Address = new byte[16];
					clientInputStream.read(ipV6Address);
					break;
				}

				// Two big-endian port bytes follow the address; example 0x04 0x38 gives 1080.
				if(clientInputStream.available() < 2) {
					clientInputStream.reset();
					return;
				}				
				port = (clientInputStream.read() << 8) | clientInputStream.read();	
					
				String hostname = getServerHostnameWithSideEffects();
				if(establishServerConnection(serverAddress, hostname, port)) {
					setSocksState(SocksState.SocksV5AwaitingServerConnection);
				} else {
					// Host unreachable = 0x04
					rejectSocksV5((byte) 0x04);
				}							
				break;

			// Not support command
			case 2: // Bind
			case 3: // UDP Associate
				// Reply is version 5, code 7, reserved 0, address type 1 with address and port all
				// zero, then the session closes.
				write(clientSocketChannel, new byte[] { 5, 7, 0, 1, 0, 0, 0, 0, 0, 0 });
				// close connection
				finished = true;
				break;
			
			default:
				throw new UnsupportedOperationException("Bad Socks V5 command: " + command);
			}
			break;
			
		default:
			throw new UnsupportedOperationException("Bad Socks version: " + version) ;
		}
	}
	
	private void setSocksState(SocksState newSocksState) {
		if(Tracer.debug) {
			Tracer.trace(0, "setClientState from " + currentSocksState + " to " + newSocksState);
		}
		currentSocksState = newSocksState;
	}
	
	private void rejectSocksV4() throws IOException {
		write(clientSocketChannel, 
				new byte[] { 
						0,   	// reply code: This shall be 0, but some applications check this is not 4 or 5
						91,  	// Reply code: Not OK
						0, 0, 	// Port
						0, 0, 0, 0 // Address
		});
		// close the connection
		finished = true;
	}

	private void rejectSocksV5(byte errorCode) throws IOException {
		int socksProxyPort = nioProxyAcceptThread.getProxyPort();	
		byte high = (byte) (socksProxyPort >> 8);
		byte low = (byte) (socksProxyPort & 0xFF);

		write(clientSocketChannel, 
				new byte[] { 
						5,       		// Version 5
						errorCode, 		// Error code
						0,
						1, 			 	// Address type: 1
						127, 0, 0, 1, 	// Address
						high, low,		// Port number		
		});
		// close the connection
		finished = true;
	}
	
	/**
	 * Unlike the reject replies this does not set finished, so the session continues after the
	 * grant.
	 */
	private void grantSocksV4() throws IOException {
		write(clientSocketChannel, 
				new byte[] { 
						0,   			// reply code: This shall be 0, but some applications check this is not 4 or 5
						90,  			// Reply code: OK
						0, 0, 			// Port
						0, 0, 0, 0 		// Address
		});			
	}
	
	private void grantSocksV5() throws IOException {
		// Same address and port encoding as rejectSocksV5, with status 0.
		int socksProxyPort = nioProxyAcceptThread.getProxyPort();	
		byte high = (byte) (socksProxyPort >> 8);
		byte low = (byte) (socksProxyPort & 0xFF);

		write(clientSocketChannel, 
				new byte[] { 
						5,       		// Version 5
						0, 				// Status success
						0,
						1, 			 	// Address type: 1
						127, 0, 0, 1, 	// Address
						high, low,		// Port number		
		});									
	}
	
	/**
	 * Called while waiting for the server connection to be established.
	 * Any client data or a client close will trigger the closing of the connection.
	 * 
	 * @throws IOException
	 */
	private void onClientDataDuringServerConnection() throws IOException {
		// Reads everything buffered; an empty read is taken as the client closing, and either way
		// finished is set.
		byte[] array = new byte[clientInputStream.available()];
		clientInputStream.read(array);
		if (array.length > 0) {
			if(Tracer.debugData) {
				 Tracer.trace(0, "onClientDataDuringServerConnection: [finished=" + finished + "] <<\n" + toString(array, true) + ">>");
			}
			
			Tracer.trace(1, "Client sent data during server connection; client socks state is: " + currentSocksState.name() + "[finished=" + finished + "]");
		} else {
			// If the client closes the connection, we close our side as well
			Tracer.trace(1, "Client closed during server connection; client socks state is: " + currentSocksState.name() + "[finished=" + finished + "]");
		}
		finished = true;
	}
	
	/**
	 * Sets serverAddress as a side effect; getByName can do a name lookup and throw
	 * UnknownHostException, and null is returned when no address field is set.
	 */
	private String getServerHostnameWithSideEffects() throws UnknownHostException {
		String hostname = null;
		if(ipV4Address != null) {
			serverAddress = InetAddress.getByAddress(ipV4Address);
			hostname = serverAddress.getHostAddress();
		} else if(domainName != null) {
			serverAddress = InetAddress.getByName(domainName);
			hostname = domainName;				
		} else if(ipV6Address != null) {
			serverAddress = InetAddress.getByAddress(ipV6Address);
			hostname = serverAddress.getHostAddress();
		}
		return hostname;
		
	}

	@Override
	protected void rejectConnection() throws IOException {
		switch(currentSocksState) {
		case SocksV4AwaitingServerConnection:
			rejectSocksV4();
			break;
		case SocksV5AwaitingServerConnection:
			// Code 0x05 here, unlike the 0x04 sent when establishServerConnection fails at once.
			rejectSocksV5((byte) 0x05);
			break;

		default:
			Tracer.trace(3, "Wrong client state on server connect ready: " + currentSocksState.name());
			finished = true;
		}		
	}

	@Override
	protected boolean grantConnection() throws IOException {
		switch(currentSocksState) {
		case SocksV4AwaitingServerConnection:
			grantSocksV4();
			break;
		case SocksV5AwaitingServerConnection:
			grantSocksV5();
			break;

		default:
			Tracer.trace(3, "Wrong client state on server connect ready: " + currentSocksState.name());
			finished = true;
		}											
		// Returns false on every branch, whichever reply was sent.
		return false;
	}

	@Override
	protected InetSocketAddress getPhysicalAddress(InetAddress inetAddress, String hostname, int port) {
		// The hostname is ignored; only the resolved address and port form the socket address.
		return new InetSocketAddress(inetAddress, port);
	}

	@Override
	protected boolean checkSecureTrigger(byte[] buffer, boolean received) {
		// This fixed server sequence is checked only for received data, before the configured
		// server triggers; sent data is checked only against the client trigger list.
		final byte[] ServerStartTLSMessage = new byte[] {-1,-6,46,1,-1,-16};
		List<byte[]> messages;
		if(received) {
			if(endsWith(buffer, ServerStartTLSMessage)) {
				return true;
			}
			messages = nioProxyAcceptThread.getExtendedServerTriggerMessages();
		} else {
			messages = nioProxyAcceptThread.getExtendedClientTriggerMessages();
		}
		for (byte[] message : messages) {
			if(endsWith(buffer, message)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void checkSocksOnTheRoute(SocketChannel clientSocket, String serverHostname, int serverPort) throws IOException {
	}

}
