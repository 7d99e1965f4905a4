package com.ibm.rational.test.lt.models.behavior.http.util;

import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPostDataChunk;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.provider.util.streams.StreamMultipleMatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Splits a multipart/form-data body into HTTPMimePart objects, from either a byte array or a
 * stream.
 */
public class HTTPMimeUtil {
	public static final String	MIME_PREFIX = "Mime"; //$NON-NLS-1$
	public static final String	MIME_DATA = MIME_PREFIX + "Data_"; //$NON-NLS-1$
	public static final String	MIME_HDR = MIME_PREFIX + "Header"; //$NON-NLS-1$
	public static String	MIME_FILE = MIME_PREFIX + "FileContents"; //$NON-NLS-1$
	public byte[]	boundaryBytes = null;
	String	charset;
	HTTPPostData	post = null;
	byte[] data = null;
	InputStream stream = null;
	ArrayList<HTTPMimePart> parts = new ArrayList<HTTPMimePart>();
	
	public HTTPMimeUtil(HTTPPostData post, byte[] data, String charset) {
		HTTPHeader hdr = HTTPUtil.getHeader(((HTTPRequest)post.getParent()).getHeaders(), "Content-Type"); //$NON-NLS-1$
		// Without a Content-Type header every field stays null and isMime returns false. The other
		// methods use boundaryBytes and data without a null check.
		if (hdr == null)
			return;
		this.charset = charset;
		getBoundary(hdr.getValue());
		this.post = post;
		this.data = data;
	}
	
	public HTTPMimeUtil(HTTPPostData post, InputStream is, String charset) {
		HTTPHeader hdr = HTTPUtil.getHeader(((HTTPRequest)post.getParent()).getHeaders(), "Content-Type"); //$NON-NLS-1$
		if (hdr == null)
			return;
		this.charset = charset;
		getBoundary(hdr.getValue());
		this.post = post;
		stream = is;
	}
	
	public boolean isMime() {
		
		if ((boundaryBytes != null) && (boundaryBytes.length > 0))
			return true;
		return false;
		
	}

	/**
	 * The request's header is checked for boundary= only, without the multipart/form-data test
	 * that getBoundary applies.
	 */
	public static boolean isMime(HTTPPostDataChunk chunk) {
		if (chunk.getName().startsWith(HTTPMimeUtil.MIME_PREFIX))
			return true;
		HTTPHeader hdr = HTTPUtil.getHeader(((HTTPRequest)chunk.getParent().getParent()).getHeaders(), "Content-Type"); //$NON-NLS-1$
		if (hdr == null)
			return false;
		if (hdr.getValue().indexOf("boundary=") >= 0) { //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	/**
	 * Example: multipart/form-data; boundary="abc" gives abc. The boundary ends at the first
	 * space or ';', and quotes are removed by dropping the first and last characters.
	 */
	private void getBoundary(String value) {
		if (value != null) {
			if (value.indexOf("multipart/form-data") < 0) { //$NON-NLS-1$
				return;
			}
			int index = value.indexOf("boundary="); //$NON-NLS-1$
			if (index >= 0) {				
				index += "boundary=".length(); //$NON-NLS-1$
				String boundary;
				int index2 = value.indexOf(' ', index);
				int semiIndex = value.indexOf(';', index);
				if (semiIndex >= 0 && (index2 < 0 || semiIndex < index2))
					index2 = semiIndex;
				if (index2 >= 0) {
					boundary = value.substring(index, index2);
				} else {
					boundary = value.substring(index);
				}
				// if the suffix is in quotes, remove them
				if (boundary.startsWith("\"")) { //$NON-NLS-1$
					boundary = boundary.substring(1, boundary.length()-1);
				}
				boundaryBytes = boundary.getBytes();
			}
		}
	}
	
	/**
	 * True only when every boundary byte matched from offset onward. offset must lie inside
	 * buffer.
	 */
	private boolean boundaryMatch(byte[] buffer, int offset) {
		int index = 0;
		int bufindex = offset;
		while ((buffer[bufindex++] == boundaryBytes[index++]) && 
				(bufindex < buffer.length) && 
				(index < boundaryBytes.length)) {/*nothing*/}
		if (boundaryBytes.length == index) {
			return true;
		}
		return false;
	}
	
	/**
	 * Scans the stream once and returns [start, end) byte offsets, one per part. It adds a
	 * byte-less named part to parts for each range. Pattern indices: 0 --boundary, 1 boundary, 2
	 * CRLF, 3 CRLFCRLF, 4 content-type, 5 content-disposition, 6 filename=, 7 text/.
	 */
	public List<long[]> createStreamMimeParts() {
		// allocate patterns
		byte dash;
		try {
			// The dash is encoded in the request charset, falling back to the default charset if
			// that one is unsupported.
			dash = "-".getBytes(charset) [0]; //$NON-NLS-1$
		} catch (UnsupportedEncodingException e1) {
			dash = "-".getBytes() [0]; //$NON-NLS-1$
		}
		byte[]	lineDelimiterByte = new byte[]{13, 10};
		byte[]	lineEndOfHeaderByte = new byte[]{13,10,13,10};

		byte[] content_typeByte = "content-type".getBytes();	//$NON-NLS-1$
		byte[] content_dispositionByte = "content-disposition".getBytes();	//$NON-NLS-1$
		byte[] filenameByte = "filename=".getBytes();	//$NON-NLS-1$
		byte[] textByte = "text/".getBytes();	//$NON-NLS-1$
	    
		byte[] dashdashBoundaryBytes = new byte[2+boundaryBytes.length];
		dashdashBoundaryBytes[0] = dash;
		dashdashBoundaryBytes[1] = dash;
		for (int i = 0; i < boundaryBytes.length; i++)
			dashdashBoundaryBytes[i+2] = boundaryBytes[i];  		
		
		// search
		StreamMultipleMatcher			boundaryDetector = new StreamMultipleMatcher(new byte[][] {
				   dashdashBoundaryBytes,
				   boundaryBytes,
				   lineDelimiterByte,
				   lineEndOfHeaderByte,
				   content_typeByte,
				   content_dispositionByte,
				   filenameByte,
				   textByte
			});
		// Header names and the filename/text tokens match in any case.
		boundaryDetector.setCaseInsensitive(5, true);
		boundaryDetector.setCaseInsensitive(4, true);
		boundaryDetector.setCaseInsensitive(7, true);
		boundaryDetector.setCaseInsensitive(6, true);
		
		// search boundary or lineDelimiter 
		ArrayList<long[]> startPositions = new ArrayList<long[]>();
		long start = 0;
		long end = 0;
		long lineStart = 0;
		long lineEnd = 0;		
		boolean filenameDetected = false;		
		boolean textDetected = false;
		boolean binaryData = false;
		int counter = 0;
		try {
			while (boundaryDetector.searchIn(stream, new int[] { 0, 1, 3, 5, 4 })) {
				if (boundaryDetector.isFound(5)) {
					// Searching on to filename= or CRLF keeps the filename test within the
					// content-disposition line.
					boundaryDetector.searchIn(stream, 6,2);
					filenameDetected = boundaryDetector.isFound(6);
				} else if (boundaryDetector.isFound(4)) {
					// When the line ends before text/ is seen, the part is flagged binary.
					boundaryDetector.searchIn(stream, 7,2);
					textDetected = boundaryDetector.isFound(7);
					binaryData = boundaryDetector.isFound(2);
				} else if (boundaryDetector.isFound(3)) {
					// For a file part, the headers up to the blank line become their own part, and
					// the file body starts after it.
					if (filenameDetected) {
						lineEnd = boundaryDetector.getCount(); // count reached end of line
						lineStart = lineEnd;
						if (lineStart > start) {
							startPositions.add(new long[]{start, lineStart});
							HTTPMimePart part = new HTTPMimePart((byte[]) null, charset);
							part.setName(MIME_DATA+Integer.toString(counter++));
							parts.add(part);
						}
						start = lineEnd;
					}
					boundaryDetector.searchIn(stream, 0, 1);
				} 

				if (boundaryDetector.isFound(1)) {
					// boundary found
					end = boundaryDetector.getStartPosition();
					if (end > start) {
						startPositions.add(new long[]{start, end});
						HTTPMimePart part = new HTTPMimePart((byte[]) null, charset);
						part.setName(MIME_DATA+Integer.toString(counter++));
						// A file without a text/ type, or any non-text content type, is binary.
						if ((filenameDetected && ! textDetected) || binaryData)
							part.setBinary(true);
						parts.add(part);
					} 
					// The next part starts right after the boundary, and the per-part flags reset
					// here.
					start = boundaryDetector.getCount(); // count reached end of boundary
					filenameDetected = false;
					binaryData = false;
					textDetected = false;
				}
			 }
		} catch (IOException e) {
			// On a read error the scan stops, and the ranges found so far are kept.
			e.printStackTrace();
		}
		// Bytes after the last boundary form the final part.
		end = boundaryDetector.getCount();
		if (end > start) {
			startPositions.add(new long[]{start, end});
			HTTPMimePart part = new HTTPMimePart((byte[]) null, charset);
			part.setName(MIME_DATA+Integer.toString(counter++));
			parts.add(part);
		}
		return startPositions;					
	}
	
	/**
	 * Cuts data at each boundary, then names the parts and splits off their binary bodies. The
	 * search starts boundaryBytes.length past pos so that the boundary at pos is not found again.
	 */
	public void createMimeParts() {
		int pos = 0;
		boolean lastBoundary = false;
		
		byte dash;
		try {
			dash = "-".getBytes(charset) [0]; //$NON-NLS-1$
		} catch (UnsupportedEncodingException e1) {
			dash = "-".getBytes() [0]; //$NON-NLS-1$
		}

		for (int i = pos; (i < data.length) && !lastBoundary; i++) {
			// search the start boundary first
			// this boundary could be the final one, in which case a 
			// final "--" is placed after the boundary.  If so, treat
			// as the end of the data stream.
			for (i = pos + boundaryBytes.length; ((i < data.length) && !boundaryMatch(data, i)); i++);
			// if we found a boundary, handle it
			if (i < data.length) {
				// if we found a "--" at the end of this boundary,
				// we should not include it in the data for this part
				if ((i > 1) && (data[i-1] == dash) && (data[i-2] == dash)) {

					// The two dashes before the boundary go to the next part, so every part after
					// the first begins with --boundary.
					i -= 2;
				}
			} else {
				// since we didn't find a boundary, this must
				// be the end of this part of the form with attachment
				i = data.length;
				// With no further boundary, the rest is the last part and the loop ends.
				lastBoundary = true;
			}
			byte[] chunkBytes = new byte[i-pos];
			System.arraycopy(data, pos, chunkBytes, 0, i-pos);
			parts.add(new HTTPMimePart(chunkBytes, charset));
			pos = i;
		}
		processParts();
	}

	private void processHeaders(HTTPMimePart part) {
		// get the regions
		String[] partContent = part.getDataString().split("\r\n\r\n"); //$NON-NLS-1$
		String[] headers = partContent[0].split("\r\n"); //$NON-NLS-1$
		for (int j = 0; j < headers.length; j++) {
			if (headers[j].length() == 0) {
				continue;
			}
			String[] nameValue = headers[j].split(": ", 2); //$NON-NLS-1$
			if (nameValue[0].toLowerCase().equals("content-type")) { //$NON-NLS-1$
				String nameValueLower = nameValue[1].toLowerCase();
				if (nameValueLower.startsWith("image/")) { //$NON-NLS-1$
					part.setBinary(true);
					return;
				}
				if (nameValueLower.startsWith("application/")) { //$NON-NLS-1$
					part.setBinary(true);
					return;
				}
			}
		}
	}
	
	/**
	 * Example: filename="a.txt" gives group 2 = a.txt. An opening quote must be closed by the same
	 * quote.
	 */
	final static Pattern fileNamePat = Pattern.compile("filename=([\"']{0,1})(.*?)\\1");
	/**
	 * Splits a part at its first blank line. Body offset = header text re-encoded in the part's
	 * charset + 4; e.g. a 60-byte header puts the body at 64. Returns null if the charset is
	 * unsupported.
	 */
	private HTTPMimePart processBinaryContents(HTTPMimePart part, boolean isFile) {
		// get the regions
		String[] partContent = part.getDataString().split("\r\n\r\n"); //$NON-NLS-1$
		// find the start of the binary data
		try {
			// get the offset of the binary data
			int offset = partContent[0].getBytes(part.getCharset()).length +
				"\r\n\r\n".getBytes().length; //$NON-NLS-1$
			// create a new mime file section for the binary data
			// get the binary data and get a mime part for it
			// data location is from the offset to the end of the data array
			byte[] bytes = new byte[part.getData().length-offset];
			System.arraycopy(part.getData(), offset, bytes, 0, part.getData().length-offset);
			HTTPMimePart filePart = new HTTPMimePart(bytes, charset);
			filePart.setBinary(part.getBinary());
			if (isFile) {
				filePart.setName(HTTPMimeUtil.MIME_FILE);
			} else {
				// For a non-file part the header part is renamed and the body is left unnamed.
				part.setName(HTTPMimeUtil.MIME_HDR);
			}
			
			// strip off the binary data from the original part
			bytes = new byte[offset];
			System.arraycopy(part.getData(), 0, bytes, 0, offset);
			// The original keeps only its header bytes, and its cached text is cleared.
			part.setData(bytes);
			part.setBinary(false);
			return filePart;
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}
	/**
	 * Parts are keyed by identity, since HTTPMimePart does not override equals. Bodies are
	 * inserted only after the loop, because adding to parts while iterating it would throw
	 * ConcurrentModificationException.
	 */
	private void processParts() {
		int counter = 0;
		Iterator<HTTPMimePart> iter = parts.iterator();
		HashMap<HTTPMimePart, HTTPMimePart>	hm = new HashMap<HTTPMimePart, HTTPMimePart>();
		
		// set all part names and detect binary parts
		while (iter.hasNext()) {
			HTTPMimePart part = iter.next();
			// Names are given before splitting, so inserted body parts carry no Data_ number.
			part.setName(MIME_DATA+Integer.toString(counter++));
			processHeaders(part);
			// see if this part is a binary portion of the file contents of the form
			if (part.isFileContents()) {
				hm.put(part, processBinaryContents(part, true));
			} else if (part.getBinary()) {
				hm.put(part, processBinaryContents(part, false));
			}
		}
		// if any binary segments were removed from parent parts,
		// we must add them as separate parts
		if (!hm.isEmpty()) {
			iter = hm.keySet().iterator();
			while (iter.hasNext()) {
				HTTPMimePart mimePart = iter.next();
				// indexOf is looked up again for each part because earlier insertions shift
				// positions.
				int index = parts.indexOf(mimePart);
				if ((index >= 0) && (hm.get(mimePart) != null)) {
					// Each body is placed directly after its header part.
					parts.add(index+1, hm.get(mimePart));
				}
			}
		}
	}
	
	public ArrayList<HTTPMimePart> getParts() {
		return parts;
	}
}
