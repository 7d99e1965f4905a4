package com.ibm.rational.test.lt.testgen.http.common.core.utils;

import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IBasicHttpMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.eclipse.osgi.util.NLS;

/**
 * This class is used to decode the correct way to read a message's content according to its content type, content encoding and transfer encoding. 
 * It defines methods to obtain a suitable input stream to read the content of a message.
 */
public class MessageContentDecoder {

	private static final String DEFLATED = "deflate"; //$NON-NLS-1$
	private static final String CONTENT_ENCODING = "Content-Encoding"; //$NON-NLS-1$
	
	private static final String GZIP = "gzip"; //$NON-NLS-1$
	
	private static final String CHUNKED = "chunked"; //$NON-NLS-1$
	
	private static final String LOCATION_VALUE = "Location"; //$NON-NLS-1$
	
	private static final String APPLICATION_URLENCODED = "application/x-www-form-urlencoded"; //$NON-NLS-1$
	
	private static final String TEXT = "text"; //$NON-NLS-1$
	private static final String XML = "xml"; //$NON-NLS-1$
	private static final String HTTP = "http"; //$NON-NLS-1$
	private static final String MULTIPART = "multipart"; //$NON-NLS-1$
	private static final String DIME = "dime"; //$NON-NLS-1$
	
	public static final char DOTVIRGULE = ';';
	
	public static final String SAPSHORTCUT = "sapshortcut";
	
	private String contentType = null;
	private boolean isText = false;
	private boolean chunked = false;
	private boolean ziped = false;
	private boolean hasContent = false;
	private IBasicHttpMessage packet = null;
	private ITestGeneratorContext  context;
	
	private String locationValue = null;
	
	private int computedSize = -1;

	private byte[] BACache;
	
	private boolean deflated = false;

	public boolean isDeflated() {
    return deflated;
  }
  
  public boolean isChunked() {
		return chunked;
	}
	
	public boolean isZiped() {
		return ziped;
	}
	
	
	/**
	 * Returns the value of the header for a specified header name.
	 * 
	 * @param message The message that holds the headers to look into
	 * @param headerName The name of the header to retrieve
	 * @return the value of the specified header name. If the message does not contain
	 *         that header it returns null 
	 */
	public static String getHeader(IBasicHttpMessage message,
			String headerName) {
		// When a header repeats, only its first value is returned.
		List<String> values = message.getHeaders(headerName);
		if (values.isEmpty()) {
			return null;
		} else {
			return values.get(0);
		}
	}
	
	
	/**
	 * Removes the parameters ;xxx from the content type
	 * 
	 * @param headerContentType
	 * @return header value without parameters
	 */	public static String parseContentType(String headerContentType) {
		String result = headerContentType;
		// "text/html;charset=UTF-8" gives "text/html"; spaces before ';' are kept.
		int pos = headerContentType.indexOf(DOTVIRGULE);
		if (pos != -1) {
			result = headerContentType.substring(0, pos);
			return result;
		}
		return result;
	}
	
	
	
/**
 * This method is used to determine whether the content is text or not.
 * It is a guess. For example if the content type looks like text, we assume the packet
 * is a text packet. Multipart may be not text but we better save it as text and let then
 * the user changes the type according to its needs.
 * @return isText
 */
	public boolean isThisTextBasedOnContentType() {
		
		if (contentType == null) 
			return false;
		// Compared lowercased and trimmed: text, multipart and dime as prefixes, the rest
		// anywhere, so "application/soap+xml" counts as text.
		if (
			!contentType.toLowerCase().trim().startsWith(TEXT) &&
		  	!contentType.toLowerCase().trim().startsWith(MULTIPART) &&
		  	!contentType.toLowerCase().trim().startsWith(DIME) &&
		  	!contentType.toLowerCase().trim().contains(XML) &&
		  	!contentType.toLowerCase().trim().contains(HTTP) &&
		  	!contentType.toLowerCase().trim().contains(SAPSHORTCUT) &&
	      	!contentType.toLowerCase().trim().contains(APPLICATION_URLENCODED) 
		)
		  return false;
		else
		  return true;
	}


	/**
	 * @return Returns the contentType.
	 */
	public String getContentType() {
		return contentType;
	}
	
	/**
	 * @return Returns the locationValue.
	 */
	public String getLocationValue() {
		return locationValue;
	}

	/**
	 * @return Returns the isText.
	 */
	public boolean isText() {
		return isText;
	}

	/**
	 * @return Returns the hasContent.
	 */
	public boolean hasContent() {
		return hasContent;
	}
	
	/**
	 * EOFException is kept back only for inflater streams, where a truncated deflate body ends
	 * that way; bytes already copied are kept.
	 */
	private static void copyBytes(InputStream input, OutputStream output) throws IOException {
        byte[] temp = new byte[8192];
        int bytesRead;
        try {
	        while ((bytesRead = input.read(temp)) != -1) {
	            output.write(temp, 0, bytesRead);
	        }
        } catch (EOFException e) {
        	if (!(input instanceof InflaterInputStream)) {
        		throw e;
        	}
		}
    }
	

	public byte[] getNewRawInputBA() throws IOException {
		// Content is read and decoded once; later calls return the same array, and computedSize is
		// set with it.
		if (BACache == null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        InputStream stream = this.getNewRawInputStream();
	        try {
	        	copyBytes(stream, bos);
	        	computedSize = bos.size();
		        BACache = bos.toByteArray();
			} finally { 
				stream.close(); 
			}
		}
		return BACache;
	}
	
/**
 * 
 * @return Returns a new stream reading the content of the message,
 * dechunked and decompressed according to its encodings.
 */
	public InputStream getNewRawInputStream() {
		InputStream stream = null;
		if (hasContent) {
		  // Dechunking comes before decompression because chunking wraps the compressed body.
		  stream = packet.getContent().createInputStream();
		  if (chunked) {
			stream = new HttpChunkedInputStream(stream);
		  }
		  if (ziped) {
		  	try {
				// The constructor reads the gzip header; if that fails, the message is logged and
				// the content is read again from its start, only dechunked.
				stream = new GZIPInputStream(stream);
			} catch (IOException e) {
				// we fished for being zipped but it was false.
				context.logMessage(LogMessageSeverity.INFORMATION,NLS.bind(
				    UtilsMessages.NOT_IN_GZIP_FORMAT,
						packet.getStartTimestamp()));
				stream = packet.getContent().createInputStream();
				if (chunked) {
					stream = new HttpChunkedInputStream(stream);
				}
			}
		  }
		  if (deflated) {
	        // Deflate data in the zlib format starts with a two-byte header; without one, raw
	        // deflate data is read.
	        stream = new BufferedInputStream(stream);
	        boolean zlibWrapped = false;
	        try {
	        	stream.mark(2);
	        	int b0 = stream.read(), b1 = stream.read();
	        	stream.reset();
	        	zlibWrapped = b1 >= 0 && (b0 & 0x0F) == 8 && ((b0 << 8) | b1) % 31 == 0;
	        } catch (IOException e) {
	        	// the read error shows again when the content is read
	        }
	        Inflater inflater = new Inflater(!zlibWrapped);
			stream = new InflaterInputStream(stream, inflater);
		  }
		} else {
			// No content yields an empty stream, never null.
			stream = new ByteArrayInputStream(new byte[0]);
		}
		return stream;
	}
	
	
	
	/**
	 * 
	 * @param packet - The packet associated with this decoder, to obtain the header
	 */
	public MessageContentDecoder(IBasicHttpMessage packet, ITestGeneratorContext context) {
		
		this.packet = packet;
		this.context = context;
		
		locationValue = getHeader(packet,LOCATION_VALUE);
		
		contentType = packet.getContentType();
		
		
		if (packet.getContent() != null) {
		  hasContent = true;
		  
		  String transferEncoding = packet.getTransferEncoding();
		  // Only a Transfer-Encoding of exactly "chunked", ignoring case, is detected; a list of
		  // codings is not.
		  chunked = transferEncoding != null && 
							transferEncoding.equalsIgnoreCase(CHUNKED);
		
		  String contentEncoding = getHeader(packet,CONTENT_ENCODING);
		  // Both flags compare the whole Content-Encoding value, so at most one of ziped and
		  // deflated is set.
		  ziped = contentEncoding != null && 
						contentEncoding.equalsIgnoreCase(GZIP);

		  deflated = contentEncoding != null &&
		    contentEncoding.equalsIgnoreCase(DEFLATED);
		}

		// Must run after contentType is assigned above.
		isText = isThisTextBasedOnContentType();
		
	}

	/**
	 * 
	 * @return computed content size 
	 * @throws IOException 
	 */
	public int getComputedSize() throws IOException {
		// -1 means not yet computed; the first call reads and decodes the whole content.
		if (computedSize < 0) {
			getNewRawInputBA();
		}
		return computedSize;
	}
}
