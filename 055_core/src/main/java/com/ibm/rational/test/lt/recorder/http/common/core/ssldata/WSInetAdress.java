package com.ibm.rational.test.lt.recorder.http.common.core.ssldata;

/**
 * Host and port taken from separate values or from one address string; the port defaults to 443.
 */
public class WSInetAdress {

	/*
	 * Default port numeber for the HTTPS protocol.
	 */
	private static final int DEFAULT_PORT = 443;
	
	/*
	 * Used for parsing the adress string. 
	 */
	private static final String COLON = ":";
	
	/*
	 * Holds the host name part of the adress. 
	 */
	private String hostName;
	
	/*
	 * Holds the port namber part of the adress. 
	 */
	private int port;
	
	
	/**
	 * Constructs an InetAddress object based upon the information given.
	 * 
	 * @param hostName The host name used to build the object. Must not be null.
	 * @param portNumber The port number used to build the object. 
	 */
	public WSInetAdress(String hostName, int portNumber){
		this.hostName = hostName;
		// Any port of 0 or less is replaced by 443.
		if (isValidPortNumber(portNumber))
			port = portNumber;
		else
			port = DEFAULT_PORT;
		
	}
	
	/**
	 * Constructs an InetAddress object based upon the information given.
	 * 
	 * @param  hostName The host name used to build the object. Must not be null.
	 * @param port The port number used to build the object. 
	 */
	public WSInetAdress(String hostName, String port){
		this.hostName = hostName;
		try {
			// A null or non-numeric string also falls back to 443.
			int portNumber = Integer.parseInt(port);
			if (isValidPortNumber(portNumber))
				this.port = portNumber;
			else
				this.port = DEFAULT_PORT;
		} catch (NumberFormatException nfe) {
			this.port = DEFAULT_PORT;
		}
				
    }
	
	/**
	 * Parses the URL string to extract the host name and the port number.
	 *
	 * @param adr The URL which is unparsed.
	 */
	public WSInetAdress(String adr){
		// This constructor skips the port check and keeps a parsed port as given. A
		// non-numeric port throws NumberFormatException.
		this.port = DEFAULT_PORT;
		if (adr.matches("\\[.*\\].*")) {// case when the address contains braces ('[')
			// "[::1]:8080" splits into "[::1" and ":8080". The leading bracket and colon are
			// dropped, giving host ::1 and port 8080.
			String []segments = adr.split("]");
			segments[0] = segments[0].substring(1);
			if (segments.length > 1) {
				segments[1] = segments[1].substring(1);
				if (segments[1].length() > 0)
					port = Integer.parseInt(segments[1]);
			}
			this.hostName = segments[0];
		} else {
			// case when the address does not contain braces ('[') 
			String []segments = adr.split(":");
			// More than two parts means an unbracketed IPv6 address. With more than eight parts
			// the ninth is the port, e.g. "1:2:3:4:5:6:7:8:8443" gives port 8443.
			if (segments.length > 2) {// IPv6 address with or without port number
				if (segments.length > 8) { // IPv6 address with port number
					this.hostName = "";
					for (int i = 0; i < 8; i++){
						this.hostName += segments[i];
						if (i < 7)
							this.hostName += ":";
					}
					if (segments[8].length()>0)
						port = Integer.parseInt(segments[8]);
					
				} else { // IPv6 address without port number
					// split drops the trailing empty part, so "1:2:3:4:5:6:7:8:" has eight parts
					// and is rebuilt without the final colon.
					if (adr.lastIndexOf(":") == adr.length() - 1){ // case when IPv6 address ends with ':'
						this.hostName = "";
						for (int i = 0; i < segments.length; i++){
							this.hostName += segments[i];
							if (i < segments.length - 1)
								this.hostName += ":";
						}
					} else
						this.hostName = adr;
				}
			} else if (segments.length == 2) { // host name with port number
				// "host:8080" gives host and port 8080.
				this.hostName = segments[0];
				if (segments[1].length()>0)
					port = Integer.parseInt(segments[1]);
			} else // case when there is only the host name without port number
				this.hostName = segments[0];
		}
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append(hostName + " " + port);
		return sb.toString();
	}
	
	/**
	 * Gets the host name from this adress.
	 * 
	 * @return the host name from this adress.
	 */
	public String getHost(){
		return hostName;
	}
	
	/**
	 * Gets the port number from this adress.
	 * 
	 * @return the port number from this adress.
	 */
	public int getPort(){
		return port;
	}
	
	
	
	/**
	 * Sets the host name of this adress.
	 * 
	 * @param host The new host name of this adress.
	 */
	public void setHost(String host){
		this.hostName = host;
	}
	
	/**
	 * Sets the port number of this adress.
	 * 
	 * @param newPort The new port number of this adress.
	 */
	public void setPort(int newPort){
		// Values of 0 or less are ignored and the current port is kept, whereas the
		// constructors fall back to 443.
		if (isValidPortNumber(newPort))
			this.port = newPort;
	}
	
	/**
	 * Sets the port number of this adress.
	 * 
	 * @param newPort The new port number of this adress.
	 */
	public void setPort(String newPort){
		try {
			int portNumber = Integer.parseInt(newPort);
			if (isValidPortNumber(portNumber))
					this.port = portNumber;
		}catch (NumberFormatException nfe){
			// no port set
		}
		
	}
	
	/**
	 * Returns true if the given <code>portNumber</code> is a valid port number.
	 * 
	 * @param portNumber Port number to be checked
	 * 
	 * @return true if the given <code>portNumber</code> is a valid port number.
	 */
	public boolean isValidPortNumber(int portNumber){
		// Any positive port number counts as valid; 0 and negative values are rejected.
		if (portNumber > 0)
			return true;
		return false;
	}
}
