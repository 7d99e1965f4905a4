/*
 * Sends an HTTP request as one header-plus-body write over a non-blocking socket, then parses the
 * raw bytes of the answer into an HTTPResponse. sendSOAPDatas builds and writes the request.
 * readAnswer must then be given the full answer, which it splits into status line, headers and,
 * when asked, body. It stores the result in fields that receive, receiveText, getAttachments and
 * getHeadersReceived read afterwards. A body sent chunked is decoded by the nested
 * ChunkedInputStream only when it is asked for, unless the multipart path already consumed it.
 */
package com.ibm.rational.test.lt.models.wscore.transport.http.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.TransportMessageReaderUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.MessageTransporterImpl;
import com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO;
import com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.NonBlockingIOUtils;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axis.attachments.AttachmentPart;
import org.w3c.dom.Element;

/**
 * 
 * SOAP Over HTTP transport
 * 
 */
public final class HTTPTransport {

	/**
	 * Unchecked exception carrying an HTTP status code, reason text and header map; getMessage
	 * gives for example "404 Not Found".
	 */
	static class HTTPException extends RuntimeException {
		private int statusCode;
		private String statusMessage;
		private Map headers;
		private static final long serialVersionUID = 1L;

		public HTTPException(int statusCode, String statusMessage, Map headers) {
			super(statusMessage);
			this.statusCode = statusCode;
			this.statusMessage = statusMessage;
			this.headers = headers;
		}

		@Override
		public String getMessage() {
			return statusCode + " " + getStatusMessage(); //$NON-NLS-1$
		}

		public int getStatusCode() {
			return statusCode;
		}

		public String getStatusMessage() {
			return statusMessage;
		}

		public Map getHeaders() {
			return headers;
		}

		/**
		 * The key is looked up exactly as given; the result is the value's string form, or null
		 * when the key is absent.
		 */
		public String getHeader(String key) {
			Object value = headers.get(key);
			return value != null ? value.toString() : null;
		}
	}

	/**
	 * Decodes an HTTP/1.1 chunked body. chunkSize counts the bytes left in the current chunk, and
	 * each time it drops below one, getChunked parses the next hex size line; a zero size ends the
	 * stream.
	 */
	static final class ChunkedInputStream extends FilterInputStream {

		protected long chunkSize = 0;
		protected volatile boolean closed = false;

		/**
		 * Number of hex digits in Long.MAX_VALUE, which is 16; a size line with more digits is
		 * rejected in getChunked.
		 */
		private static final int maxCharLong = Long
				.toHexString(Long.MAX_VALUE).toString().length();

		private ChunkedInputStream() {
			super(null);
		}

		public ChunkedInputStream(InputStream is) {
			super(is);
		}

		@Override
		public int read() throws IOException {
			// The mask turns the signed byte into 0..255, so a data byte 0xFF is not mistaken for
			// end of stream (-1).
			byte[] d = new byte[1];
			int rc = read(d, 0, 1);
			return rc > 0 ? d[0] & 0xFF : rc;
		}

		@Override
		public int read(byte[] b) throws IOException {
			return read(b, 0, b.length);
		}

		@Override
		public synchronized int read(byte[] b, int off, int len)
				throws IOException {
			if (closed) {
				return -1;
			}
			int totalread = 0;
			int bytesread = 0;
			try {
				do {
					// Runs before the first chunk and after each chunk is used up; for example a
					// size line "1a" allows 26 bytes to be read.
					if (chunkSize < 1) {
						if (0 == getChunked()) {
							// a zero-sized chunk ends the stream
							if (totalread == 0) {
								return -1;
							} else {
								return totalread;
							}
						}
					}
					// Reads no more than the caller still wants and never past the current chunk;
					// the long size is capped at Integer.MAX_VALUE so the int cast cannot
					// overflow.
					bytesread = in.read(b, off + totalread, Math.min(len
							- totalread, (int) Math.min(chunkSize,
							(long) Integer.MAX_VALUE))); /* we can cast */
					if (bytesread < 0) {
						throw new IOException(
								"HTTP Chunked stream closed in middle of chunk.");//$NON-NLS-1$
					}
					if (bytesread > 0) {
						totalread += bytesread;
						chunkSize -= bytesread;
					}
				} while ((len - totalread) > 0 && bytesread > -1);
				return totalread;
			} catch (IOException e) {
				// A failure marks the stream closed, so later reads return -1 at once instead of
				// reading further.
				closed = true;
				throw e;
			}
		}

		@Override
		public long skip(long n) throws IOException {
			if (closed) {
				return 0;
			}
			long skipped = 0;
			byte[] b = new byte[1024];
			int bread = -1;
			do {
				// Reads in 1024-byte blocks, so the count returned can exceed n by up to one
				// block.
				bread = read(b, 0, b.length);
				if (bread > 0) {
					skipped += bread;
				}
			} while (bread != -1 && skipped < n);
			return skipped;
		}

		@Override
		public int available() throws IOException {
			if (closed) {
				return 0;
			}
			// Only bytes of the current chunk count, since the next size line must be parsed
			// before more data can be returned.
			int rc = (int) Math.min(chunkSize,
					(long) Integer.MAX_VALUE); /* we can cast */
			return Math.min(rc, in.available());
		}

		protected long getChunked() throws IOException {
			// Two bytes larger than the longest accepted size, so an over-long line still collects
			// more than maxCharLong digits and is rejected below.
			byte[] buf = new byte[maxCharLong + 2];
			int bufsz = 0;
			chunkSize = -1;
			int c = -1;
			// Collects non-whitespace bytes up to a line feed; the CR LF left after the previous
			// chunk's data is skipped, because the loop does not stop on '\n' while nothing has
			// been collected.
			do {
				c = in.read();
				if (c > -1 && c != '\r' && c != '\n' && c != ' ' && c != '\t') {
					buf[bufsz++] = (byte) c;
				}
			} while (c > -1 && (c != '\n' || bufsz == 0)
					&& bufsz < buf.length);
			// End of input while reading the size line closes the stream, but the digits read so
			// far are still parsed.
			if (c < 0) {
				closed = true;
			}
			String sbuf = new String(buf, 0, bufsz);
			if (bufsz > maxCharLong) {
				closed = true;
				throw new IOException(
						"Chunked input stream failed to receive valid chunk size:" + sbuf);//$NON-NLS-1$
			}
			try {
				chunkSize = Long.parseLong(sbuf, 16);
			} catch (NumberFormatException ne) {
				closed = true;
				throw new IOException("'" + sbuf + "' " + ne.getMessage());//$NON-NLS-1$ //$NON-NLS-2$
			}
			// The zero-size last chunk closes the stream, so later reads return -1; any trailer
			// lines after it are not read.
			if (chunkSize < 1) {
				closed = true;
			}
			// A nonzero size followed by end of input means its data can never arrive, for example
			// "1a" then EOF.
			if (chunkSize != 0 && c < 0) {
				throw new IOException(
						"HTTP Chunked stream closed in middle of chunk.");//$NON-NLS-1$
			}
			if (chunkSize < 0) {
				throw new IOException(
						"HTTP Chunk size received "//$NON-NLS-1$
								+ chunkSize + " is less than zero.");//$NON-NLS-1$
			}
			return chunkSize;
		}

		@Override
		public void close() throws IOException {
			// Setting closed under the lock makes close idempotent: a second call returns at once.
			synchronized (this) {
				if (closed) {
					return;
				}
				closed = true;
			}

			byte[] b = new byte[1024];
			int bread = -1;
			do {
				bread = read(b, 0, b.length);
			} while (bread != -1);
		}

		@Override
		public synchronized void reset() throws IOException {
			throw new IOException("Don't support marked streams");
		}

		@Override
		public boolean markSupported() {
			return false;
		}
	}

	public HTTPTransport() {
		super();
	}

	/**
	 * Encodes the body with the charset parsed from send.contentType; a String value wins over the
	 * raw bytes, and no body at all gives an empty array.
	 */
	public void sendSOAPDatas(URL url, List<SimpleProperty> propertiesHeader,
			List<SimpleProperty> propertiesCookies,
			HttpCallConfiguration conf, final String method,
			final String versionHTTP, MessageTransporterImpl.ValueToSend send, INonBlockingIO socket)
			throws Exception {
        String charset = HTTPUtil.parseCharset(send.contentType);
        byte[] valueToSend = (send.valueToSend != null) ? send.valueToSend.getBytes(charset) : send.valueToSendAsByte;
		if ((valueToSend == null)) {
			valueToSend = new byte[0];
		}
		SimpleProperty anotherContentType = null;
		// A Content-Type entry in the header properties is written back into send.contentType as a
		// full "Content-Type: value" line, so the caller's object changes; the charset was already
		// taken from the earlier value.
		if ((anotherContentType = UtilsSimpleProperty.getSimplePropertyObject(
				propertiesHeader, "Content-Type")) != null) { //$NON-NLS-1$
			send.contentType = ("Content-Type: " + anotherContentType //$NON-NLS-1$
					.getValue());
		}
		StringBuffer httpHeader = HTTPUtil.buildhttpHeader(url, versionHTTP,
				valueToSend, send.contentType, conf, propertiesHeader,
				propertiesCookies, method);
		// The header text is encoded with the same charset as the body.
		byte[] HEADERS = httpHeader.toString().getBytes(charset);
		byte[] REST = valueToSend;
		ByteArrayOutputStream streamOUT = new ByteArrayOutputStream();
		try {
			streamOUT.write(HEADERS);
			streamOUT.write(REST);
			// Header and body are concatenated and passed to writeAll in a single call.
			NonBlockingIOUtils.writeAll(streamOUT.toByteArray(), socket);
		} finally {
			streamOUT.close();
		}
	}

	/**
	 * Raw answer bytes of the last readAnswer call, kept so that errors can log the whole answer.
	 */
	private byte[] currentBytes = null;
	/**
	 * Parsed result of the last readAnswer call; while it is null, the getters below report no
	 * answer.
	 */
	private HTTPResponse httpResponse;

	public void readAnswer(INonBlockingIO socket, boolean oneWay,
			boolean needToReadAll, HttpCallConfiguration conf,
			byte[] allTheReturnedPart) throws Exception {
		currentBytes = allTheReturnedPart;
		// A null or empty answer throws, after currentBytes has already been replaced.
		if ((currentBytes == null) || (currentBytes.length == 0)) {
			throw new Exception(
					getClass().getName() + " empty byte buffer");//$NON-NLS-1$
		}
		httpResponse = new HTTPResponse();
		{
			int code = 0;
			ByteArrayInputStream streamREADER = new ByteArrayInputStream(
					allTheReturnedPart);
			readHTTPResponseHeader(streamREADER, httpResponse);
			code = httpResponse.getStatusCode();
			// An interim 100 Continue is dropped: the response is reset and the real status line
			// and headers that follow are read from the same stream.
			if (code == 100) {
				httpResponse.reset();
				readHTTPResponseHeader(streamREADER, httpResponse);
			}
			// The body is parsed only when a reply is expected and the caller needs all of it;
			// otherwise only the headers are kept.
			if (!oneWay && needToReadAll) {
				readHTTPResponsePayload(streamREADER, httpResponse);
			}
			streamREADER.close();
			// Runs after parsing because it needs the received Connection header.
			closeSocketIfRequiredByServer(socket, conf,
					httpResponse.getHeaders());
			code = httpResponse.getStatusCode();
			// Codes of 300 and above are only logged with the whole raw answer; no exception is
			// thrown here.
			if (code >= 300) {
				LoggingUtil.INSTANCE
						.error(getClass(),
								new java.lang.Exception(
										"HTTP received " + (new String((currentBytes != null) ? currentBytes : "null".getBytes()))));//$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/*
	 * only because socket == null if socket is already closed, we don't close
	 * it again.
	 */
	public void closeSocketIfRequiredByServer(INonBlockingIO socket,
			HttpCallConfiguration configuration,
			Map receivedHeadersFromServer) {
		if (socket == null) {
			return;
		}
		// should be not null
		if (!socket.isConnected()) {
			return;
		}
		// With keep-alive on, the socket stays open unless the server sent Connection: close,
		// checked under both key spellings; with keep-alive off it is always closed.
		if (configuration.getConnectionType().getKeepAlive()) {
			if ((receivedHeadersFromServer.get("Connection") != null) //$NON-NLS-1$
					&& (((String) receivedHeadersFromServer.get("Connection")).equalsIgnoreCase("close"))) { //$NON-NLS-1$ //$NON-NLS-2$
				NonBlockingIOUtils.close(socket);
			} else if (receivedHeadersFromServer.get("connection") != null
					&& (((String) receivedHeadersFromServer.get("connection")).equalsIgnoreCase("close"))) { //$NON-NLS-1$ //$NON-NLS-2$
				NonBlockingIOUtils.close(socket);
			}
		} else {
			NonBlockingIOUtils.close(socket);
		}
	}

	/**
	 * Reads the header for a HTTP response.
	 * 
	 * @param is
	 *            input stream
	 * @param resp
	 *            the HTTPResponse object to store header values in
	 * 
	 * @throws IOException
	 *             if an I/O exception occurs
	 */
	public static void readHTTPResponseHeader(InputStream is,
			HTTPResponse resp) throws IOException {
		// len counts the bytes of the current line, and colonIndex is the position of its first
		// colon, or -1.
		int b = 0;
		int len = 0;
		int colonIndex = -1;
		boolean readTooMuch = false;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);

		// a byte read ahead after a line end is reused instead of reading again
		while ((readTooMuch ? b : (b = is.read())) != -1) {
			readTooMuch = false;
			// CR is ignored and LF ends a line; an empty line ends the headers, leaving the stream
			// at the first body byte.
			if (b == '\r' || b == '\n') {
				if (b == '\r') {
					// uh oh... if NL characters aren't used, then header bytes
					// may be read incorrectly
					continue;
				}
				if (len == 0) {
					// end of headers
					break;
				}
				// One byte is read ahead to detect a folded line; if the line is not folded,
				// readTooMuch makes the loop reuse that byte as the first byte of the next line.
				b = is.read();
				readTooMuch = true;
				// A folded line stays in the same header with its space kept, so "X: a\r\n b"
				// yields value "a b" after trimming.
				if (b == ' ' || b == '\t') {
					// line continuation (assume length > 1)
					continue;
				}
				baos.close();
				byte[] bArray = baos.toByteArray();
				baos.reset();
				String key;
				String value;
				// Key is the text before the first colon and value the rest; a line without a
				// colon, such as the status line, becomes a key with an empty value.
				if (colonIndex != -1) {
					key = new String(bArray, 0, colonIndex, "UTF-8");//$NON-NLS-1$
					value = new String(bArray, colonIndex + 1, len - 1
							- colonIndex, "UTF-8");//$NON-NLS-1$
					colonIndex = -1;
				} else {
					key = new String(bArray, 0, len, "UTF-8");//$NON-NLS-1$
					value = ""; //$NON-NLS-1$
				}
				// The first line is the status line: "HTTP/1.1 200 OK" gives start 9, code 200 and
				// message "OK". A non-numeric code is stored as -1. With no reason phrase, end is
				// -1 and the message is the code text itself.
				if (!resp.isStatusSet()) {
					int start = key.indexOf(' ') + 1;

					String s = key.substring(start).trim();
					int end = s.indexOf(' ');
					if (end != -1) {
						s = s.substring(0, end);
					}
					try {
						resp.setStatusCode(Integer.parseInt(s));
					} catch (NumberFormatException e) {
						resp.setStatusCode(-1);
					}
					resp.setStatusMessage(key.substring(start + end + 1));
				} else {
					// Header names are stored lower-cased and trimmed, which is why lookups
					// elsewhere use keys such as "content-type".
					resp.addHeader(key.toLowerCase().trim(), value.trim());
				}
				len = 0;
				continue;
			}
			if (b == ':' && colonIndex == -1) {
				colonIndex = len;
			}
			++len;
			baos.write(b);
		}
		baos.close();
		// Status code and message are also stored as the pseudo-headers "status" and
		// "status_message", so getHeadersReceived exposes them.
		resp.addHeader("status", String.valueOf(resp.getStatusCode()));//$NON-NLS-1$
		if (resp.getStatusMessage() != null) {
			resp.addHeader("status_message", String.valueOf(resp //$NON-NLS-1$
					.getStatusMessage()));
		}
	}

	/**
	 * Reads the payload for a HTTP response.
	 * 
	 * @param is
	 *            input stream
	 * @param resp
	 *            the HTTPResponse object to store payload in
	 * 
	 * @throws IOException
	 *             if an I/O exception occurs
	 */
	private void readHTTPResponsePayload(InputStream is, HTTPResponse resp)
			throws IOException {
		// There, a multipart body is split by Axis and flagged as chunk-processed; any other body
		// is copied raw, still chunk-encoded if it was sent that way, and is decoded later in
		// getPayload.
		TransportMessageReaderUtil.readHTTPResponsePayload(is, resp);
	}

	public AttachmentPart[] getAttachments() {
		if (httpResponse != null) {
			return httpResponse.getAttachments();
		}
		// Attachments exist only after a multipart body was read.
		return new AttachmentPart[0];
	}

	public Map getHeadersReceived() {
		return (httpResponse != null) ? httpResponse.getHeaders()
				: new HashMap();
	}

	/**
	 * Returns the SOAP envelope re-serialized from the decoded body. It gives null when no answer
	 * was read, the envelope is not needed, the body is empty or it cannot be parsed; errors are
	 * logged, never thrown.
	 */
	public String receive(boolean needEnvelope) {
		if (httpResponse != null) {
			try {
				if (!needEnvelope) {
					return null;
				}
				byte[] payload = getPayload();
				Element soapEnvelope = null;
				if (payload.length == 0) {
					return null;
				}
				try {
					soapEnvelope = com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.XMLUtil
							.byteArrayToElement(payload);
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error(HTTPTransport.class, e);
					LoggingUtil.INSTANCE
							.error(HTTPTransport.class, new java.lang.Exception(
									new String((currentBytes != null) ? currentBytes : "null".getBytes()))); //$NON-NLS-1$
				}
				if (soapEnvelope == null) {
					return null;
				}
				return com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.XMLUtil
						.serialize(soapEnvelope);
			} catch (Throwable e) {
				LoggingUtil.INSTANCE.error(HTTPTransport.class, e);
			}
		}
		return null;
	}

	/**
	 * @return the body of the response as text, in the charset of its content type (a JSON or
	 *         plain text answer), or null when there is no response or its body is empty
	 */
	public String receiveText() {
		if (httpResponse != null) {
			try {
				byte[] payload = getPayload();
				// The charset comes from the stored "content-type" header; any failure, such as an
				// unknown charset name, is logged and gives null.
				return payload.length == 0 ? null
						: new String(payload, HTTPUtil.parseCharset(httpResponse.getHeader("content-type"))); //$NON-NLS-1$
			} catch (Throwable e) {
				LoggingUtil.INSTANCE.error(HTTPTransport.class, e);
			}
		}
		return null;
	}

	/** @return the body of the response, de-chunked */
	private byte[] getPayload() throws IOException {
		byte[] payload = httpResponse.getSoappart();
		// A body already split as multipart, or an empty one, is returned as stored.
		if (payload.length != 0 && !httpResponse.isChunkedProcessed()) {
			// The header is looked up as "transfer-encoding" because stored names are lower-cased.
			if ("chunked".equalsIgnoreCase(httpResponse
					.getHeader("Transfer-Encoding".toLowerCase()))) { //$NON-NLS-1$
				ByteArrayInputStream bais = new ByteArrayInputStream(
						payload);
				ChunkedInputStream cis = new ChunkedInputStream(bais);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int b;
				// Decoding stops at the zero-size chunk; a malformed size line throws IOException,
				// which the callers catch and log.
				while ((b = cis.read()) != -1) {
					baos.write(b);
				}
				baos.close();
				cis.close();
				bais.close();
				payload = baos.toByteArray();
			}
		}
		return payload;
	}
}
