package com.ibm.team.repository.servlet.internal.batch;

import com.ibm.team.jfs.app.http.util.CookieUtil;
import com.ibm.team.jfs.app.oauth.OAuthHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The servlet response wrapper for the servlet response wrapping a single part in the
 * batch response "response" servlet response.
 * 
 * The headers and body of the part are captured locally and only written to the
 * underlying batch response when {@link #flushBuffer()} is invoked.
 */
public class PartServletResponse extends HttpServletResponseWrapper {

	private final ByteArrayOutputStream byteStream = new ByteArrayOutputStream(8192);
	private String encoding;
	private ServletOutputStream outputStream;
	private PrintWriter writer;

	private HttpServletResponse batchResponse;
	private FieldProperties headers = new FieldProperties();
	private int statusCode = HttpServletResponse.SC_OK;
	private String reason;
	private String protocol;
	private String boundary;
	private String contentID;

	private boolean wasCommitted;

	private final ServletOutputStreamWrapper localOutputStream;
	private Set<Integer> statusCodesToIgnore;

	private static final String LOWER_CHARSET = "charset";

	private static final int DEFAULT_BUFFER_SIZE = 8192;

	/**
	 * Construct a new instance of {@link PartServletResponse}.
	 * 
	 * @param boundary the boundary to use to separate the parts of the batch response 
	 * @param batchResponse the batch servlet response, typically served to the end-user or client.
	 * @param statusCodesToIgnore the set of status codes we do not want to signal back to the end-user or client
	 * 
	 * @throws IOException if #getOutputStream() on the underlying servlet response did raise an exception
	 */
	PartServletResponse(String boundary, HttpServletResponse batchResponse, Set<Integer> statusCodesToIgnore)
			throws IOException {
		super(batchResponse);
		this.boundary = boundary;
		this.batchResponse = batchResponse;
		this.statusCodesToIgnore = statusCodesToIgnore;
		this.localOutputStream = new ServletOutputStreamWrapper(
				this.batchResponse.getOutputStream(), this.batchResponse.getBufferSize());
	}

	@Override
	public void addCookie(Cookie cookie) {
		if (null == cookie) { return; }

		Date expiration = null;
		if (cookie.getMaxAge() != -1) {
			// The multiplication is done in long so that a large max age cannot overflow int. Any
			// max age other than -1, including 0 and negative values, yields an expiry relative to
			// now. -1 yields no expiry at all.
			expiration = new Date(System.currentTimeMillis() + (cookie.getMaxAge() * 1000L));
		}
		// We determine 'secure' for this cookie by its secure flag and OAuth configuration
		boolean userSecure = cookie.getSecure() && OAuthHelper.shouldUseSecureModeForCookies();
		String cookieValue = CookieUtil.createSetCookieHeader(cookie.getName(), cookie.getValue(),
				cookie.getPath(), expiration, userSecure);
		addHeader("set-cookie", cookieValue); //$NON-NLS-1$
	}

	@Override
	public void addDateHeader(String name, long value) {
		this.headers.addDate(name, value);
	}

	@Override
	public void addHeader(String name, String value) {
		this.headers.add(name, value);
	}

	@Override
	public void addIntHeader(String name, int value) {
		addHeader(name, String.valueOf(value));
	}

	/**
	 * Clear any previously set data wrt this part servlet response and reset it completely.
	 * 
	 * This may be invoked if we want to reuse this part servlet response instance afterwards for a further repeated assess.
	 */
	public void clear() {
		// The flag is dropped before reset() because reset() refuses to run on a committed part.
		// This is the only way to reuse a part after flushBuffer().
		this.wasCommitted = false;
		reset();
	}

	@Override
	public boolean containsHeader(String name) {
		return this.headers.contains(name);
	}
	
	/**
	 * Flush the currently written contents of this single part servlet response written to
	 * the underlying batch servlet response.
	 * 
	 * No further data may be written into that response nor reset thereafter, since this one
	 * is considered to be finalized for good.
	 * 
	 * @throws IOException when flushing the contents did not succeed and was rejected by the batch servlet response
	 */
	public void flushBuffer() throws IOException {
		// A part whose status is in the ignore set is dropped entirely. Nothing is written and the
		// response stays uncommitted, so it can still be reset or cleared.
		if ((this.statusCodesToIgnore != null)
				&& (this.statusCodesToIgnore.contains(this.statusCode))) { return; }
		if (this.wasCommitted) { throw new IllegalStateException(
				"The response was already committed previously"); } //$NON-NLS-1$
		// This also returns before the commit flag is set, so the part stays uncommitted.
		if (this.contentID == null) {
			// nothing is written for a part without a content-ID
			return;
		}
		try {
			// The whole part is written under a lock on the shared batch response, so other code
			// that locks the same object cannot interleave its bytes with this part's boundary,
			// headers and body.
			synchronized (this.batchResponse) {
				// start with the boundary
				OutputStream batchOutput = this.localOutputStream;
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_DASHDASH);
				batchOutput.write(this.boundary.getBytes("UTF-8"));
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_CRLF);
				// write the Content-ID
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_HEADER_CONTENT_ID);
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_COLON);
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_SPACE);
				batchOutput.write(this.contentID.getBytes("UTF-8"));
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_CRLF);
				// and an empty line to start the actual response payload
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_CRLF);
				// the HTTP protocol
				batchOutput.write(this.protocol.getBytes("UTF-8"));
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_SPACE);
				// now the status code / and the optional reason
				batchOutput.write(String.valueOf(this.statusCode).getBytes("UTF-8"));
				// With status 404 and reason "Not Found" the status line is the protocol, " 404
				// Not Found". A null or empty reason ends the line after the code, with no
				// trailing space.
				if ((this.reason != null) && (this.reason.length() > 0)) {
					batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_SPACE);
					batchOutput.write(this.reason.getBytes("UTF-8"));
				}
				// end the status line
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_CRLF);
				// followed by all headers
				Enumeration<String> names = this.headers.getNames();
				while (names.hasMoreElements()) {
					String name = names.nextElement();
					batchOutput.write(name.getBytes("UTF-8"));
					batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_COLON);
					batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_SPACE);
					// all the values for this particular header one by one, separated by comma
					Enumeration<String> values = this.headers.getValues(name);
					int valueCount = 0;
					while (values.hasMoreElements()) {
						// Multiple values share one line, separated by a comma and no space. For
						// example, values a and b are written as "name: a,b".
						if ((valueCount++) > 0) {
							batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_COMMA);
						}
						batchOutput.write(values.nextElement().getBytes("UTF-8"));
					}
					// then end the header line
					batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_CRLF);
				}
				// yet the written-so-far-contents, either the writer or outputstream:
				if (this.outputStream != null) {
					this.outputStream.flush();
				} else if (this.writer != null) {
					this.writer.flush();
				}
				// The blank line between headers and body is only written when a body was
				// captured. The closing line is always written.
				if (this.byteStream.size() > 0) {
					batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_CRLF);
					// hand-over the captured byte byteStream
					this.byteStream.writeTo(batchOutput);
				}
				// add a final empty line
				batchOutput.write(BatchRequestProcessor.BATCH_RESPONSE_CRLF);
			}
		} finally {
			// The part counts as committed even when a write above failed. It can then neither be
			// flushed again nor reset, except through clear(). Closing the capture stream is best
			// effort.
			this.wasCommitted = true;
			try {
				if (this.outputStream != null) {
					this.outputStream.close();
				} else if (this.writer != null) {
					this.writer.close();
				}
			} catch (IOException ex) {
				// ignore
			}
		}
	}

	/**
	 * Retrieve the actual batch output stream to write to.
	 * 
	 * @return output stream to write to, must not be <code>null</code>
	 */
	public OutputStream getBatchOutput() {
		return this.localOutputStream;
	}

	@Override
	public int getBufferSize() {
		// This reports the number of bytes captured so far, not a capacity. The capture buffer
		// grows as needed, which is why setBufferSize has no effect.
		return this.byteStream.size();
	}

	@Override
	public String getCharacterEncoding() {
		if (this.encoding != null) {
			return this.encoding;
		} else {
			// With no part-level encoding, the batch response's encoding is used.
			return super.getCharacterEncoding();
		}
	}

	@Override
	public String getContentType() {
		return this.headers.getFirst("Content-Type"); //$NON-NLS-1$
	}

	public long getDateHeader(String name) {
		return this.headers.getFirstDate(name);
	}

	/**
	 * Retrieve the local outputStream wrapper as used to write the boundary and settings
	 * of this part servlet response to the underlying batch response.
	 * 
	 * @return the local output stream wrapper to use
	 */
	ServletOutputStreamWrapper getLocalOutputStream() {
		return this.localOutputStream;
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		// The stream and the writer are mutually exclusive, and both capture into the same
		// byteStream.
		if (this.writer != null) { throw new IllegalStateException(
				"Cannot use #getOutputStream() since #getWriter() was invoked already before..."); } //$NON-NLS-1$
		if (this.outputStream == null) {
			// The encoding is captured once here. Later calls to setCharacterEncoding or
			// setContentType do not change how print() encodes on this stream. The writer likewise
			// keeps the encoding it was created with.
			final String encodingString = getCharacterEncoding();
			this.outputStream = new ServletOutputStream() {

				@Override
				public void close() throws IOException {
					PartServletResponse.this.byteStream.close();
				}

				@Override
				public void flush() throws IOException {
					PartServletResponse.this.byteStream.flush();
				}

				@Override
				public void print(String str) throws IOException {
					write(str.getBytes(encodingString));
				}

				@Override
				public void write(byte[] b) throws IOException {
					PartServletResponse.this.byteStream.write(b);
				}

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					PartServletResponse.this.byteStream.write(b, off, len);
				}

				@Override
				public void write(int b) throws IOException {
					PartServletResponse.this.byteStream.write(b);
				}

				@Override
				public boolean isReady() {
					return true;
				}

				@Override
				public void setWriteListener(javax.servlet.WriteListener writeListener) {
					throw new UnsupportedOperationException();
				}
			};
		}
		return this.outputStream;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (this.outputStream != null) { throw new IllegalStateException(
				"Cannot use #getWriter() since #getOutputStream() was invoked already before..."); } //$NON-NLS-1$
		if (this.writer == null) {
			this.writer = new PrintWriter(new OutputStreamWriter(this.byteStream,
					getCharacterEncoding()));
		}
		return this.writer;
	}

	/**
	 * Retrieve the header properties of this part response.
	 * 
	 * @return the header properties
	 */
	protected FieldProperties headerProps() {
		return this.headers;
	}

	public Enumeration<String> headers() {
		return this.headers.getNames();
	}

	/**
	 * Initialize this part response based on the corresponding part request.
	 * 
	 * @param partRequest the initial request data for this very part response
	 */
	public void initialize(PartServletRequest partRequest) {
		this.protocol = partRequest.getProtocol();
		this.contentID = partRequest.getContentID();
	}

	@Override
	public boolean isCommitted() {
		return this.wasCommitted;
	}

	public void reset() {
		if (this.wasCommitted) { throw new IllegalStateException(
				"Cannot reset once the response got committed already"); } //$NON-NLS-1$
		this.headers.clear();
		this.statusCode = HttpServletResponse.SC_OK;
		this.reason = null;
		this.encoding = null;
		// The content-ID is cleared too, so after a reset flushBuffer writes nothing until
		// initialize or setContentID runs again. The protocol is kept.
		this.contentID = null;
		// also include a buffer reset
		resetBuffer();
	}

	public void resetBuffer() {
		if (this.wasCommitted) { throw new IllegalStateException(
				"Cannot reset once the response got committed already"); } //$NON-NLS-1$
		// Dropping both handles lets the next caller choose either a writer or a stream again,
		// with the encoding current at that time.
		this.outputStream = null;
		this.writer = null;
		this.byteStream.reset();
	}

	@Override
	public void sendError(int statusCodeInt) throws IOException {
		// The status is only recorded here. Nothing is sent and the part is not committed until
		// flushBuffer().
		this.statusCode = statusCodeInt;
	}

	@Override
	public void sendError(int statusCodeInt, String reasonString) throws IOException {
		this.statusCode = statusCodeInt;
		this.reason = reasonString;
	}

	@Override
	public void sendRedirect(String location) throws IOException {
		// Only the status 302 and a Location header are recorded. No body is written.
		this.statusCode = HttpServletResponse.SC_MOVED_TEMPORARILY;
		addHeader("Location", location); //$NON-NLS-1$
	}

	@Override
	public void setBufferSize(int bufferSize) {
		// we just ignore this
	}

	@Override
	public void setCharacterEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Set the content-ID to use for this part response.
	 * 
	 * @param contentID the content-ID to use, may be <code>null</code>
	 */
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	@Override
	public void setContentLength(int length) {
		setIntHeader("Content-Length", length); //$NON-NLS-1$
	}

	@Override
	public void setContentType(String contentType) {
		String charset = BatchRequestProcessor
				.extractContentTypeParam(contentType, LOWER_CHARSET);
		// A charset parameter overrides the encoding only when present. A content type without one
		// leaves the previous encoding in place.
		if (charset != null) {
			this.encoding = charset;
		}
		setHeader("Content-Type", contentType); //$NON-NLS-1$
	}

	@Override
	public void setDateHeader(String name, long date) {
		this.headers.setDate(name, date);
	}

	@Override
	public void setHeader(String name, String value) {
		this.headers.set(name, value);
	}

	@Override
	public void setIntHeader(String name, int value) {
		this.headers.setInt(name, value);
	}

	public void setLocale(Locale locale) {
		throw new UnsupportedOperationException("not supported in batch request part servlet response"); //$NON-NLS-1$
	}

	@Override
	public void setStatus(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public void setStatus(int statusCode, String reason) {
		this.statusCode = statusCode;
		this.reason = reason;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(30);
		buffer.append("PartServletResponse: [content-id:").append(this.contentID).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("[boundary:") //$NON-NLS-1$
				.append(this.boundary).append("]\n"); //$NON-NLS-1$
		buffer.append("[statusCode:") //$NON-NLS-1$
				.append(this.statusCode).append("]"); //$NON-NLS-1$
		buffer.append("[reason:").append(this.reason).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("[encoding:").append(this.encoding).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("[committed:").append(this.wasCommitted).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
		if (this.headers != null) {
			buffer.append('\n').append(this.headers);
		}
		return buffer.toString();
	}
}
