/*
 * Sits between a proxy connection and a downstream IXOutputStream and parses the HTTP byte stream
 * into messages, so that each message's headers can go to a bounce hook or a message modifier
 * before they are forwarded. The process method splits every write into steps of the Init,
 * Headers, Contents and ChunkedContents state machine. Each step returns how many bytes it
 * consumed, and the rest of the buffer is fed to whatever state is then current. Headers are
 * buffered until the end-of-headers marker, parsed, possibly replaced and re-sent. The body is
 * then framed by content-length, by chunked encoding or by a fallback length that a subclass
 * supplies.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpHeader;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpMessageHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpHeader;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpMessageHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.eclipse.osgi.util.NLS;

/**
 * IT is the header interface handed to the bouncer and the modifier; T is the concrete class that
 * createT builds and fillHeaders fills, cast to IT afterwards.
 */
public abstract class HttpModifierOutputStream<IT extends IHttpMessageHeaders, T extends HttpMessageHeaders & IHttpMessageHeaders> implements IXOutputStream, IRequestContext {
	private IXOutputStream headersOutputStream;
	private IProxyMessageModifier<IT> messageModifier;
	protected IConnectionContext connectionContext;
	protected Mode mode;
	
	private LightByteArrayOutputStream initBos;
	/**
	 * Starts equal to headersOutputStream and is chosen again for each message in processHeaders,
	 * so the body can go to a bounced or modifier stream while the headers still go to
	 * headersOutputStream.
	 */
	private IXOutputStream contentsOutputStream;

	// Headers
	private LightByteArrayOutputStream headersBos;
	/**
	 * Last timestamp handed downstream; write keeps it strictly increasing, and every forwarded
	 * write uses one value through startTimestamp++.
	 */
	private long startTimestamp;
	private long firstHeaderByteTimestamp;

	// Contents
	private long lenToSend;
	private long currentSentLen;

	// Chunked Mode
	private LightByteArrayOutputStream chunkedBos;
	protected ChunkedMode chunkedMode;

	protected enum Mode {
		Init, Headers, Contents, ChunkedContents
	}

	protected enum ChunkedMode {
		AcquireLen, AcquireContents, AcquireFooter
	}
	
	protected abstract T createT();
	protected abstract IXOutputStream notifyEndOfHeaders(IT headers, IRequestContext context);
	protected abstract int getFallbackLen(IT headers);


	public HttpModifierOutputStream(IConnectionContext connectionContext, IXOutputStream os,
			IProxyMessageModifier<IT> messageModifier) {
		this.connectionContext = connectionContext;
		headersOutputStream = os;
		contentsOutputStream = headersOutputStream;
		this.messageModifier = messageModifier;
		initBos = new LightByteArrayOutputStream();
		headersBos = new LightByteArrayOutputStream();
		chunkedBos = new LightByteArrayOutputStream();
		// Set before setState is called, so an overriding setState sees no move out of a message
		// and does nothing during construction.
		mode = Mode.Init;
		setState(Mode.Init);
	}

	/**
	 * Entering a state resets only what that state uses: Init clears the sniff buffer, Headers
	 * clears the header buffer and records the first-byte stamp, and both body states restart the
	 * sent count.
	 */
	protected void setState(Mode mode) {
		if (mode == Mode.Init) {
			initBos.reset();
		} else if (mode == Mode.Headers) {
			headersBos.reset();
			firstHeaderByteTimestamp = startTimestamp;
		} else if (mode == Mode.Contents) {
			currentSentLen = 0;
		} else if (mode == Mode.ChunkedContents) {
			currentSentLen = 0;
			setChunkState(ChunkedMode.AcquireLen);
		} else {
			throw new IllegalStateException();
		}
		this.mode = mode;
	}

	private void setChunkState(ChunkedMode newChunkMode) {
		if (newChunkMode == ChunkedMode.AcquireLen || newChunkMode == ChunkedMode.AcquireFooter) {
			chunkedBos.reset();
		}
		chunkedMode = newChunkMode;
	}

	@Override
	public void write(long startTimestamp, byte[] b) throws IOException {
		write(startTimestamp, b, 0, b.length);
	}

	@Override
	public void write(long startTimestamp, byte[] b, int off, int len) throws IOException {
		// Forces a strictly increasing stamp: if the caller passes 100 and the last stamp was 100,
		// 101 is used instead.
		if (startTimestamp > this.startTimestamp) {
			this.startTimestamp = startTimestamp;
		} else {
			this.startTimestamp++;
		}
		// A process call may consume zero bytes when a state change asks for the same bytes to be
		// read again in the new state; the loop then offers them to the new state.
		for (int l = 0; l < len;) {
			int consumed = process(b, off + l, len - l);
			l += consumed;
		}
	}

	@Override
	public void close() throws IOException {
		// Bytes held back while waiting for an end marker are flushed unparsed, so nothing
		// buffered is dropped on close.
		if (mode == Mode.Headers) {
			if (headersBos.size() > 0) {
				headersOutputStream.write(startTimestamp++, headersBos.getByteArray(), 0, headersBos.size());
			}
		} else if (mode == Mode.ChunkedContents) {
			if ((chunkedMode == ChunkedMode.AcquireFooter || chunkedMode == ChunkedMode.AcquireLen)
					&& chunkedBos.size() > 0) {
				contentsOutputStream.write(startTimestamp++, chunkedBos.getByteArray(), 0, chunkedBos.size());
			}
		}
		contentsOutputStream.close();
		headersOutputStream.close();
	}

	private int process(byte[] b, int off, int len) throws IOException {
		if (mode == Mode.Init) {
			return processInit(b, off, len);
		} else if (mode == Mode.Headers) {
			return processHeaders(b, off, len);
		} else if (mode == Mode.Contents) {
			return processContents(b, off, len);
		} else if (mode == Mode.ChunkedContents) {
			return processChunkedContents(b, off, len);
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Sniffs the start of a message once more than seven bytes are buffered: a status line or a
	 * known method switches to header parsing, and anything else turns the connection into a raw
	 * pass-through.
	 */
	private int processInit(byte[] b, int off, int len) throws IOException {
		initBos.write(b, off, len);
		if (initBos.size() > 7) {
			String d = new String(initBos.getByteArray(), 0, 7);
			String[] dd = d.split(" ");
			// For "GET /ind" the first space-separated token is GET, which the method list
			// contains; a token shorter than three characters is rejected.
			if (d.indexOf("HTTP/") == 0 || (dd.length > 0 && dd[0].length() >= 3
					&& "@HEAD@GET@POST@PUT@PATCH@DELETE@TRACE@OPTIONS@CONNECT@".contains(dd[0]))) {
				setState(Mode.Headers);
				// Only bytes from earlier writes are copied here, and returning 0 makes write feed
				// the current bytes to processHeaders, so no byte is stored twice.
				headersBos.write(initBos.getByteArray(), 0, initBos.size() - len);
				return 0;
			} else {
				contentsOutputStream = headersOutputStream;
				// A length of -1 makes processContents forward every later byte until close, after
				// the sniffed bytes sent here.
				lenToSend = -1;
				contentsOutputStream.write(startTimestamp++, initBos.getByteArray(), 0, initBos.size());
				setState(Mode.Contents);
			}
		}
		return len;
	}

	protected int processHeaders(byte[] b, int off, int len) throws IOException {
		int originalSize = headersBos.size();
		headersBos.write(b, off, len);
		int index = headersBos.containsEohMarker();
		// Marker not seen yet: keep all the bytes and wait for the next write.
		if (index == -1) {
			return len;
		}

		T headers = createT();
		this.fillHeaders(headers, headersBos, index);

		IT h = (IT)headers;
		// Framing is read from the headers as received, before any modifier replaces them.
		String contentLength = h.getHeader("content-length");
		
		// DEFAULT
		contentsOutputStream = headersOutputStream;
		// A non-null stream from the subclass means the message is bounced: its body goes to that
		// stream, its headers are never forwarded, and the modifier is not consulted.
		IXOutputStream bouncedOutputStream= notifyEndOfHeaders(h, this);
		if (bouncedOutputStream != null) {
			contentsOutputStream = bouncedOutputStream;
		} else {
			if (messageModifier != null && bouncedOutputStream == null) {
				// A null result leaves the message untouched; otherwise the modified headers are
				// sent, and the modifier's stream wraps the body on its way downstream.
				IModifiedMessage<IT> m = messageModifier.createModifiedMessage(h, connectionContext);
				if (m != null) {
					h = m.getModifiedHeaders();
					contentsOutputStream = m.createModifierOutputStream(headersOutputStream);
				}
			}
		}
		
		if (bouncedOutputStream == null) {
			this.sendHeaders(headersOutputStream, h);
		}

		// An explicit length wins over chunked encoding; a length of zero means no body, so the
		// next byte starts a new message.
		if (contentLength != null) {
			lenToSend = Long.parseLong(contentLength.trim());
			if (lenToSend < 0) {
				throw new IOException("Invalid content-length: " + contentLength.trim());
			}
			if (lenToSend != 0) {
				setState(Mode.Contents);
			} else {
				setState(Mode.Init);
			}
		} else {
			if ("chunked".equalsIgnoreCase(headers.getHeader("transfer-encoding"))) {
				setState(Mode.ChunkedContents);
			} else {
				// With neither a length nor chunked encoding, the subclass decides: 0 ends the
				// message at its headers, and -1 forwards until close.
				lenToSend = this.getFallbackLen(h);
				if (lenToSend != 0) {
					setState(Mode.Contents);
				} else {
					setState(Mode.Init);
				}
			}
		}
			
		// index is the end of the marker inside headersBos, so this is the part of the current
		// write that belonged to the headers. For example, with 10 bytes held before and the
		// marker ending at 25, 15 bytes are consumed and the rest is fed in again as body.
		return index - originalSize;
	}

	/**
	 * Forwards at most what remains of the body, so the bytes of a following pipelined message
	 * stay in the caller's buffer for the next state.
	 */
	protected int processContents(byte[] b, int off, int len) throws IOException {
		if (lenToSend == -1) {
			contentsOutputStream.write(startTimestamp++, b, off, len);
			return len;
		}

		long room = lenToSend - currentSentLen;
		// room is narrowed to int only when it is smaller than len, so the cast cannot overflow.
		int sent = (room >= len) ? len : (int) room;
		currentSentLen += sent;
		contentsOutputStream.write(startTimestamp++, b, off, sent);
		if (currentSentLen == lenToSend) {
			setState(Mode.Init);
		}
		return sent;
	}

	protected int processChunkedContents(byte[] b, int off, int len) throws IOException {
		if (chunkedMode == ChunkedMode.AcquireLen) {
			int originalSize = chunkedBos.size();
			chunkedBos.write(b, off, len);
			int index = chunkedBos.containsEolMarker();
			if (index == -1) {
				return len;
			}

			// The size line is hex and may carry ";extensions", which are dropped: "1a;x=y" gives
			// 26.
			String x = new String(chunkedBos.getByteArray(), 0, index, "iso-8859-1");
			if (x.contains(";")) {
				x = x.substring(0, x.indexOf(";"));
			}
			lenToSend = -1;
			try {
				lenToSend = Integer.parseInt(x.trim(), 16);
				if (lenToSend < 0) {
					throw new IOException(NLS.bind(ProxyMessages.BAD_SIZE_READING_CHUNKS, x));
				}
			} catch (NumberFormatException nfe) {
				throw new IOException(NLS.bind(ProxyMessages.BAD_SIZE_READING_CHUNKS, x));
			}
			currentSentLen = 0;
			// The size line is forwarded verbatim, its end marker included.
			contentsOutputStream.write(startTimestamp++, chunkedBos.getByteArray(), 0, index);
			if (lenToSend == 0) {
				setChunkState(ChunkedMode.AcquireFooter);
			} else {
				setChunkState(ChunkedMode.AcquireContents);
				// Two extra bytes cover the line end that follows each chunk's data, so "1a" lets
				// 28 bytes through before the next size line is read.
				lenToSend += 2;
			}

			return index - originalSize;
		}

		if (chunkedMode == ChunkedMode.AcquireContents) {
			long room = lenToSend - currentSentLen;
			int sent = (room >= len) ? len : (int) room;
			currentSentLen += sent;
			contentsOutputStream.write(startTimestamp++, b, off, sent);
			if (currentSentLen == lenToSend) {
				setChunkState(ChunkedMode.AcquireLen);
			}
			return sent;
		}

		if (chunkedMode == ChunkedMode.AcquireFooter) {
			int originalSize = chunkedBos.size();
			chunkedBos.write(b, off, len);
			int index = chunkedBos.containsEolMarker();
			if (index == -1) {
				return len;
			}
			contentsOutputStream.write(startTimestamp++, chunkedBos.getByteArray(), 0, index);
			// A line of exactly two bytes, marker included, is the empty line that ends the
			// trailer; any other line is a trailer header, and the footer search goes on.
			if (index == 2) {
				setState(Mode.Init);
				setChunkState(ChunkedMode.AcquireLen);
			} else {
				setChunkState(ChunkedMode.AcquireFooter);
			}
			return index - originalSize;
		}

		throw new IllegalStateException();
	}

	/**
	 * len is the end of the marker, so the blank line is included, but split drops trailing empty
	 * strings, so it yields no header.
	 */
	private void fillHeaders(T headers, LightByteArrayOutputStream bos, int len) throws UnsupportedEncodingException {
		String[] lines = bos.extractLines(0, len);
		if (lines.length == 0) {
			throw new IllegalStateException("Error Parsing header lines");
		}
		headers.setFirstLine(lines[0]);
		String previousKey = null;
		for (int i = 1; i < lines.length; i++) {
			String line = lines[i];
			IHttpHeader h = createHeader(line);
			if (h.getKey() != null) {
				headers.addHeader(h);
				previousKey = h.getKey();
			} else if (previousKey != null) {
				headers.concatValueToExistingHeader(previousKey, h.getValue());
			} else {
				throw new IllegalStateException("Error Parsing header line: " + h.getValue());
			}
		}
	}

	/**
	 * A line that starts with whitespace becomes a keyless header whose value is the whole line;
	 * otherwise the key is the text before the first colon and the value is everything after it,
	 * leading spaces kept.
	 */
	private IHttpHeader createHeader(String line) {
		HttpHeader ret = null;
		if (line.matches("^\\s+.*")) {
			ret = new HttpHeader(null, line);
		} else {
			int colonIndex = line.indexOf(':');
			if (colonIndex < 0)
				throw new IllegalStateException("Error Parsing header line: " + line);
			String key = line.substring(0, colonIndex);
			if (key == null || key.length() == 0)
				throw new IllegalStateException();
			String value = line.substring(colonIndex + 1);
			ret = new HttpHeader(key, value);
		}
		return ret;
	}
	
	/**
	 * Rebuilds the block from the header object rather than from the raw bytes, so modified
	 * headers reach the downstream, encoded as ISO-8859-1.
	 */
	private void sendHeaders(IXOutputStream os, IT h) throws UnsupportedEncodingException, IOException {
		StringBuilder b = new StringBuilder();
		b.append(h.getFirstLine());
		b.append("\r\n");
		b.append(h.getHeadersAsString());
		b.append("\r\n");
		os.write(startTimestamp++, b.toString().getBytes("iso-8859-1"));
	}

	/**
	 * Stamp recorded when the current message entered header parsing.
	 */
	@Override
	public long getFirstByteTimestamp() {
		return firstHeaderByteTimestamp;
	}

}
