package com.ibm.rational.test.lt.models.wscore.transport.http.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.util.Base64;

/**
 * Utility for HTTP methods.
 * 
 */
public final class HTTPUtil
{
    /** HTTP version 1.1 */
    public final static String HTTP_VERSION_11  = "HTTP/1.1";
    /** HTTP version 1.0 */
    public final static String HTTP_VERSION_10  = "HTTP/1.0";
    
    // Http headers
    /** Soap action name header (version 1.1) */
    public final static String HTTP_HEADER_SOAP_ACTION_SOAP11      = "SOAPAction";
    /** Soap action name header (version 1.2) */
    public final static String HTTP_HEADER_SOAP_ACTION_SOAP12      = "action";
    /** Basic authentication header */
    public final static String HTTP_HEADER_AUTH                    = "Authorization";
    /** Basic authentication requested header */
    public final static String HTTP_HEADER_WWW_AUTH                = "WWW-Authenticate";
    /** Proxy basic authentication header */
    public final static String HTTP_HEADER_PROXY_AUTH              = "Proxy-authorization";
    /** Cookies header */
    public final static String HTTP_HEADER_COOKIE                  = "Cookie";
    /** HTTP Host header */
    public final static String HTTP_HEADER_HOST                    = "Host";
    /** HTTP content type header */
    public final static String HTTP_HEADER_CONTENT_TYPE            = "Content-Type";
    /** Content length header */
    public final static String HTTP_HEADER_CONTENT_LENGTH          = "Content-Length";
    /** Content encoding header */
    public final static String HTTP_HEADER_CONTENT_ENCODING        = "Content-Encoding";
    /** Content language header */
    public final static String HTTP_HEADER_CONTENT_LANGUAGE        = "Content-Language";
    /** Content location header */
    public final static String HTTP_HEADER_CONTENT_LOCATION        = "Content-Location";
    /** Content MD5 header */
    public final static String HTTP_HEADER_CONTENT_MD5             = "Content-MD5";
    /** Content range header */
    public final static String HTTP_HEADER_CONTENT_RANGE           = "Content-Range";
    /** Content accept header */
    public final static String HTTP_HEADER_ACCEPT                  = "Accept";
    /** Accept charset header */
    public final static String HTTP_HEADER_ACCEPT_CHARSET          = "Accept-charset";
    /** Accept encoding header */
    public final static String HTTP_HEADER_ACCEPT_ENCODING         = "Accept-encoding";
    /** Accept language header */
    public final static String HTTP_HEADER_ACCEPT_LANGAGE          = "Accept-language";
    /** Accept range header */
    public final static String HTTP_HEADER_ACCEPT_RANGE            = "Accept-range";
    /** User-agent header */
    public final static String HTTP_HEADER_USER_AGENT              = "User-Agent";
    /** Cach-control header */
    public final static String HTTP_HEADER_CACHE_CONTROL           = "Cache-Control";
    /** Pragma cache control header */
    public final static String HTTP_HEADER_PRAGMA                  = "Pragma";
    /** Transfer encoding header */
    public final static String HTTP_HEADER_TRANSFER_ENCODING       = "Transfer-Encoding";
    
    /** Connection header */
    public final static String HTTP_HEADER_CONNECTION              = "Connection";
    /** Connection header */
    public final static String HTTP_HEADER_CONNECTION_MINUS        = "connection";

    // Codes
    /** 100 HTTP result code */
    public final static int    HTTP_CODE_CONTINUE                  = 100;
    /** 300 HTTP result code - will throw an exception */
    public final static int    HTTP_CODE_EXCEPTION                 = 300;

    // Some values
    /** User agent famous value */
    public final static String IBM_WEB_SERVICES_RPT_AGENT          = "IBM Web Services RPT Agent";
    /** XML return type */
    public final static String TEXT_XML                            = "text/xml";
    /** Charset header name */
    public final static String CHARSET                             = "charset"; 
    /** Value of the content type header in version 1.1 of SOAP */
    public final static String COMMON_CONTENT_TYPE_VALUE_TEXT_XML_UTF8 = TEXT_XML + "; " + CHARSET + "=UTF-8";
    /** Value of the content type header in version 1.2 of SOAP */
    public final static String COMMON_CONTENT_TYPE_VALUE_APPLICATION_SOAP_XML_UTF8 = "application/soap+xml; charset=utf-8";
    /** Value of the content type header in version 1.2 of SOAP (MTOM) */
    public final static String COMMON_CONTENT_TYPE_VALUE_APPLICATION_XOP_XML_UTF8 = "application/xop+xml; charset=utf-8";
    /** Accepted mimes type for the accept header */
    public final static String ACCEPT_VALUE                        = "application/soap+xml, application/dime, multipart/related, text/*";
    
    /** Basic authentication value */
    public final static String BASIC                               = "Basic";
    /** No caching - pragma and cache_control headers value */
    public final static String NO_CACHE                            = "no-cache";
    /** Chunked header value */
    public final static String CHUNKED                             = "chunked";
    /** Close header value */
    public final static String CLOSE                               = "close";
    /** Keep alive header value */
    public final static String KEEP_ALIVE                          = "Keep-Alive";    
    /** https protocol name */
    public final static String HTTPS                               = "https";
    
    /** Quote char */
    public final static char   QUOTE                               = '"';
    /** Colon char */
    public final static char   COLON                               = ':';    
    /** Equal char */
    public final static char   EQUAL                               = '=';
    /** Semicolon char */
    public final static char   DOTVIRGULE                          = ';';
    /** Double semicolon string */
    public final static String DOTVIRGULEVIRGULE                   = ";;";
    /** Space char */
    public final static char   SPACE                               = ' ';
    /** Tab char */
    public final static char   TAB                                 = '\t';
    /** Slash r CR char */
    public final static char   SLASH_R                             = '\r';
    /** Slash n NL char */
    public final static char   SLASH_N                             = '\n';
    /** Root, slash char */
    public final static char   ROOT                                = '/';
    
    /** Carriage return and line feed string */
    public final static String NEW_LINE                            = "\r\n";
    /** Empty string */
    public final static String EMPTY_STRING                        = "";
    
    /** Default HTTP port value */
    public final static int    DEFAULT_HTTP_PORT                   = 80;
    /** Default HTTPS port value */
    public final static int    DEFAULT_HTTPS_PORT                  = 443;
    
    /** UTF-8 encoding */
    public final static String UTF_8                               = "UTF-8";
    /** Default HTTP headers encoding */
    public final static String DEFAULT_HTTP_HEADER_ENCODING        = "iso-8859-1";
    /**
     * Name of the Location header; it is not in the set that acceptablePropertyName rejects.
     */
    public final static String HTTP_HEADER_LOCATION_VALUE          = "Location";
 
    /** Multipart */
    public final static String MULTIPART                = "multipart";
    /** Multipart related */
    public final static String MULTIPART_RELATED        = MULTIPART + "/related";
    /** Boundary parameter name */
    public final static String BOUNDARY       = "boundary";
    /** Start parameter name */
    public final static String HTTP_HEADER_START        = "start";
    
    /** Expect header */
    public final static String HTTP_HEADER_EXPECT        = "Expect";
    /** Expires header */
    public final static String HTTP_HEADER_EXPIRES        = "Expires";
    
    /** Trailer header */
    public final static String HTTP_HEADER_TRAILER        = "Trailer";
    
    /** Other HTTP 1.1 header fields */
    public final static String HTTP_HEADER_ETAG           = "ETag";
    /**
     * These header names, like ETag above, all belong to the set that acceptablePropertyName
     * rejects.
     */
    public final static String HTTP_HEADER_FROM           = "From";
    public final static String HTTP_HEADER_IF_MATCH       = "If-Match";
    public final static String HTTP_HEADER_IF_MODIFIED    = "If-Modified-Since";
    public final static String HTTP_HEADER_IF_NONE_MATCH  = "If-None-Match";
    public final static String HTTP_HEADER_IF_RANGE       = "If-Range";
    public final static String HTTP_HEADER_IF_UNMODIFIED  = "If-Unmodified-Since";
    public final static String HTTP_HEADER_IF_MAST_MODIFIED  = "Last-Modified";
    public final static String HTTP_HEADER_MAX_FORWARDS   = "Max-Forwards";
    public final static String HTTP_HEADER_RANGE          = "Range";
    public final static String HTTP_HEADER_REFERER        = "Referer";
    public final static String HTTP_HEADER_TE             = "TE";
    public final static String HTTP_HEADER_UPDGRADE       = "Upgrade";
    public final static String HTTP_HEADER_VIA            = "Via";
    public final static String HTTP_HEADER_WARNING        = "Warning";
    
    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private HTTPUtil()
    {
        
    }

    /**
     * Is the property acceptable ?
     * @param propertyName Property name to test
     * @return true if the property is accepted i.e not all HTTP headers
     */
    public static boolean acceptablePropertyName(final String propertyName)
    {
        // Returns false for null and for any name that matches one of the listed headers, compared
        // ignoring case, so "content-type" is rejected just like "Content-Type". Names outside the
        // list, such as the SOAP 1.2 "action" header, "Cookie" or "Location", give true.
        if(propertyName == null || HTTP_HEADER_ACCEPT_ENCODING.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_ACCEPT_CHARSET.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_ACCEPT_LANGAGE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_ACCEPT_RANGE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_HOST.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_SOAP_ACTION_SOAP11.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_AUTH.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_WWW_AUTH.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_PROXY_AUTH.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_CACHE_CONTROL.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_CONNECTION.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_CONTENT_LENGTH.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_CONTENT_ENCODING.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_CONTENT_LANGUAGE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_CONTENT_LOCATION.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_CONTENT_MD5.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_CONTENT_RANGE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_CONTENT_TYPE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_ETAG.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_FROM.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_TRANSFER_ENCODING.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_IF_MATCH.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_IF_MODIFIED.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_IF_NONE_MATCH.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_IF_RANGE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_IF_UNMODIFIED.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_IF_MAST_MODIFIED.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_MAX_FORWARDS.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_RANGE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_REFERER.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_TE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_UPDGRADE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_VIA.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_WARNING.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_EXPECT.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_TRAILER.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_EXPIRES.equalsIgnoreCase(propertyName) ||
                          KEEP_ALIVE.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_USER_AGENT.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_ACCEPT.equalsIgnoreCase(propertyName) ||
                          HTTP_HEADER_PRAGMA.equalsIgnoreCase(propertyName))
        {
            return false;
        }
        return true;
    }

    /**
     * Parsing the ContenType
     * @param headerContentType the ContenType header value
     * @return the content type
     */
    public static String parseContentType(final String headerContentType)
    {
        // Keeps the text before the first semicolon, with no trimming: "text/xml; charset=UTF-8"
        // gives "text/xml", and a value without a semicolon comes back unchanged. The argument
        // must not be null, since indexOf is called on it.
        String result = headerContentType;
        int pos = headerContentType.indexOf(DOTVIRGULE);
        if (pos != -1) {
            result = headerContentType.substring(0, pos);
        }
        return result;
    }

    /**
     * Marker for the start parameter: the name, an equals sign and an opening quote, that is
     * start=" with seven characters.
     */
    private static final String START       = HTTPUtil.HTTP_HEADER_START + HTTPUtil.EQUAL + HTTPUtil.QUOTE;

    /**
     * Parsing the start parameter of a Mime header
     * @param contentType the ContenType header value 
     * @return the start parameter value
     */
    public static String parseMimeStart(final String contentType)
    {
        // For multipart/related; start="<root>"; type="x" the value begins right after start=" and
        // runs up to the next quote, giving <root> without its quotes.
        final int indexStart = contentType.indexOf(HTTPUtil.START);
        final int lastIndexOf = contentType.indexOf(HTTPUtil.QUOTE,indexStart + HTTPUtil.START.length() + 1);
        if ((indexStart != -1) && (lastIndexOf != -1))
        {
            return contentType.substring(
                    indexStart + HTTPUtil.START.length(), lastIndexOf);
        } 
        // When the parameter or its closing quote is missing, the fallback is the word sep wrapped
        // in double quotes, so unlike a found value it carries the quotes.
        return HTTPUtil.QUOTE + "sep" + HTTPUtil.QUOTE;
    }

    /**
     * Parsing the boundary parameter of a Mime header
     * @param contentType the ContenType header value
     * @return the boundary parameter value
     */
    public static String parseMimeBoundary(final String contentType)
    {
        // The value runs from after boundary= up to the next semicolon, or to the end of the
        // string if there is none; it is not trimmed and any quotes stay. For multipart/related;
        // boundary=MIMEB; type="x" the result is MIMEB.
        final int indexStart = contentType.indexOf("boundary=");
        final int lastIndexOf = contentType.indexOf(HTTPUtil.DOTVIRGULE,indexStart + 1);
        if (indexStart != -1)
        {
            if( lastIndexOf == -1)
                return contentType.substring(indexStart + "boundary=".length());
            
            return contentType.substring(
                    indexStart + "boundary=".length(), lastIndexOf);
        } 
        // Without a boundary parameter the literal text "boundary" is returned.
        return HTTPUtil.BOUNDARY;
    }

    
    /**
     * Parsing the ContenType for the charset
     * @param headerContentType the ContenType header value
     * @return the charset
     */
    public static String parseCharset(final String headerContentType)
    {
        String result = headerContentType;
        
        // A null header and one with no charset parameter both fall back to UTF-8.
        if (headerContentType == null)
            return HTTPUtil.UTF_8;
        
        // The search for "charset" is case-sensitive and takes the first occurrence; the value
        // starts after the next equals sign and ends at the next semicolon or the string's end.
        // For "text/xml; charset = iso-8859-1 ; a=b" the slice is " iso-8859-1 " and the result
        // after trimming is iso-8859-1; quotes around the value are kept.
        int pos = headerContentType.indexOf(HTTPUtil.CHARSET);
        if (pos != -1) {
            int post = headerContentType.indexOf(HTTPUtil.EQUAL, pos) + 1;
            int last = headerContentType.indexOf(HTTPUtil.DOTVIRGULE, pos);
            if (last == -1)
            {
                result = headerContentType.substring(post,headerContentType.length());
            }
            else
            {
                result = headerContentType.substring(post, last);
            }
            return result.trim();
        }
        return HTTPUtil.UTF_8;
    }

    /**
     * Writes the byte count of the payload, not its character count, so a 512-byte body gives
     * "Content-Length: 512" followed by CRLF; the payload must not be null.
     */
    static void getContentLength(final StringBuffer sb, final byte[] payload)
    {
        HTTPUtil.getHTTPHeader(sb, HTTPUtil.HTTP_HEADER_CONTENT_LENGTH, String.valueOf(payload.length));
    }

    /**
     * Appends one "key: value" line ending in CRLF; a null value writes nothing, which is how
     * callers drop a header that has no value.
     */
    static void getHTTPHeader(final StringBuffer sb, final String key,
            final String value)
    {
        if (value != null) {
            sb.append(key);
            sb.append(HTTPUtil.COLON);
            sb.append(HTTPUtil.SPACE);
            sb.append(value);
            sb.append(HTTPUtil.NEW_LINE);    		
        }
        else
        {
            sb.append(HTTPUtil.EMPTY_STRING);
        }
    }

    /**
     * Writes the request line "METHOD target VERSION" plus CRLF, taking the method and version
     * text as given.
     */
    static void getMethod(final StringBuffer sb, final java.net.URL url, 
            final String version, final HttpCallConfiguration configurationofTheCall, final String method)
    {
        sb.append(method);

        sb.append(HTTPUtil.SPACE);
        
        final String protocol = url.getProtocol();
        final String httpProxyHost;
        final String httpsProxyHost;
        // The proxy address comes from the call configuration only when it reports a proxy in use;
        // otherwise both proxy hosts stay null.
        if(configurationofTheCall.useProxy())
        {
            httpProxyHost = configurationofTheCall.getProxy().getAdresse();
        }
        else
        {
            httpProxyHost = null;
        }
        // The https branch reuses the same proxy address as http.
        httpsProxyHost = httpProxyHost;
        
        if (protocol.equalsIgnoreCase("http") && (httpProxyHost != null) && (httpProxyHost.length() > 0))
        {
            sb.append(url.toString());
        }
        else if (protocol.equalsIgnoreCase(HTTPS) && (httpsProxyHost != null) && (httpsProxyHost.length() > 0))
        {
            sb.append(url.toString());
        }
        else
        {
            final String file = url.getFile();
            if((file != null) && (file.length() > 0))
            {
                sb.append(file);
            }
            else
            {
                sb.append(HTTPUtil.ROOT);
            }    			
        }
        
        sb.append(HTTPUtil.SPACE);
        sb.append(version);
        sb.append(HTTPUtil.NEW_LINE);
    }

    static void getHost(final StringBuffer sb, final java.net.URL url)
    {
        sb.append(HTTPUtil.HTTP_HEADER_HOST);
        sb.append(HTTPUtil.COLON);
        sb.append(HTTPUtil.SPACE);
        sb.append(url.getHost());
        sb.append(HTTPUtil.COLON);
        final int port = url.getPort();
        if (port > 0){
            sb.append(String.valueOf(port));
        } else {
        	if(url.getProtocol().equalsIgnoreCase(HTTPS) ) {
                sb.append(HTTPUtil.DEFAULT_HTTPS_PORT);	        		
        	} else {
                sb.append(HTTPUtil.DEFAULT_HTTP_PORT);        		
        	}
        }
        sb.append(HTTPUtil.NEW_LINE);
    }

    /**
     * Emits a Proxy-authorization line with the Basic scheme and base64 of "user:password", so
     * "user:pw" becomes dXNlcjpwdw==. Only null is checked, so empty strings still yield a header;
     * getBytes uses the platform default charset, so non-ASCII credentials encode according to
     * that platform.
     */
    public static void getProxyAuthentication(final StringBuffer sb, final HttpCallConfiguration protocolConfiguration) {
		final String proxyUserName = protocolConfiguration.getProxy().getBasicAuthentification().getUserName();
		final String proxyPassword = protocolConfiguration.getProxy().getBasicAuthentification().getPassword();
		
	    if ((proxyUserName != null) && (proxyPassword != null))
	    {
			final StringBuffer buffer2 = new StringBuffer();
			buffer2.append(proxyUserName);
			buffer2.append(HTTPUtil.COLON);
			buffer2.append(proxyPassword);
		
			// The credentials are encoded in base 64
			final Base64.Encoder encoder = Base64.getEncoder();
			// The basic Base64 encoder pads and adds no line breaks, so the value stays on one
			// header line.
			final String encodedUserNamePassword = encoder.encodeToString(buffer2.toString()
					.getBytes());
			sb.append(HTTPUtil.HTTP_HEADER_PROXY_AUTH);
			sb.append(HTTPUtil.COLON);
			sb.append(HTTPUtil.SPACE);
			sb.append(HTTPUtil.BASIC);
			sb.append(HTTPUtil.SPACE);
			sb.append(encodedUserNamePassword);
			sb.append(HTTPUtil.NEW_LINE);
		} else {
            sb.append(HTTPUtil.EMPTY_STRING);
		}
	}
	
	/**
	 * Emits the Authorization header, built the same way as the proxy one. The password is read
	 * only when StringUtil.emptyString returns false for the user name, and the line is written
	 * only when both values passed that check; otherwise nothing is appended.
	 */
	static void getWWWAuthentication(final StringBuffer sb, final HttpCallConfiguration protocolConfiguration)
	{
		String httpBasicAuthUsername = null;
		String httpBasicAuthPassword = null;
		if (!StringUtil.emptyString(protocolConfiguration.getBasicAuthentification()
				.getUserName())) {
			httpBasicAuthUsername = protocolConfiguration.getBasicAuthentification()
					.getUserName();
			
			if (!StringUtil.emptyString(protocolConfiguration.getBasicAuthentification()
					.getPassword())) {
				httpBasicAuthPassword = protocolConfiguration.getBasicAuthentification()
						.getPassword();
			}
		}

	    if ((httpBasicAuthUsername != null) && (httpBasicAuthPassword != null))
	    {
			final StringBuffer buffer2 = new StringBuffer();
			buffer2.append(httpBasicAuthUsername);
			buffer2.append(HTTPUtil.COLON);
			buffer2.append(httpBasicAuthPassword);
            
			// The credentials are encoded in base 64
			final Base64.Encoder encoder = Base64.getEncoder();
			final String encodedUserNamePassword = encoder.encodeToString(buffer2.toString()
					.getBytes());
			sb.append(HTTPUtil.HTTP_HEADER_AUTH);
			sb.append(HTTPUtil.COLON);
			sb.append(HTTPUtil.SPACE);
			sb.append(HTTPUtil.BASIC);
			sb.append(HTTPUtil.SPACE);
			sb.append(encodedUserNamePassword);
			sb.append(HTTPUtil.NEW_LINE);
		} else {
            sb.append(HTTPUtil.EMPTY_STRING);
		}
	}

    
	/**
	 * Writes the caller headers left after the standard ones were consumed, each as "Name: value",
	 * joined by CRLF, with one closing CRLF only if at least one line was written, so an empty
	 * result adds nothing. Content-Type is always skipped here because buildhttpHeader already
	 * wrote it. Since setPropertyNamed removes just the first entry of a name, a second User-Agent
	 * header is still emitted here, while a second Content-Type is dropped.
	 */
	private static String getUserInformations(final List remainingProperties, final List userPropertyToDo)
	{
		SimpleProperty simpleProperty;
		boolean isFirst = true;
		boolean hasDoneSomething = false;
		
		final Iterator iter = remainingProperties.iterator();
		final StringBuffer buffer = new StringBuffer();
		
		while (iter.hasNext()) {
			simpleProperty = (SimpleProperty) iter.next();
			if (userPropertyToDo.contains(simpleProperty.getName()) &&
				!HTTP_HEADER_CONTENT_TYPE.equals(simpleProperty.getName())) {
				if(!isFirst)
					buffer.append(HTTPUtil.NEW_LINE);
				
				isFirst = false;
				
			    buffer.append(simpleProperty.getName());
			    buffer.append(HTTPUtil.COLON);
			    buffer.append(HTTPUtil.SPACE);
 			    buffer.append(simpleProperty.getValue());
			    
			    hasDoneSomething = true;
	            
			}
		}
		if(hasDoneSomething)
			buffer.append(HTTPUtil.NEW_LINE);
		return buffer.toString();
	}
	
	// Builds the Cookie header line from the cookies of the call
	private static String getCookiesUserInformations(final List list)
	{
		final StringBuffer buffer = new StringBuffer();
		SimpleProperty simpleProperty;
		
		// No cookies gives an empty string, so no Cookie line is written.
		if(list.size() == 0)
			return HTTPUtil.EMPTY_STRING;
		
	    buffer.append(HTTPUtil.HTTP_HEADER_COOKIE);
	    buffer.append(HTTPUtil.COLON);
	    buffer.append(HTTPUtil.SPACE);
		
		// All cookies share one line, with "; " only between entries: [(a,1),(b,2)] gives "Cookie:
		// a=1; b=2" plus CRLF. Names and values are written as they are, without quoting.
		for(int i =0;i < list.size();i++) {
			simpleProperty = (SimpleProperty) list.get(i);
		    buffer.append(simpleProperty.getName());
		    buffer.append(HTTPUtil.EQUAL);
 		    buffer.append(simpleProperty.getValue());
 	        // Need a ; to separate
 		    if (i < list.size()-1)
 		    	buffer.append(HTTPUtil.DOTVIRGULE).append(HTTPUtil.SPACE);
 		    
		}
		
		buffer.append(HTTPUtil.NEW_LINE);
		return buffer.toString();
	}

	
    /**
     * Build the first part of the HTTP request (the header)
     * @param url URL called
     * @param versionProtocol Version of HTTP
     * @param valueToSend Body of the HTTP request
     * @param contentType Contentype to use
     * @param context Context of the call
     * @param propertiesCallHeader Properties of the call (coming from the Invocation)
     * @param propertiesCallCookies Cookies (coming from the Invocation)
     * @param method HTTP Method used
     * @return the first part of the HTTP request
     */
    public static StringBuffer buildhttpHeader(final java.net.URL url, final String versionProtocol,
    		final byte[] valueToSend, final String contentType, final HttpCallConfiguration context,
    		final List<SimpleProperty> propertiesCallHeader, final List propertiesCallCookies, final String method)
    {
        // With no caller headers and no cookies the fixed header set is written straight out,
        // skipping the working copy and name checks; both lists must be non-null.
        final boolean superOptimized = propertiesCallHeader.size() == 0 && propertiesCallCookies.size() == 0;
        
        final StringBuffer httpHeader = new StringBuffer();

        if(superOptimized)
        {
	        // Only the exact string "1.1" selects HTTP/1.1; any other value, null included, gives
	        // HTTP/1.0.
	        getMethod(httpHeader, url, 
	                "1.1".equals(versionProtocol) ? HTTPUtil.HTTP_VERSION_11 :  HTTPUtil.HTTP_VERSION_10, 
	                        context, method);
	
	        getHost(httpHeader, url); 
	        
	        // A null content type falls back to text/xml with charset UTF-8.
	        if (contentType == null)
	        {
	            setPropertyNamed(httpHeader, HTTP_HEADER_CONTENT_TYPE, HTTPUtil.COMMON_CONTENT_TYPE_VALUE_TEXT_XML_UTF8);
	        }
	        else
	        {
	            setPropertyNamed(httpHeader, HTTP_HEADER_CONTENT_TYPE, contentType);
	        }
	        
	        HTTPUtil.getContentLength(httpHeader, valueToSend);
	        setPropertyNamed(httpHeader, HTTP_HEADER_USER_AGENT,IBM_WEB_SERVICES_RPT_AGENT); 
	        setPropertyNamed(httpHeader, HTTP_HEADER_CACHE_CONTROL,NO_CACHE);
	        setPropertyNamed(httpHeader, HTTP_HEADER_PRAGMA,NO_CACHE);
    
	        // Proxy credentials are sent only when the configuration both uses a proxy and asks
	        // for proxy basic authentication.
	        if (context.useProxy()) {
	        	if (context.getProxy().isUseBasicAuth()) {
	        		getProxyAuthentication(httpHeader, context);
	        	}
	        }
	        if(context.useBasicAuthentification()) {
	        	getWWWAuthentication(httpHeader, context);
	        }
	        
	        // Connection is Keep-Alive when the configured connection type asks for it, else
	        // close.
	        setPropertyNamed(httpHeader, HTTP_HEADER_CONNECTION,context.getConnectionType().getKeepAlive() ? KEEP_ALIVE : CLOSE);        
	        
	        // The empty line ends the head; the body is not appended here, though Content-Length
	        // above already counts it.
	        httpHeader.append(HTTPUtil.NEW_LINE);
	        return httpHeader;
        }
        
        // usedProperties starts as a full copy of the caller headers and shrinks as
        // setPropertyNamed consumes them, while propertyNamesReference keeps every caller name;
        // the copy is what lets getUserInformations skip headers already written.
        final List<SimpleProperty> usedProperties = new ArrayList<SimpleProperty>();
        final List<String> propertyNamesReference = UtilsSimpleProperty.getListOfPropertyNames(propertiesCallHeader);
        usedProperties.addAll(propertiesCallHeader);
        
        getMethod(httpHeader, url, 
                "1.1".equals(versionProtocol) ? HTTPUtil.HTTP_VERSION_11 :  HTTPUtil.HTTP_VERSION_10, 
                        context, method);

        getHost(httpHeader, url); 
        
        
        // Name checks against the caller's list use List.contains, so they are case-sensitive: a
        // header named "content-type" does not override the default and is written again among the
        // leftovers.
        if (contentType == null)
        {
            setPropertyNamed(httpHeader, HTTP_HEADER_CONTENT_TYPE, HTTPUtil.COMMON_CONTENT_TYPE_VALUE_TEXT_XML_UTF8, usedProperties, propertyNamesReference);
        }
        else
        {
            setPropertyNamed(httpHeader, HTTP_HEADER_CONTENT_TYPE, contentType, usedProperties, propertyNamesReference);
        }
        
        
        // Content-Length is always computed from the body and never taken from the caller; a
        // caller Content-Length stays in the working copy and is emitted later by
        // getUserInformations.
        HTTPUtil.getContentLength(httpHeader, valueToSend);
        
        setPropertyNamed(httpHeader, HTTP_HEADER_USER_AGENT,IBM_WEB_SERVICES_RPT_AGENT, usedProperties, propertyNamesReference); 
         
        setPropertyNamed(httpHeader, HTTP_HEADER_CACHE_CONTROL,NO_CACHE, usedProperties, propertyNamesReference);
        setPropertyNamed(httpHeader, HTTP_HEADER_PRAGMA,NO_CACHE, usedProperties, propertyNamesReference);

        if (context.useProxy()) {
        	if (context.getProxy().isUseBasicAuth()) {
        		getProxyAuthentication(httpHeader, context);
        	}
        }
        // A caller-supplied Authorization header replaces the configured basic credentials and is
        // then written among the leftovers; the proxy credentials above have no such check.
        if(context.useBasicAuthentification() && !propertyNamesReference.contains(HTTP_HEADER_AUTH)) {
        	getWWWAuthentication(httpHeader, context);
        }


        // A caller Connection value takes precedence over the keep-alive setting.
        setPropertyNamed(httpHeader, HTTP_HEADER_CONNECTION,context.getConnectionType().getKeepAlive() ? KEEP_ALIVE : CLOSE, usedProperties, propertyNamesReference);

        // Emit the others properties
        httpHeader.append(getUserInformations(usedProperties, propertyNamesReference));

        // Cookie do not use getSimpleProperty at all
        httpHeader.append(getCookiesUserInformations(propertiesCallCookies));
        
        // Cookies come after every other header, and this blank line then ends the head.
        httpHeader.append(HTTPUtil.NEW_LINE);
        
        return httpHeader;
    }
    
    /**
     * Writes the caller's value for the header, as returned by
     * UtilsSimpleProperty.getSimpleProperty, when its name is in userDefinedPropertyNames, and the
     * default otherwise; a null either way writes nothing. It then removes the first entry with
     * that exact name from usedProperties so getUserInformations does not repeat it, and the break
     * stops after one removal.
     */
    private static void setPropertyNamed(final StringBuffer buffer, final String nameProperty, final String defaultValue, final List usedProperties, final List userDefinedPropertyNames)
    {
        if(userDefinedPropertyNames.contains(nameProperty))
            getHTTPHeader(buffer, nameProperty, UtilsSimpleProperty.getSimpleProperty(usedProperties, nameProperty));
        else
            getHTTPHeader(buffer, nameProperty, defaultValue);
        
        for (final Iterator it = usedProperties.iterator(); it.hasNext();)
        {
            if (nameProperty.equals(((SimpleProperty) it.next()).getName()))
            {
                it.remove();
                break;
            }
        }
    }
    
    /**
     * Fast-path variant: writes the default value with no caller lookup or bookkeeping.
     */
    private static void setPropertyNamed(final StringBuffer sb, final String nameProperty, final String defaultValue)
    {
         getHTTPHeader(sb, nameProperty,defaultValue);
    }
}
