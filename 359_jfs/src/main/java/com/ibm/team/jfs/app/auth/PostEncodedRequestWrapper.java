/*
 * The constructor drains the wrapped request's stream into body. getInputStream and getReader then
 * each wrap that array anew, and the four parameter methods all go through getParameterMap, which
 * parses, decodes and caches the parameters once.
 */
package com.ibm.team.jfs.app.auth;

import com.ibm.team.jfs.app.http.util.UriUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A form POST (application/x-www-form-urlencoded) whose body is read once and kept, so that it can be
 * read again, and its parameters answered from it and the query, the query's first.
 */
public class PostEncodedRequestWrapper extends HttpServletRequestWrapper {
	private final byte[] body;
	private Map<String, String[]> parameters;

	/**
	 * @throws RequestReadException when the request's body was read as characters already
	 */
	public PostEncodedRequestWrapper(HttpServletRequest request) throws IOException, RequestReadException {
		super(request);
		try {
			// This drains the underlying stream. If a reader was already taken from the request,
			// getInputStream throws IllegalStateException, which is rethrown as
			// RequestReadException.
			body = request.getInputStream().readAllBytes();
		} catch (IllegalStateException e) {
			throw new RequestReadException("The request's body was read already", e); //$NON-NLS-1$
		}
	}

	private Charset charset() {
		// Falls back to ISO-8859-1 when the request names no encoding. This charset is used both
		// by getReader and when decoding the body into parameters.
		return getCharacterEncoding() == null ? StandardCharsets.ISO_8859_1 : Charset.forName(getCharacterEncoding());
	}

	public ServletInputStream getInputStream() {
		// A new stream is made on each call, starting at the body's first byte, so repeated reads
		// each see the whole body.
		ByteArrayInputStream in = new ByteArrayInputStream(body);
		return new ServletInputStream() {
			public int read() {
				return in.read();
			}

			public boolean isFinished() {
				return in.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener listener) {
				throw new UnsupportedOperationException();
			}
		};
	}

	public BufferedReader getReader() {
		return new BufferedReader(new InputStreamReader(getInputStream(), charset()));
	}

	public Map<String, String[]> getParameterMap() {
		if (parameters == null) {
			Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
			// The query is parsed before the body, so a name found in both gets the query's values
			// first. For example, query a=1 and body a=2 give a mapped to [1, 2].
			for (String source : new String[] { getQueryString(), new String(body, charset()) })
				UriUtil.parseQueryParameters(source).forEach((name, each) -> {
					List<String> list = values.computeIfAbsent(UriUtil.decode(name), n -> new ArrayList<String>());
					for (String value : each)
						list.add(UriUtil.decode(value));
				});
			parameters = new LinkedHashMap<String, String[]>();
			values.forEach((name, list) -> parameters.put(name, list.toArray(new String[0])));
		}
		// The map is built only on the first call. Callers get a read-only view of the cached map.
		return Collections.unmodifiableMap(parameters);
	}

	public String getParameter(String name) {
		String[] values = getParameterMap().get(name);
		return values == null ? null : values[0];
	}

	public String[] getParameterValues(String name) {
		return getParameterMap().get(name);
	}

	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(getParameterMap().keySet());
	}
}
