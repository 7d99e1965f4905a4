package com.ibm.rational.test.lt.runtime.ws.data;

/**
 * An internet address, defined by an host and a port number.
 * 
 */
public class WSInetAdress {
	private static final String COLON = ":";
	/**
	 * Fallback for a missing or invalid port in the constructors. The setters keep the previous
	 * port instead.
	 */
	private static final int DEFAULT_PORT = 443;

	private String hostName;
	private int port;
	
	public WSInetAdress(String hostName, int x) {
		this.hostName = hostName;
		if (isValidPortNumber(x))
			port = x;
		else port = DEFAULT_PORT;

	}
	
	public WSInetAdress(String hostName, String port) {
		this.hostName = hostName;
		try {
			int x = Integer.parseInt(port);
			if (isValidPortNumber(x))
				this.port = x;
			else this.port = DEFAULT_PORT;
			
		} catch (NumberFormatException e) {
			this.port = DEFAULT_PORT;
		}

	}	
	
	/**
	 * Accepted forms: "[::1]:8080" gives host "::1" and port 8080; "h:9000" gives h and 9000.
	 * Three or more ':'-separated parts are taken as bare IPv6. A port that is not a number throws
	 * NumberFormatException to the caller.
	 */
	public WSInetAdress(String adr) {
		this.port = DEFAULT_PORT;
		if(adr.matches("\\[.*\\].*")){							//adress may be IPv6	//$NON-NLS-1$
			String[] segments = adr.split("]");					//$NON-NLS-1$
			segments[0] = segments[0].substring(1);				// remove "["
			if(segments.length > 1){
				segments[1] = segments[1].substring(1);			//remove ":"
				if(segments[1].length() >0)
					port = Integer.parseInt(segments[1]);
			}
				
			hostName = segments[0];
		}
		else {					//adress without brackets	
			String[] segments = adr.split(COLON);
		

			if(segments.length > 2){		// adress is IPv6 without brackets
				// Nine parts: the first eight are rejoined as the host and the ninth is the port,
				// e.g. "1:2:3:4:5:6:7:8:9090".
				if(segments.length > 8){	// adress is IPv6 plus Port
					hostName = "";	 //$NON-NLS-1$
					for(int i=0;i<8;i++){
						hostName += segments[i];
						if(i<7)
							hostName += COLON;
					}	
					if(segments[8].length() > 0)
						this.port = Integer.parseInt(segments[8]);
					return;
				}
				// split drops the trailing empty string, so "1:2:3:4:5:6:7:8:" yields eight parts
				// and the host is rebuilt without the final colon.
				if(adr.lastIndexOf(COLON)==(adr.length()-1)){	//adress is IPv6 ending with a colon and no port

					hostName = ""; //$NON-NLS-1$
					for(int i=0;i<segments.length;i++){
						hostName += segments[i];
						if(i<segments.length-1)
							hostName += COLON;
					}	
					return;
				}
				
				this.hostName = adr;		//adress is IPv6 without port
				return;
				

			}
			else if(segments.length == 2){ //adress may be IPv4 plus port
				this.hostName = segments[0];
				if(segments[1].length() >0)
					port = Integer.parseInt(segments[1]);
			} 
			else this.hostName = segments[0];	// port not defined
		}
	}
	
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(hostName + " " + port); //$NON-NLS-1$
		return sb.toString();
	}
	
	///// Getters and setters /////

	/**
	 * @return Returns the hostName.
	 */
	public String getHost() {
		return hostName;
	}

	/**
	 * @return Returns the port.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param h The host to set.
	 */
	public void setHost(String h) {
		hostName = h;
	}

	/**
	 * @param p The port to set.
	 */
	public void setPort(int p) {
		if (isValidPortNumber(p))
			port = p;
	}

	public void setPort(String p) {
		try {
			int x = Integer.parseInt(p);
			if (isValidPortNumber(x))
				this.port = x;
			
		} catch (NumberFormatException e) {
		}
		
		
	}
	
	public boolean isValidPortNumber(int x) {
		// Any positive port number counts as valid; 0 and negative values are rejected.
		if (x > 0)
			return true;
		else
			return false;
	}

	
}
