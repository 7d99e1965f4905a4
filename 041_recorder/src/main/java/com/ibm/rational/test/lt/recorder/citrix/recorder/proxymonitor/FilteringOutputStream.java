/*
 * Sits in front of a response stream and reads the HTTP header one byte at a time, feeding a
 * CircularBuffer that looks for the ICA Content-Type line and the blank line that ends the header.
 * Until the header ends, bytes are held in header. After that the phase fixes the rest of the
 * stream: either the held header and every later byte go to os unchanged, or rewritten headers go
 * out and the body is kept in icaContent. On close the kept body is handed to the
 * CitrixProxyResponseModifier.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.proxymonitor;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An OutputStream that captures the ICA content of an HTTP response with
 * Content-Type: application/x-ica and replaces it with an empty text/html response.
 *
 */
public class FilteringOutputStream extends OutputStream {

	private static final String HEADER_CHARSET = "ISO-8859-1";
	private static final int MAX_HEADER_LENGTH = 8192;
	private static byte[] CONTENT_TYPE_PATTERN;
	private static byte[] CONTENT_SEPARATOR;
	static {
		// ISO-8859-1 is a charset every Java runtime must support, so this catch does not run in
		// practice.
		try {
			CONTENT_TYPE_PATTERN = "\r\nContent-Type: application/x-ica\r\n".getBytes( HEADER_CHARSET );
			CONTENT_SEPARATOR = "\r\n\r\n".getBytes( HEADER_CHARSET );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private final OutputStream				os;
	private final CitrixProxyResponseModifier	responseModifier;
	/**
	 * The switch in write(int) treats match result 0 as the first pattern in this list and 1 as
	 * the second, so the order must be kept.
	 */
	private final CircularBuffer		buffer = new CircularBuffer( Arrays.asList(CONTENT_TYPE_PATTERN, CONTENT_SEPARATOR) );
	private Phase					phase = Phase.HEADER_PARSING;
	private ByteArrayOutputStream	header = new ByteArrayOutputStream();
	private int						headerLength;
	/**
	 * Non-null once the ICA content type has been seen, and close reports the content only when it
	 * is set.
	 */
	private ByteArrayOutputStream 	icaContent;
	
	public FilteringOutputStream(OutputStream os, CitrixProxyResponseModifier responseModifier) {
		this.os = os;
		this.responseModifier = responseModifier;
	}

	
	@Override
	public void write(int b) throws IOException {
		switch ( phase ) {
		case HEADER_PARSING:
			headerLength++;
			// Example: after 8191 held bytes, the 8192nd is not held; the stored header goes out,
			// then that byte, and the rest is forwarded unchanged, with any pending ICA capture
			// dropped.
			if ( headerLength == MAX_HEADER_LENGTH ) {
				if ( icaContent != null ) {
					Log.log( CitrixRecorderPlugin.getDefault(), "RPIF0015E_HEADER_TOO_LONG", new String[] { Integer.toString( MAX_HEADER_LENGTH ) } ); //$NON-NLS-1$ 
					icaContent = null;
				}
				phase = Phase.CONTENT_FORWARDING;
				os.write( header.toByteArray() );
				os.write( b );
				header = null;
				break;
			} else {
				buffer.add( b );
				header.write( b );
				switch ( buffer.match() ) {
				case 0:
					icaContent = new ByteArrayOutputStream();
					break;
				case 1:
					if ( icaContent != null ) {
						// The original header bytes are never written; only the rewritten copy
						// goes out, and every later byte is captured instead of forwarded.
						phase = Phase.CONTENT_FILTERING;
						writeReplacementHeaders();
					} else {
						phase = Phase.CONTENT_FORWARDING;
						os.write( header.toByteArray() );
					}
					header = null;
					break;
				}
				break;
			}
		case CONTENT_FORWARDING:
			os.write( b );
			break;
		case CONTENT_FILTERING:
			icaContent.write( b );
			break;
		}
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		switch ( phase ) {
			case HEADER_PARSING:	// May forward write(b,off,len) to super before running out of header buffer
				// OutputStream.write(byte[],int,int) calls write(int) for each byte, so if the
				// header ends partway through the array, the remaining bytes already follow the
				// new phase.
				super.write( b, off, len );
				break;
			case CONTENT_FORWARDING:
				os.write( b, off, len );
				break;
			case CONTENT_FILTERING:
				icaContent.write( b, off, len );
				break;
		}
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		switch ( phase ) {
			case HEADER_PARSING:	// May forward write(b) to super before running out of header buffer
				super.write( b );
				break;
			case CONTENT_FORWARDING:
				os.write( b );
				break;
			case CONTENT_FILTERING:
				icaContent.write( b );
				break;
		}
	}

	@Override
	public void close() throws IOException {
		os.close();
		if ( icaContent != null ) {
			responseModifier.icaContentCaptured(icaContent.toByteArray());
		}
	}

	@Override
	public void flush() throws IOException {
		os.flush();
	}

	private void writeReplacementHeaders() throws IOException {
		try {
			List<String[]> headers = parseHeaders();
			// setHeader only replaces fields that are already present, so a header the response
			// lacks is not added.
			setHeader( headers, "Content-Type", "text/html; charset=iso-8859-1" );//$NON-NLS-1$ //$NON-NLS-2$
			setHeader( headers, "Content-Length", "0" ); //$NON-NLS-1$ //$NON-NLS-2$
			writeHeaders( headers );
		} catch ( UnsupportedEncodingException e ) {
			// Can't happen for ISO-8859-1
			os.write( header.toByteArray() );
			Log.log( CitrixRecorderPlugin.getDefault(), "RPIF0016E_HEADER_PARSE_ERROR", e ); //$NON-NLS-1$
		}
	}

	private List<String[]> parseHeaders() throws UnsupportedEncodingException {
		List<String[]> ret = new ArrayList<String[]>();
		String headerText = new String( header.toByteArray(), HEADER_CHARSET );
		// split drops trailing empty strings, so the blank line ending the header is not in lines,
		// and writeHeaders adds it back; the first line is the status line and is kept whole.
		String[] lines = headerText.split( "\\r?\\n" ); //$NON-NLS-1$
		ret.add( new String[] {lines[0]} );
		for ( int i=1; i<lines.length; i++ ) {
			int colonIndex = lines[i].indexOf( ':' );
			if ( colonIndex < 0 ) {
				ret.add( new String[] {lines[i]} );
			} else {
				String[] header = new String[2];
				String fieldName = lines[i].substring( 0, colonIndex ).trim();
				header[0] = fieldName;
				String value = lines[i].substring( colonIndex + 1 ).trim();
				header[1] = value;
				ret.add( header );
			}
		}
		return ret;
	}

	private void setHeader( List<String[]> headers, String name, String value ) {
		for ( String[] h : headers ) {
			// Names are compared case-sensitively, and every matching field is replaced, not just
			// the first.
			if ( h.length == 2 && name.equals( h[0] ) ) {
				h[1] = value;
			}
		}
	}

	private void writeHeaders(List<String[]> headers) throws UnsupportedEncodingException {
		// The writer is flushed but not closed, because closing it would also close os.
		PrintWriter pw = new PrintWriter( new OutputStreamWriter( os, HEADER_CHARSET ) );
		for ( String[] h : headers ) {
			if ( h.length == 1 ) {
				pw.print( h[0] );
			} else {
				pw.print( h[0] + ": " + h[1] ); //$NON-NLS-1$
			}
			pw.print( "\r\n" ); //$NON-NLS-1$
		}
		pw.print( "\r\n" ); //$NON-NLS-1$
		pw.flush();
	}

	private enum Phase {
		HEADER_PARSING,
		CONTENT_FORWARDING,
		CONTENT_FILTERING
	}
	
}
