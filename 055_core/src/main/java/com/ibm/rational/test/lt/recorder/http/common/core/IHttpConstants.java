package com.ibm.rational.test.lt.recorder.http.common.core;

public interface IHttpConstants {
	
	/** Constants */
	int DEFAULT_HTTP_PORT = 80;
	int DEFAULT_HTTPS_PORT = 443;
	int DEFAULT_SOCKS_PORT = 1080;
	
	// headers
	String Content_Length = "content-length";//$NON-NLS-1$
	String Transfer_Encoding = "transfer-encoding"; //$NON-NLS-1$
	String Content_Type = "Content-Type"; //$NON-NLS-1$
	String Connection = "Connection";//$NON-NLS-1$
	String Proxy_Connection = "Proxy-Connection";//$NON-NLS-1$ 
	String Chunked = "chunked";//$NON-NLS-1$
	String Close = "close";//$NON-NLS-1$
	String Keep_Alive = "keep-alive";//$NON-NLS-1$
	String WWW_Authenticate = "www-authenticate"; //$NON-NLS-1$
	String Proxy_Authenticate = "proxy-authenticate"; //$NON-NLS-1$
	
	
	// Methods
	String CONNECT_METHOD = "CONNECT"; //$NON-NLS-1$
	String HEAD_METHOD = "HEAD";//$NON-NLS-1$
	
	// Return Codes
	String RETURN_304 = "304";//$NON-NLS-1$
	
	String NTLM = "NTLM";//$NON-NLS-1$
	
	// Schemes
	String HTTP = "http";//$NON-NLS-1$
	String HTTPS = "https";//$NON-NLS-1$
	String FILE = "file";//$NON-NLS-1$

	// String constants
	String COLON = ":";//$NON-NLS-1$
	String SLASH = "/";//$NON-NLS-1$
	String DSLASH = "//";//$NON-NLS-1$
	String SPACE = " ";//$NON-NLS-1$
	byte SPACE_BYTES[] = { 0x20 };
	String EOL_MARKER = "\r\n"; //$NON-NLS-1$
	/**
	 * CR LF is the byte form of EOL_MARKER. Two of them in a row are the blank line that ends an
	 * HTTP header block.
	 */
	byte EOL_MARKER_BYTES[] = {0xD, 0xA};
	byte EOHEADERS_MARKER_BYTES[] = {0xD, 0xA, 0xD, 0xA};
	/**
	 * ISO-8859-1 maps each byte to exactly one char, so header bytes convert to a string and back
	 * without loss.
	 */
	String DEFAULT_HTTP_HEADER_ENCODING = "iso-8859-1"; //$NON-NLS-1$

	// Characters
	char LINE_FEED_CHAR = '\n';
	/**
	 * CR and LF are compared directly with bytes in HttpRecorderCore.formatToString. This works
	 * because both values fit in one byte.
	 */
	char CARRIAGE_RETURN_CHAR = 0x0D;//\r
	char WHILE_SPACE = ' ';

	// Square brackets
	String RIGHTSQUAREBRACKET = "]";//$NON-NLS-1$
	String LEFTSQUAREBRACKET = "[";//$NON-NLS-1$

	// HTTP VERSIONS
	String HTTP1_0 = "HTTP/1.0";//$NON-NLS-1$
	String HTTP1_1 = "HTTP/1.1";//$NON-NLS-1$
	
}
