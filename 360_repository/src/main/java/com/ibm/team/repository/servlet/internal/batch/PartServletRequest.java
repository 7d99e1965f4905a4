/*
 * Wraps the batch request and swaps in, part after part, what a PartIterator has just read.
 * initialize takes the part's request line, headers and body and parses its query string, and
 * clear empties them again. Getters for those fields answer from the part, while scheme, host,
 * context path and cookies come from the batch request. recordHeaders keeps the Set-Cookie values
 * of a part's response, and getCookies lays them over the batch request's cookies.
 */
package com.ibm.team.repository.servlet.internal.batch;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The servlet request of a single part of a batch request: the method, target, headers and body
 * that the part holds, inside the batch request's context. The same instance serves each part in
 * turn; the cookies that earlier parts' responses set go with the later parts.
 */
public class PartServletRequest extends HttpServletRequestWrapper {

	private String contentID;
	private String method;
	private String protocol;
	private String requestURI;
	private String queryString;
	private String encoding;
	private FieldProperties headers = new FieldProperties();
	private byte[] body = new byte[0];
	private Map<String, String[]> parameters = Collections.emptyMap();
	private final List<Cookie> recordedCookies = new ArrayList<Cookie>();

	PartServletRequest(HttpServletRequest batchRequest) {
		super(batchRequest);
	}

	/**
	 * Takes over the part that the iterator has just read.
	 * 
	 * @throws URISyntaxException when the part's target is no URI
	 */
	public void initialize(PartIterator iterator) throws URISyntaxException, UnsupportedEncodingException {
		// Parsed before any field is set, so a target that is no URI throws and leaves the
		// previous part's values in place.
		URI uri = new URI(iterator.getTarget());
		this.contentID = iterator.getPartContentID();
		this.method = iterator.getMethod();
		this.protocol = iterator.getProtocol();
		this.requestURI = uri.getRawPath();
		this.queryString = uri.getRawQuery();
		// Shares the iterator's header object rather than a copy; readNextPart clears that object,
		// so these headers last only until the next part is read.
		this.headers = iterator.getHeaders();
		this.body = iterator.getBody();
		// Must follow the header assignment, since getContentType reads the part's headers; a
		// charset named in the part's Content-Type wins over the iterator's encoding.
		String charset = BatchRequestProcessor.extractContentTypeParam(getContentType(), "charset"); //$NON-NLS-1$
		this.encoding = charset != null ? charset : iterator.getEncoding();
		this.parameters = new LinkedHashMap<String, String[]>();
		if (this.queryString != null) {
			// Example: a=1&&a=2&b gives a the values 1 and 2 and b an empty string; the empty pair
			// is skipped, and names and values are decoded as UTF-8 whatever the part's encoding.
			for (String pair : this.queryString.split("&")) { //$NON-NLS-1$
				if (pair.isEmpty())
					continue;
				int equals = pair.indexOf('=');
				String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"); //$NON-NLS-1$
				String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
				String[] values = this.parameters.get(name);
				values = values == null ? new String[1] : Arrays.copyOf(values, values.length + 1);
				values[values.length - 1] = value;
				this.parameters.put(name, values);
			}
		}
	}

	/** Keeps the cookies that the part's response set, for the parts that follow. */
	public void recordHeaders(PartServletResponse partResponse) {
		Enumeration<String> values = partResponse.headerProps().getValues("set-cookie"); //$NON-NLS-1$
		while (values.hasMoreElements()) {
			String value = values.nextElement();
			// Takes the name before the first '=' and the value up to the first ';', so sid=abc;
			// Path=/ records sid with abc and drops the attributes; a value with no name is
			// skipped.
			int equals = value.indexOf('=');
			if (equals <= 0)
				continue;
			int end = value.indexOf(';');
			Cookie cookie = new Cookie(value.substring(0, equals).trim(),
					value.substring(equals + 1, end < 0 ? value.length() : end).trim());
			// A later cookie of the same name replaces the earlier one and moves to the end.
			int index = indexOfRecorded(cookie.getName());
			if (index >= 0)
				this.recordedCookies.remove(index);
			this.recordedCookies.add(cookie);
		}
	}

	private int indexOfRecorded(String name) {
		for (int i = 0; i < this.recordedCookies.size(); i++)
			if (this.recordedCookies.get(i).getName().equals(name))
				return i;
		return -1;
	}

	/** Forgets the part; the recorded cookies stay. */
	public void clear() {
		this.contentID = null;
		this.method = null;
		this.protocol = null;
		this.requestURI = null;
		this.queryString = null;
		this.encoding = null;
		this.headers = new FieldProperties();
		this.body = new byte[0];
		this.parameters = Collections.emptyMap();
	}

	public String getContentID() {
		return this.contentID;
	}

	@Override
	public String getMethod() {
		return this.method;
	}

	@Override
	public String getProtocol() {
		return this.protocol;
	}

	@Override
	public String getRequestURI() {
		return this.requestURI;
	}

	@Override
	public StringBuffer getRequestURL() {
		// Scheme, host and port come from the batch request, the path from the part; the port is
		// written even when it is the scheme's default, and the query is left out.
		HttpServletRequest batch = (HttpServletRequest) getRequest();
		return new StringBuffer(batch.getScheme()).append("://").append(batch.getServerName()).append(':') //$NON-NLS-1$
				.append(batch.getServerPort()).append(this.requestURI);
	}

	@Override
	public String getServletPath() {
		// With context /ccm and batch servlet path /service, a part at /ccm/service/x gets
		// /service here and /x as path info, while /ccm/other gets an empty servlet path and
		// /other.
		return this.requestURI != null && this.requestURI.startsWith(getContextPath() + super.getServletPath())
				? super.getServletPath() : ""; //$NON-NLS-1$
	}

	/** The part's path after the context and the batch request's servlet path. */
	@Override
	public String getPathInfo() {
		String prefix = getContextPath() + getServletPath();
		// Null when the path stops right at the prefix, as /ccm/service does, or lies outside it.
		if (this.requestURI == null || !this.requestURI.startsWith(prefix) || this.requestURI.length() == prefix.length())
			return null;
		return this.requestURI.substring(prefix.length());
	}

	@Override
	public String getQueryString() {
		return this.queryString;
	}

	@Override
	public String getHeader(String name) {
		return this.headers.getFirst(name);
	}

	@Override
	public Enumeration<String> getHeaders(String name) {
		return this.headers.getValues(name);
	}

	@Override
	public Enumeration<String> getHeaderNames() {
		return this.headers.getNames();
	}

	@Override
	public int getIntHeader(String name) {
		return this.headers.getFirstInt(name);
	}

	@Override
	public long getDateHeader(String name) {
		return this.headers.getFirstDate(name);
	}

	@Override
	public String getContentType() {
		return this.headers.getFirst("Content-Type"); //$NON-NLS-1$
	}

	@Override
	public int getContentLength() {
		// Counted from the part's body, not from any Content-Length header the part sent.
		return this.body.length;
	}

	@Override
	public long getContentLengthLong() {
		return this.body.length;
	}

	@Override
	public String getCharacterEncoding() {
		return this.encoding;
	}

	@Override
	public void setCharacterEncoding(String encoding) {
		this.encoding = encoding;
	}

	@Override
	public Cookie[] getCookies() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		// Batch cookies overridden by a recorded cookie of the same name are left out: batch sid=1
		// and x=2 with recorded sid=9 give x=2, sid=9. Null, not an empty array, when there are
		// none.
		Cookie[] batchCookies = super.getCookies();
		if (batchCookies != null)
			for (Cookie cookie : batchCookies)
				if (indexOfRecorded(cookie.getName()) < 0)
					cookies.add(cookie);
		cookies.addAll(this.recordedCookies);
		return cookies.isEmpty() ? null : cookies.toArray(new Cookie[cookies.size()]);
	}

	@Override
	public String getParameter(String name) {
		String[] values = this.parameters.get(name);
		return values == null ? null : values[0];
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return Collections.unmodifiableMap(this.parameters);
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(this.parameters.keySet());
	}

	@Override
	public String[] getParameterValues(String name) {
		return this.parameters.get(name);
	}

	@Override
	public ServletInputStream getInputStream() {
		// Each call starts a fresh stream at the body's first byte, so the body can be read more
		// than once.
		final ByteArrayInputStream in = new ByteArrayInputStream(this.body);
		return new ServletInputStream() {

			@Override
			public int read() {
				return in.read();
			}

			@Override
			public int read(byte[] b, int off, int len) {
				return in.read(b, off, len);
			}

			@Override
			public boolean isFinished() {
				return in.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setReadListener(ReadListener readListener) {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public BufferedReader getReader() throws IOException {
		return new BufferedReader(new InputStreamReader(getInputStream(), this.encoding));
	}
}
