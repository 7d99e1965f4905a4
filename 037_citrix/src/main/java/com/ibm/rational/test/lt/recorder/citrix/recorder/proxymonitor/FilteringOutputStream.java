/*
 * Sits between the proxy and the client for one HTTP response and routes each byte according to a
 * three-state phase. While headers are parsed, every byte is buffered and fed to a CircularBuffer
 * that recognises an exact ICA Content-Type line and the blank line ending the headers. At that
 * blank line the phase becomes forwarding, or filtering if the ICA type was seen. Filtering keeps
 * the body in memory, and close hands it to CitrixProxyResponseModifier after the client has
 * already received the replacement headers.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.proxymonitor;

import com.ibm.jvm.util.ByteArrayOutputStream;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An output stream that handle the detection of the ICA file descriptor.
 * <p>
 * It parses the HTTP headers of the response. If the response content type is
 * application/x-ica, the headers are replaced by those of an empty text/html response
 * and the content is captured, then handed to the response modifier when the stream is
 * closed. Otherwise the headers and the content are transmitted verbatim.
 */
public class FilteringOutputStream extends OutputStream {
	
	private static byte[] CONTENT_TYPE_PATTERN;
	private static byte[] CONTENT_SEPARATOR;
	private static final String HEADER_CHARSET = "ISO-8859-1";
	/**
	 * Counts bytes, not lines: the 8192nd header byte ends parsing and is written straight after
	 * the 8191 buffered ones.
	 */
	private static final int MAX_HEADER_LENGTH = 8192;
	static {
		try {
			// Matching is byte-exact and case-sensitive, with one space after the colon; the
			// leading CRLF means the line must follow the status line or another header line.
			CONTENT_TYPE_PATTERN = "\r\nContent-Type: application/x-ica\r\n".getBytes(HEADER_CHARSET);
			CONTENT_SEPARATOR = "\r\n\r\n".getBytes(HEADER_CHARSET);
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	private enum Phase {
		HEADER_PARSING,
		CONTENT_FORWARDING,
		CONTENT_FILTERING
	};
	private final OutputStream os;
	/**
	 * Sized to the longer pattern. match() tests index 0 before index 1, which is what the case
	 * labels below rely on.
	 */
	private final CircularBuffer buffer = new CircularBuffer(Arrays.asList(CONTENT_TYPE_PATTERN, CONTENT_SEPARATOR));
	private final CitrixProxyResponseModifier responseModifier;
	private Phase phase = Phase.HEADER_PARSING;
	private ByteArrayOutputStream header = new ByteArrayOutputStream();
	private int headerLength;
	/**
	 * Non-null once the ICA Content-Type has been seen; it decides the phase chosen at the end of
	 * the headers and whether close reports a capture.
	 */
	private ByteArrayOutputStream icaContent;
	
	public FilteringOutputStream(OutputStream os, CitrixProxyResponseModifier responseModifier) {
		this.os = os;
		this.responseModifier = responseModifier;
	}

	public void write(int b) throws IOException {
		switch(phase) {
		case HEADER_PARSING:
			headerLength++;
			// When the limit is reached, an ICA response already detected is abandoned with an
			// error log and the whole response is passed through unchanged.
			if(headerLength == MAX_HEADER_LENGTH) {
				if(icaContent != null) {
					Log.log(CitrixRecorderPlugin.getDefault(), "RPIF0015E_HEADER_TOO_LONG", new String[]{Integer.toString(MAX_HEADER_LENGTH)});
					icaContent = null;
				}
				phase = Phase.CONTENT_FORWARDING;
				os.write(header.toByteArray());
				os.write(b);
				header = null;
			} else {
				// The match is tested after the add, so a pattern completed by this very byte is
				// recognised at once.
				buffer.add(b);
				header.write(b);
				switch(buffer.match()) {
					case 0: // ICA content detected in response.
						icaContent = new ByteArrayOutputStream();
						break;
					case 1: // End of the response headers.
						if(icaContent != null) {
							phase = Phase.CONTENT_FILTERING;
							writeReplacementHeaders();
						} else {
							phase = Phase.CONTENT_FORWARDING;
							os.write(header.toByteArray());
						}
						header = null;
						break;
				}
			}
			break;
		case CONTENT_FORWARDING:
			os.write(b);
			break;
		case CONTENT_FILTERING:
			// Nothing reaches os in this phase, so the client sees only the replacement headers.
			icaContent.write(b);
		}
	}
	
	public void write(byte[] b, int off, int len) throws IOException {
		switch(phase) {
		case HEADER_PARSING:
			// OutputStream's default implementation feeds each byte to write(int), so a phase
			// change in the middle of the array applies to the remaining bytes.
			super.write(b, off, len);
			break;
		case CONTENT_FORWARDING:
			os.write(b, off, len);
			break;
		case CONTENT_FILTERING:
			icaContent.write(b, off, len);
		}
	}
	
	public void write(byte[] b) throws IOException {
		switch(phase) {
		case HEADER_PARSING:
			// Goes through write(byte[], int, int) and so also down to the per-byte path.
			super.write(b);
			break;
		case CONTENT_FORWARDING:
			os.write(b);
			break;
		case CONTENT_FILTERING:
			icaContent.write(b);
		}
	}

	
	public void close() throws IOException {
		// The client's response is finished before the ICA file is written and the session
		// amended.
		os.close();
		if(icaContent != null) {
			responseModifier.icaContentCaptured(icaContent.toByteArray());
		}
	}

	public void flush() throws IOException {
		os.flush();
	}
	
	private void writeReplacementHeaders() throws IOException {
		try {
			List<String[]> headers = parseHeaders();
			// setHeader only replaces fields already present under exactly this case-sensitive
			// name; nothing is added if the original headers lack them.
			setHeader(headers, "Content-Type","text/html; charset=iso-8859-1");
			setHeader(headers, "Content-Length","0");
			writeHeaders(headers);
		} catch(UnsupportedEncodingException e) {
			// On this failure the original headers are sent unmodified, while the phase stays
			// filtering and the body is still captured.
			os.write(header.toByteArray());
			Log.log(CitrixRecorderPlugin.getDefault(),"RPIF0016E_HEADER_PARSE_ERROR",e);
		}
	}
	
	private List<String[]> parseHeaders() throws UnsupportedEncodingException {
		ArrayList<String[]> ret = new ArrayList<String[]>();
		String str = new String(header.toByteArray(), HEADER_CHARSET);
		// The terminating CRLFCRLF produces trailing empty strings, which split drops, so no blank
		// entries reach the list.
		String[] lines = str.split("\\r?\\n");
		ret.add(new String[]{lines[0]}); // status line;
		for(int i = 1; i < lines.length; i++) {
			int colonIndex = lines[i].indexOf(':');
			// Lines without a colon are kept as one-element entries and written back unchanged.
			if(colonIndex < 0) {
				ret.add(new String[]{lines[i]});
			} else {
				String[] header = new String[2];
				String fieldName = lines[i].substring(0,colonIndex).trim();
				header[0] = fieldName;
				String value = lines[i].substring(colonIndex+1).trim();
				header[1] = value;
				ret.add(header);
			}
		}
		return ret;
	}
	
	private void setHeader(List<String[]> headers, String name, String value) {
		for(String[] h: headers) {
			if(h.length == 2 && name.equals(h[0])) {
				h[1] = value;
			}
		}
	}
	
	private void writeHeaders(List<String[]> headers) throws UnsupportedEncodingException {
		// Each entry ends with CRLF and a final CRLF closes the block. The writer is flushed but
		// not closed, so os stays open for the body and close().
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, HEADER_CHARSET));
		for(String[] h: headers) {
			if(h.length == 1) {
				pw.print(h[0]);
			} else
			{
				pw.print(h[0]+": "+h[1]);
			}
			pw.print("\r\n");
		}
		pw.print("\r\n");
		pw.flush();
	}
}
