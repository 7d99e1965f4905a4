package com.ibm.rational.test.lt.models.wscore.transport.noblck.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Static helpers that open a TLS connection to a host through an HTTP proxy using a CONNECT
 * tunnel; never instantiated.
 */
final class ProxyTunneling {

	private final static String //
			DEFAULT_HTTP_HEADER_ENCODING = "iso-8859-1"; //$NON-NLS-1$

	private final static String METHOD_CONNECT = "CONNECT"; //$NON-NLS-1$

	private final static String //
			COLON = ":"; //$NON-NLS-1$

	private final static String //
			SPACE = " "; //$NON-NLS-1$

	private final static String //
			HTTP_V1_1 = "HTTP/1.1"; //$NON-NLS-1$

	private final static String //
			HTTP_V1_0 = "HTTP/1.0"; //$NON-NLS-1$

	private final static String //
			EOL_MARKER = "\r\n"; //$NON-NLS-1$

	private final static String User_Agent = "user-agent"; //$NON-NLS-1$

	private final static String //
			THIS_USER_AGENT = "IBM-Rational-SOA-Tester-Http-Recorder/7.0"; //$NON-NLS-1$

	private final static char LINE_FEED_CHAR = '\n';
	private final static char CARRIAGE_RETURN_CHAR = '\r';

	private ProxyTunneling() {
		super();
	}

	/**
	 * Opens a connection to the proxy, sends a CONNECT request for the target
	 * host and, if the proxy accepts it, wraps the tunnel in an SSL channel.
	 */
	public static INonBlockingIO makeSecureConnectionThruProxy(String authHeader, String httpsProxyHost,
			int httpsProxyPort, String host, int port, InetAddress local, SSLContext ssf) throws Exception {

		INonBlockingIO socket = new NonBlockingCommonIO(
				NonBlockingIOUtils.createSocketWithRetry(httpsProxyHost, httpsProxyPort, local));
		try {

		// Polls every 10 ms until the non-blocking connect completes. Any failure is logged, then
		// rethrown unchanged to the caller.
		try {
			// do not do any high level operation until the connect has effectively finished
			while (!socket.finishConnect())
				Thread.sleep(10);

		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(ProxyTunneling.class, e);
			throw e;
		}

		// Builds e.g. "CONNECT example.com:443 HTTP/1.1\r\nuser-agent: ...\r\n\r\n". authHeader is
		// appended right after the user-agent value, so it must bring its own leading CR LF.
		StringBuffer httpHeader = new StringBuffer();
		httpHeader.append(METHOD_CONNECT);
		httpHeader.append(SPACE);
		httpHeader.append(host);
		httpHeader.append(COLON);
		httpHeader.append(String.valueOf(port));
		httpHeader.append(SPACE);
		httpHeader.append(HTTP_V1_1);
		httpHeader.append(EOL_MARKER);
		httpHeader.append(User_Agent);
		httpHeader.append(COLON);
		httpHeader.append(SPACE);
		httpHeader.append(THIS_USER_AGENT);
		if (authHeader != null)
			httpHeader.append(authHeader);

		// the header must be ended by (empty) CR LF
		httpHeader.append(EOL_MARKER); //$NON-NLS-1$
		httpHeader.append(EOL_MARKER); //$NON-NLS-1$

		// ISO-8859-1 gives one byte per char; chars outside it are encoded as '?'.
		byte[] toSend = httpHeader.toString().getBytes(DEFAULT_HTTP_HEADER_ENCODING);
		NonBlockingIOUtils.writeAll(toSend, socket); // write in one time

		InputStream is = new ByteArrayInputStream(NonBlockingIOUtils.readAllAndBlock(socket));

		// A null map means nothing is collected; acceptFirstEmpty skips blank lines before the
		// status line instead of treating them as the end of the headers.
		String connectResponse = readHeaders(is, null, true);
		String[] lines = connectResponse.split(EOL_MARKER); //$NON-NLS-1$
		// The limit of 3 keeps spaces inside the reason phrase, so "HTTP/1.0 200 Connection
		// established" gives 3 parts, while "HTTP/1.1 200" gives 2 and is rejected below.
		String[] statusLineContents = lines == null || lines.length == 0 ? null : lines[0].split(SPACE, 3);

		// Status-Line = HTTP-Version SP Status-Code SP Reason-Phrase
		// ex: HTTP/1.0 200 Connection established

		if (lines == null || lines.length == 0) {
			throw new Exception("Bad answer to CONNECT from proxy " + httpsProxyHost + ":" + httpsProxyPort + //$NON-NLS-2$
					COLON + SPACE + connectResponse);
		}

		else if (statusLineContents == null || statusLineContents.length != 3) {
			throw new Exception("Bad status returned by proxy " + httpsProxyHost + ":" + //$NON-NLS-1$ //$NON-NLS-3$
					httpsProxyPort + ":" + SPACE + lines[0]); //$NON-NLS-1$
		}

		else {
			// HTTP protocol version should be "HTTP/1.0" or "HTTP/1.1"
			int code = 0;
			// A non-numeric code leaves 0, which the 200 check then rejects.
			try {
				code = Integer.parseInt(statusLineContents[1]);
			} catch (NumberFormatException ignored) {
			}
			// Only status 200 with version HTTP/1.0 or HTTP/1.1 is accepted; any other answer,
			// e.g. 407, throws.
			if (!HTTP_V1_0.equals(statusLineContents[0]) && !HTTP_V1_1.equals(statusLineContents[0])
					|| code != HttpURLConnection.HTTP_OK) {
				throw new Exception("Bad status returned by proxy " + httpsProxyHost + ":" + //$NON-NLS-1$ //$NON-NLS-3$
						httpsProxyPort + ":" + SPACE + lines[0]); //$NON-NLS-1$
			}
		}

		// The SSL engine runs over the same channel, so the handshake goes through the tunnel to
		// the target host.
		return NonBlockingIOUtils.createSSLSocketChannel(NonBlockingIOUtils.createSSLEngine(ssf),
				socket.getSocketChanne());
		} catch (Exception failure) {
			try {
				socket.getSocketChanne().close();
			} catch (IOException ignored) {
			}
			throw failure;
		}
	}

	/**
	 * Read a line of text. A line is considered to be terminated by a line feed
	 * ('\n') or a carriage return ('\r'); the character following a carriage
	 * return is skipped.
	 * 
	 * @return A String containing the contents of the line, not including any line-
	 *         termination characters, or null if the end of the stream has been
	 *         reached
	 * 
	 * @throws IOException
	 */
	private static String readLine(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int c = is.read();
			while (c != -1 && c != CARRIAGE_RETURN_CHAR && c != LINE_FEED_CHAR) {
				baos.write(c);
				c = is.read();
			}
			// Null only when the stream ends before any byte; a last line with no terminator is
			// still returned.
			if (c == -1 && baos.size() == 0) {
				return null;
			}
			// The byte after a CR is consumed whatever its value.
			if (c == CARRIAGE_RETURN_CHAR) {
				// skip the LF that follows
				is.read();
			}
		} catch (IOException e) {
			throw e;
		} finally {
			baos.close();
		}
		// Decoded with the same one-byte-per-char charset used for the request.
		return baos.toString(DEFAULT_HTTP_HEADER_ENCODING);
	}

	/**
	 * Read all the HTTP headers or connect method response until end of headers
	 * or stream end
	 * 
	 * @param is               Input stream to read
	 * @param map              if not null, add name/value for each field entry
	 * @param acceptFirstEmpty If true, accept the first encountered empty line
	 *                         without ending to read (useful for the connect
	 *                         response)
	 * 
	 * @return all the read headers
	 * 
	 * @throws IOException
	 */
	private static String readHeaders(InputStream is, Map<String, String> map, boolean acceptFirstEmpty)
			throws IOException {
		StringBuffer sb = new StringBuffer();
		boolean firstEmpty = acceptFirstEmpty;

		String line = readLine(is);
		while (line != null) {
			if (line.length() == 0) {
				// this is considered as end of HTTP headers
				if (firstEmpty == false) {
					break;
				}
			} else {
				// From the first non-empty line on, the next empty line ends the headers.
				firstEmpty = false;
				// Every non-empty line is kept in the result, even one with no colon, such as the
				// status line.
				addHeaderField(line, map);
				sb.append(line);
				sb.append(EOL_MARKER);
			}

			line = readLine(is);
		}
		return sb.toString();
	}

	/**
	 * Add specified line in the specified map containing headers, if it is a HTTP
	 * header
	 * 
	 * @param line Text line to check
	 * 
	 * @param map  could be null if not to be added (check only)
	 * 
	 * @return field name added (the lowercase trimmed one) if valid HTTP header,
	 *         null if the text line is not a valid HTTP header
	 */
	private static String addHeaderField(String line, Map<String, String> map) {
		// Splits at the first colon, so "host: a:80" gives name "host" and value "a:80".
		int colonIndex = line.indexOf(':');
		if (colonIndex < 0)
			return null;

		// trimmed
		String fieldName = line.substring(0, colonIndex).trim();
		// field name ok
		if (fieldName != null && fieldName.length() != 0) {
			// trimmed
			String value = line.substring(colonIndex + 1).trim();
			// value ok
			if (value != null && value.length() != 0) {
				// force lowercase
				fieldName = fieldName.toLowerCase();
				// A duplicate name replaces the earlier value.
				if (map != null)
					map.put(fieldName, value);
				return fieldName;
			}
		}
		return null;
	}
}
