/*
 * Shared constants for the proxy's HTTP handling: default ports, header names and tokens, method
 * and scheme names, authentication scheme names, and the separators and byte markers used to parse
 * or write HTTP/1.x messages. Interface fields are implicitly static and final, so every user sees
 * the same values.
 */
package com.ibm.rational.test.lt.recorder.proxy;

/**
 * Constants for HTTP protocol
 *
 */
public interface IHttpConstants {
    /* HTTP Protocol */
    public static final int     DEFAULT_HTTP_PORT           = 80;
    /**
     * 443, 80 and 1080 are the registered ports for HTTPS, HTTP and SOCKS.
     */
    public static final int     DEFAULT_HTTPS_PORT          = 443;
    public static final int     DEFAULT_SOCKS_PORT          =1080;
    public static final int     DEFAULT_SOCKS_VERSION       = 4;

    /*  Headers keywords    */
    public static final String  Host                        = "Host";                    //$NON-NLS-1$
    /**
     * These names mix lower-case and capitalized spelling, but HTTP field names are
     * case-insensitive, so matching against received headers must not depend on the case chosen
     * here.
     */
    public static final String  Content_Length              = "content-length";          //$NON-NLS-1$
    public static final String  Transfer_Encoding           = "transfer-encoding";       //$NON-NLS-1$
    public static final String  Content_Type                = "Content-Type";            //$NON-NLS-1$
    public static final String  Connection                  = "Connection";              //$NON-NLS-1$
    public static final String  Proxy_Connection            = "Proxy-Connection";        //$NON-NLS-1$
    /**
     * These are header values, not names: chunked belongs to Transfer-Encoding, while close,
     * keep-alive and upgrade are Connection tokens.
     */
    public static final String  Chunked                     = "chunked";                 //$NON-NLS-1$
    public static final String  Close                       = "close";                   //$NON-NLS-1$
    public static final String  Keep_Alive                  = "keep-alive";              //$NON-NLS-1$
    public static final String  Upgrade                     = "upgrade";                 //$NON-NLS-1$
    
    public static final String  Authenticate                = "www-authenticate";        //$NON-NLS-1$
    public static final String  Authorization               = "Authorization";           //$NON-NLS-1$
    public static final String  Proxy_Authenticate          = "proxy-authenticate";      //$NON-NLS-1$
    public static final String  Proxy_Authorization         = "Proxy-Authorization";     //$NON-NLS-1$
    public static final String  Basic                       = "Basic";                   //$NON-NLS-1$
    public static final String  Realm                       = "realm";                   //$NON-NLS-1$
    
    /*  HTTP Methods */
    public static final String  CONNECT_METHOD              = "CONNECT";                 //$NON-NLS-1$
    public static final String  HEAD_METHOD                 = "HEAD";                    //$NON-NLS-1$
    /**
     * This is a status code, not a method; a 304 response, like any response to HEAD, carries no
     * body even when Content-Length is set.
     */
    public static final String  RETURN_304                  = "304";                     //$NON-NLS-1$

    /*  Authorization constants */
    public static final String  NTLM                        = "NTLM";                    //$NON-NLS-1$
    public static final String  Negotiate                   = "Negotiate";               //$NON-NLS-1$
    public static final String  NTLMSSP_ENCODED             = "TlRMTVNTUA";              //$NON-NLS-1$
    public static final String  Proxy_Support               = "Proxy-support";           //$NON-NLS-1$
    public static final String  SESSION_BASED_AUTHENTICATION= "Session-Based-Authentication"; //$NON-NLS-1$

    /*  Special schemes */
    public static final String  HTTP                        = "http";                    //$NON-NLS-1$
    public static final String  HTTPS                       = "https";                   //$NON-NLS-1$
    public static final String  FILE                        = "file";                    //$NON-NLS-1$
    
    public static final String COLON = ":";
    public static final String SEMICOLON = ";";    
    public static final String SLASH = "/"; //$NON-NLS-1$
    public static final String DSLASH = "//"; //$NON-NLS-1$
    public static final String SPACE = " "; //$NON-NLS-1$
    public static final byte[] SPACE_BYTES = new byte[]{' '};
    public static final String EOL_MARKER = "\r\n"; //$NON-NLS-1$
    /**
     * 13 and 10 are the ASCII codes of CR and LF.
     */
    public static final byte[] EOL_MARKER_BYTES = new byte[]{13,10};
    /**
     * Two CR LF pairs form the empty line that ends an HTTP header block, so finding these four
     * bytes locates where the body starts.
     */
    public static final byte[] EOHEADERS_MARKER_BYTES = new byte[]{13,10,13,10};
    /**
     * ISO-8859-1 maps each byte to exactly one char, so any header byte round-trips and byte and
     * char offsets stay equal.
     */
    public static final String DEFAULT_HTTP_HEADER_ENCODING="iso-8859-1";

    public static final char LINE_FEED_CHAR = '\n';
    public static final char CARRIAGE_RETURN_CHAR = '\r';
    
    public static final char WHILE_SPACE = ' ';
    
    /**
     * Brackets enclose IPv6 literals in an authority, as in [::1]:8080, which keeps their colons
     * apart from the port separator.
     */
    public static final String RIGHTSQUAREBRACKET = "]";
    public static final String LEFTSQUAREBRACKET  = "[";
    public static final String HTTP1_0 = "HTTP/1.0";
    public static final String HTTP1_1 = "HTTP/1.1";

    public static final String Location = "Location";                          //$NON-NLS-1$

	// *THIS* Keywords are tested :
    public static final String HTTP_SEND_KEYWORDS = "@HEAD@GET@POST@PUT@PATCH@DELETE@TRACE@OPTIONS@CONNECT@";  //$NON-NLS-1$
    public static final String HTTP_RECEIVE_KEYWORDS = "HTTP/";  //$NON-NLS-1$
    
    /* Smart card marker */
    public static final String SMARTCARD_MARKER = "smartcard:"; //$NON-NLS-1$ 
}
