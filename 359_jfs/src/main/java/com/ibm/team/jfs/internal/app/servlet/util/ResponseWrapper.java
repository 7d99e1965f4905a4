/*
 * Adapts a servlet response onto an Apache HttpClient HttpResponse. Headers, cookies, status and
 * redirects set through the servlet API go straight onto that HttpResponse, while body bytes go to
 * a ResponseOutputStreamWrapper whose ByteArrayOutputStream getResponseStream exposes. Content
 * type, character encoding and length are held in fields until finalizeContent copies them into
 * Content-Type and Content-Length headers, so it must run after the body is written. getWriter
 * fixes the encoding at its first call, and committed state is whatever the stream wrapper's
 * isFlushed reports.
 */
package com.ibm.team.jfs.internal.app.servlet.util;

import com.ibm.team.jfs.app.http.util.CookieUtil;
import com.ibm.team.jfs.app.http.util.DateUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.utils.URIUtils;

public class ResponseWrapper extends HttpServletResponseWrapper {

    /**
     * Patterns used only by finalizeContent to put the current encoding into the content type; the
     * terminated trio handles a type that ends with ';' after its charset parameter.
     */
    private static final String CHARSET_REGEX_MATCH_TERMINATED = ".*charset=.*;"; //$NON-NLS-1$
    private static final String CHARSET_REGEX_REPLACE_TERMINATED = "charset=[^;]*;"; //$NON-NLS-1$
    private static final String CHARSET_FORMAT_TERMINATED = "charset={0};"; //$NON-NLS-1$
    private static final String CHARSET_REGEX_MATCH = ".*charset=.*"; //$NON-NLS-1$
    private static final String CHARSET_REGEX_REPLACE = "charset=[^;]*"; //$NON-NLS-1$
    private static final String CHARSET_FORMAT = "charset={0}"; //$NON-NLS-1$

    /**
     * Used only to turn relative redirect locations into absolute ones.
     */
    private final HttpHost _targetHost;
    /**
     * Receives every header and status line set through this wrapper.
     */
    private final HttpResponse _response;
    private final ResponseOutputStreamWrapper _ostream;
    /**
     * Created lazily by getWriter; while null, the encoding can still change.
     */
    private PrintWriter _printWriter = null;

    public ResponseWrapper(HttpHost targetHost, HttpResponse response, HttpServletResponse servletResponse) {
        super(servletResponse);
        if (targetHost == null) {
            throw new IllegalArgumentException("targetHost must not be null"); //$NON-NLS-1$
        }
        if (response == null) {
            throw new IllegalArgumentException("response must not be null"); //$NON-NLS-1$
        }
        if (servletResponse == null) {
            throw new IllegalArgumentException("servletResponse must not be null"); //$NON-NLS-1$
        }
        _targetHost = targetHost;
        _response = response;
        _ostream = new ResponseOutputStreamWrapper();
    }

    @Override
    public void addCookie(Cookie cookie) {
        if (cookie == null) {
            return;
        }
        Date expiration = null;
        if (cookie.getMaxAge() == 0) {
            expiration = new Date(0);
        } else if (cookie.getMaxAge() != -1) {
            expiration = new Date(System.currentTimeMillis() + (cookie.getMaxAge() * 1000L));
        }
        String cookieValue = CookieUtil.createSetCookieHeader(cookie.getName(), cookie.getValue(), cookie.getPath(), expiration);
        _response.addHeader("set-cookie", cookieValue); //$NON-NLS-1$
    }

    @Override
    public void addDateHeader(String name, long date) {
        // The date is milliseconds since the epoch and is added as an RFC 822 string, keeping any
        // earlier values of the header.
        _response.addHeader(name, DateUtil.formatTimeRFC822(new Date(date)));
    }

    @Override
    public void addHeader(String name, String value) {
        _response.addHeader(name, value);
    }

    @Override
    public void addIntHeader(String name, int value) {
        _response.addHeader(name, Integer.toString(value));
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean containsHeader(String name) {
        return _response.containsHeader(name);
    }

    @Deprecated
    @Override
    public String encodeRedirectUrl(String url) {
        // TODO: would the JFS ever need to do this?
        return url;
    }

    @Override
    public String encodeRedirectURL(String url) {
        // TODO: would the JFS ever need to do this?
        return url;
    }

    @Deprecated
    @Override
    public String encodeUrl(String url) {
        // TODO: would the JFS ever need to do this?
        return url;
    }

    @Override
    public String encodeURL(String url) {
        // TODO: would the JFS ever need to do this?
        return url;
    }

    @Override
    public void sendError(int sc, String msg) throws IOException {
        _response.setStatusLine(_response.getProtocolVersion(), sc, msg);
    }

    @Override
    public void sendError(int sc) throws IOException {
        _response.setStatusLine(_response.getProtocolVersion(), sc);
    }

    @Override
    public void sendRedirect(String location) throws IOException {
        URI uri = null;
        try {
            uri = new URI(location);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        if (!uri.isAbsolute()) {
            // resolve relative locations against the target host
            try {
                uri = URIUtils.rewriteURI(uri, _targetHost);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        _response.setStatusCode(HttpServletResponse.SC_MOVED_TEMPORARILY);
        _response.addHeader("Location", uri.toString()); //$NON-NLS-1$
    }

    @Override
    public void setDateHeader(String name, long date) {
        // Unlike addDateHeader, this replaces any existing values of the header.
        _response.setHeader(name, DateUtil.formatTimeRFC822(new Date(date)));
    }

    @Override
    public void setHeader(String name, String value) {
        _response.setHeader(name, value);
    }

    @Override
    public void setIntHeader(String name, int value) {
        _response.setHeader(name, Integer.toString(value));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setStatus(int sc, String sm) {
        _response.setStatusLine(_response.getProtocolVersion(), sc, sm);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setStatus(int sc) {
        _response.setStatusLine(_response.getProtocolVersion(), sc);
    }

    /**
     * Flushing the writer also flushes the stream beneath it, so the writer path pushes pending
     * text all the way into the byte buffer.
     */
    public void flushBuffer() throws IOException {
        if (_printWriter != null) {
            _printWriter.flush();
        } else {
            _ostream.flush();
        }
    }

    public int getBufferSize() {
        // since we are not buffering we can assume 0
        return 0;
    }

    public String getCharacterEncoding() {
        // The default is returned but not stored, so finalizeContent adds no charset when none was
        // ever set.
        if (_characterEncoding == null) {
            // assume that this is as per spec
            return "ISO-8859-1";
        }
        return _characterEncoding;
    }

    /**
     * Returns the type exactly as given to setContentType; the charset is merged in only by
     * finalizeContent.
     */
    public String getContentType() {
        return _contentType;
    }

    /**
     * -1 means no length has been set.
     */
    public int getContentLength() {
        return _contentLength;
    }

    public Locale getLocale() {
        throw new UnsupportedOperationException("getLocale not supported"); //$NON-NLS-1$
    }

    /**
     * The same wrapper is returned each call, even after getWriter; text still held in the writer
     * reaches it only on flush.
     */
    public ServletOutputStream getOutputStream() throws IOException {
        return _ostream;
    }

    @Override
    public ServletResponse getResponse() {
        return super.getResponse();
    }

    /**
     * The writer is cached, so its encoding is fixed at the first call. An unknown encoding name
     * throws IllegalArgumentException and leaves the field null, so a later call tries again.
     */
    public PrintWriter getWriter() throws IOException {
        if (_printWriter != null) {
            return _printWriter;
        }
        try {
            _printWriter = new PrintWriter(new OutputStreamWriter(_ostream, getCharacterEncoding()));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(String.format("Unable to create PrintWriter: \"%s\"", e.getMessage())); //$NON-NLS-1$
        }
        return _printWriter;
    }

    public boolean isCommitted() {
        return _ostream.isFlushed();
    }

    public void reset() {
        if (isCommitted()) {
            throw new IllegalStateException("response already committed"); //$NON-NLS-1$
        }

        // Headers, status, stored content type and length and any buffered body are cleared. The
        // writer is dropped too, since it may still hold text that it has not yet passed on.
        for (Header header : _response.getAllHeaders()) {
            _response.removeHeader(header);
        }
        _response.setStatusCode(HttpServletResponse.SC_OK);
        _contentType = null;
        _contentLength = -1;
        // The character encoding is kept; only a new setContentType or setCharacterEncoding
        // changes it.
        _printWriter = null;
        _ostream.reset();
    }

    /**
     * Only the body bytes are discarded; headers, status and the writer stay.
     */
    public void resetBuffer() {
        if (isCommitted()) {
            throw new IllegalStateException("response already committed"); //$NON-NLS-1$
        }
        _ostream.reset();
    }

    public void setBufferSize(int size) {
        // do nothing as we don't buffer
    }

    /**
     * Throws once getWriter has run, even if nothing is flushed yet; passing null returns
     * getCharacterEncoding to its default.
     */
    public void setCharacterEncoding(String charset) {
        if ((_printWriter == null) && !isCommitted()) {
            _characterEncoding = charset;
        } else {
            throw new IllegalStateException("response already committed"); //$NON-NLS-1$
        }
    }

    public void setContentLength(int len) {
        _contentLength = len;
    }

    public void setContentType(String type) {
        // The whole type is stored every time, but the encoding is taken from it only before a
        // writer exists and before commit.
        _contentType = type;
        if ((type != null) && (_printWriter == null) && !isCommitted()) {
            // The search is case-insensitive, yet the value is cut from the original string.
            // "text/html; Charset=\"UTF-8\"; q=1" gives "\"UTF-8\"" after the ';' cut and UTF-8
            // once quotes are removed; an empty value leaves the encoding unchanged.
            int idx = type.toLowerCase(Locale.ENGLISH).indexOf("charset="); //$NON-NLS-1$
            if (idx >= 0) {
                String charset = type.substring(idx + 8);
                int end = charset.indexOf(';');
                if (end >= 0) {
                    charset = charset.substring(0, end);
                }
                charset = charset.replace("\"", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
                if (charset.length() > 0) {
                    _characterEncoding = charset;
                }
            }
        }
    }

    public void setLocale(Locale loc) {
        throw new UnsupportedOperationException("setLocale not supported"); //$NON-NLS-1$
    }

    @Override
    public void setResponse(ServletResponse response) {
        super.setResponse(response);
    }

    public ByteArrayOutputStream getResponseStream() {
        return _ostream.getStream();
    }

    /**
     * A null encoding means the ISO-8859-1 default; -1 for the length means unset.
     */
    private String _characterEncoding = null;
    private String _contentType = null;
    private int _contentLength = -1;

    /**
     * With no charset in the type, "text/html" and UTF-8 become "text/html;charset=UTF-8". A null
     * or blank type sets no Content-Type header, and a type with no stored encoding is written
     * unchanged.
     */
    public void finalizeContent() throws IOException {
        String cType = getContentType();
        if (cType != null) {
            cType = cType.trim();
            if (cType.length() > 0) {
                String charEnc = _characterEncoding;
                if (charEnc != null) {
                    charEnc = charEnc.trim();
                    if (charEnc.length() > 0) {
                        // Whole-string match with a ';' after charset=. Only the charset value is
                        // replaced. For example, "text/html; charset=UTF-8; x=1;" with encoding
                        // "ISO-8859-1" becomes "text/html; charset=ISO-8859-1; x=1;".
                        if (cType.matches(CHARSET_REGEX_MATCH_TERMINATED)) {
                            cType = cType.replaceFirst(CHARSET_REGEX_REPLACE_TERMINATED, MessageFormat.format(CHARSET_FORMAT_TERMINATED, charEnc));
                        } else if (cType.matches(CHARSET_REGEX_MATCH)) {
                            cType = cType.replaceFirst(CHARSET_REGEX_REPLACE, MessageFormat.format(CHARSET_FORMAT, charEnc));
                        } else {
                            if (!cType.endsWith(";")) { //$NON-NLS-1$
                                cType += ';';
                            }
                            cType += MessageFormat.format(CHARSET_FORMAT, charEnc);
                        }
                    }
                }
                setHeader("Content-Type", cType); //$NON-NLS-1$
            }
        }
        // The declared length is used, not the number of bytes written; 0 still produces a header.
        if (_contentLength > -1) {
            setHeader("Content-Length", String.valueOf(_contentLength)); //$NON-NLS-1$
        }
    }
}
