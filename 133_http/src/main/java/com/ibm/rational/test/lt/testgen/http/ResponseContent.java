package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.testgen.core.TestgenException;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Holds a recorded HTTP response body: the dechunked and decompressed bytes, an ASCII rendering of
 * them, the detected charset and, for text/html, the page title.
 */
public class ResponseContent {
	private byte[] baContent = null;
	private String sContent = null;
	private String sPageTitle = null;
	private String sCharset = null;

	/**
	 * Steps run in a fixed order: dechunk, read bytes, decompress, then detect the charset from
	 * headers, byte order mark, META, the <?xml declaration, and finally by guessing.
	 */
	public ResponseContent(XElement dataNode, ParsedHttpResponse pResp) throws TestgenException {
		String theContent = null;
		sContent = "";
		
		String contentType = getContentType(pResp);
		String transferEncoding = getTransferEncoding(pResp);
		// Dechunking rewrites the element's bytes in place, so it must run before they are read.
		if ((transferEncoding != null) && transferEncoding.equalsIgnoreCase("chunked")) {
			ResponseDeChunker rd = new ResponseDeChunker();
			rd.deChunkResponse(dataNode);
		}
		baContent = dataNode.getText().getByteArray();
		// For an empty body, sContent stays "" and the charset and title stay null.
		if (baContent.length == 0) {
			return;
		}
		String contentEncoding = getContentEncoding(pResp);
		// Matching is by substring, and gzip is checked before deflate. A failed gzip leaves
		// baContent unchanged, because decompressGZIP only assigns it at the end.
		if ((contentEncoding != null) && (contentEncoding.indexOf("gzip") != -1)) {
			try {
				decompressGZIP();
			} catch (IOException e) {
				// keep the undecompressed content
			}
		} else if ((contentEncoding != null) && (contentEncoding.indexOf("deflate") != -1)) {
			decompressDEFLATE();
		}

		    
		// determine the charset
		// 1. try to retrieve from the headers
		sCharset = getCharsetFromHeaders(pResp); // may be null		
		// sContent is always this ASCII rendering, whatever charset is found. The charset-decoded
		// text is kept only in theContent.
		sContent = Asciify.asciify(baContent, 0, baContent.length);	// ASCII version of the content
		// 0xFF 0xFE is the little-endian UTF-16 byte order mark.
		if ((sCharset == null) && 
			(baContent.length > 1) && 
			(baContent[0] == (byte)0xFF) && 
			(baContent[1] == (byte)0xFE)) {
			sCharset = "UTF-16";  // special case...charset may be specified by byte order mark (0xFEFF)
			try {
				theContent = new String(baContent, sCharset);			
			} catch (Exception e) {
				sCharset = null;
			}
		}
		
		// 2. try to retrieve from a META charset spec
		if (sCharset == null) {
			theContent = new String(sContent);
			sCharset = getCharsetFromMETAContent(theContent);
			if (sCharset == null) {
				// A META spec that reads correctly only when decoded as UTF-16 is missed by the
				// ASCII scan. If this retry also finds nothing, sCharset ends up null.
				sCharset = "UTF-16";  // retry the META charset spec on the content decoded as UTF-16
				try {
					theContent = new String(baContent, sCharset);
					sCharset = getCharsetFromMETAContent(theContent);
				} catch (Exception e) {
					sCharset = null;
				}
			}
		}
		// 3. try to retrieve from the <?xml tag
		if (sCharset == null) {
			theContent = new String(sContent);
			// Only the first 200 characters are searched for an XML declaration.
			if (theContent.length() > 200) {
				theContent = theContent.substring(0,200);
			}
			String lowerContent = theContent.toLowerCase();
			int xmlTagStart = lowerContent.indexOf("<?xml");
			// This is the first '>' anywhere, so the declaration must come before any other tag.
			int xmlTagEnd = lowerContent.indexOf(">");
			if (xmlTagStart >= 0 && xmlTagEnd > xmlTagStart) {
				theContent = theContent.substring(xmlTagStart,xmlTagEnd);
				lowerContent = lowerContent.substring(xmlTagStart,xmlTagEnd);
				xmlTagStart = lowerContent.indexOf("encoding");
				// "encoding" must lie past "<?xml ". Example: <?xml version="1.0"
				// encoding="UTF-8"? gives index 20, and substring(28) yields ="UTF-8"?.
				if (xmlTagStart > 6) {
					theContent = theContent.substring(xmlTagStart+8).trim();
					if (theContent.charAt(0) == '=') {
						theContent = theContent.substring(1).trim();
						if (theContent.charAt(0) == '"') {
							theContent = theContent.substring(1);
							xmlTagEnd = theContent.indexOf('"');
							// Only a double-quoted value of at least two characters is accepted.
							if (xmlTagEnd > 1) {
								sCharset = new String(theContent.substring(0,xmlTagEnd));
							}
						}
					}
				}	
			}
		}
		// 4. we have to guess the charset...
		if (sCharset == null) {
			// Guess: the bytes must round-trip through GB2312 at the same length, and the
			// character count must differ from the byte count, meaning multibyte characters occur.
			// A score of 1000 or more means GB2312; 1 to 999 gives the label "GB2312_Suspect".
			try {
				theContent = new String(baContent, "GB2312");	
				byte[] temp = theContent.getBytes("GB2312");
				if ((baContent.length == temp.length) && (temp.length != theContent.length())) {
					int GB2312_code = findGB2312Chars(temp);
					if (GB2312_code >= 1000) {sCharset = "GB2312";}
					else if (GB2312_code > 0) {sCharset = "GB2312_Suspect";}
				}
			} catch (Exception e) {
				theContent = new String(sContent);
			}
		}
		// Shift_JIS is tried only when GB2312 did not match. Its decoded text is kept in
		// theContent even when no charset is chosen.
		if (sCharset == null) {
			try {
				theContent = new String(baContent, "Shift_JIS");	
				byte[] temp = theContent.getBytes("Shift_JIS");
				if ((baContent.length == temp.length) && (temp.length != theContent.length())) {
					int shift_JIS_code = findShiftJisChars(temp);
					if (shift_JIS_code >= 1000) {sCharset = "Shift_JIS";}
					else if (shift_JIS_code > 0) {sCharset = "Shift_JIS_Suspect";}
				}
			} catch (Exception e) {
				theContent = new String(sContent);
			}
		} else {
			/**
			 * Charset replacements.
			 * If the charset for this response is listed in UserEditable.FontMapping
			 * (entries of the form charset=replacement), it is replaced by the mapped charset.
			 */
			if (sCharset != null) {
				// FontMapping entries have the form charset=replacement. Example: "gb2312=GBK,x=y"
				// maps GB2312 to GBK.
				String charsetReplacements = UserEditable.FontMapping; // charsets to be replaced, separated by commas
				int index = -1;
				int equalIndex = 0;
				int commaIndex = 0;
				// The key is looked up in lowercase, so mapping keys must be lowercase. The value
				// runs to the next comma or to the end.
				if ((index = charsetReplacements.indexOf(sCharset.toLowerCase()+"=")) >= 0) {
					equalIndex = charsetReplacements.indexOf('=',index);
					commaIndex = charsetReplacements.indexOf(',',equalIndex);
					if (commaIndex < 0) {
						sCharset = charsetReplacements.substring(equalIndex+1);
					} else {
						sCharset = charsetReplacements.substring(equalIndex+1,commaIndex);
					}
				}
			}
			// A name Java does not know, such as a _Suspect label, makes this throw, so theContent
			// falls back to the ASCII rendering.
			try {  
				theContent = new String(baContent, sCharset); // set the content with the charset
			} catch (Exception e) {
				theContent = new String(sContent);  // set the content to the ASCII version
			}
		} 
		
		// The title will be set only if the content type
		// is "text/html" and the content is not binary.
		if (contentType == null) { // no header, try to retrieve from a META content type spec
			// The META content type is used only when no header was present.
			contentType = getContentTypeFromMETAContent(theContent);
		}
		if (contentType != null) {
			StringTokenizer tokenizer = new StringTokenizer(contentType, ";");
			if (tokenizer.hasMoreTokens()) {
				String s = tokenizer.nextToken(); // first token is MIME-type
	
				if ((s.equalsIgnoreCase("text/html")) &&
					(! HTTPUtil.isBinary(theContent))) { // don't parse for title unless text/html
					// Get the page title from the contents [unicode]
					String tmp = upperCaseSameLength(theContent);
					int ndx = tmp.indexOf("<TITLE");
					if (ndx != -1) {
						// ndx moves past the '>' of the opening title tag, so attributes are
						// excluded from the title.
						ndx = tmp.indexOf(">", ndx) + 1;
						int ndx2 = tmp.indexOf("</TITLE>", ndx);
						if (ndx2 != -1) {
							sPageTitle = theContent.substring(ndx,ndx2).trim();
						}
					}
					
					// try to retrieve from a META charset spec
					if ((sCharset == null) && 
						((tmp = getCharsetFromMETAContent(theContent)) != null)) { 
						sCharset = tmp;
					}
				}
			}
		}
	}

	/**
	 * This is the length after dechunking and decompression, not the length on the wire.
	 */
	public int getContentLength() {
		if (baContent == null) {
			return 0;
		}
		return baContent.length; // get the content length from the raw bytes
	}

	public String getTitle() {
		return sPageTitle;
	}
	
	public String getCharset() {
		return sCharset;
	}
	
	/**
	 * Returns the ASCII rendering, not the charset-decoded text.
	 */
	public String getContent() {
		return sContent;
	}
	
	public byte[] getBAContent() {
		return baContent;
	}
	
	// uppercase each char on its own so that indices match the original string
	static String upperCaseSameLength(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = Character.toUpperCase(chars[i]);
		}
		return new String(chars);
	}
	
	/**
	 * Needs non-empty content, which the constructor ensures. The buffer starts at 4× the input
	 * and grows to 4× the bytes read once full. Example: 1,000 input bytes give 4,000, then
	 * 16,000. On IOException, baContent is left untouched.
	 */
	private void decompressGZIP() throws IOException {
		byte[] newbytes = null;
		int totalread = 0;

		ByteArrayInputStream bais = new ByteArrayInputStream(baContent);
		GZIPInputStream gzis = new GZIPInputStream(bais);
		try {

		newbytes = new byte[baContent.length*4]; // guess we could get 4:1
		int bytesread; 
		while ((bytesread = gzis.read(newbytes, totalread, newbytes.length - totalread)) != -1) {
			totalread += bytesread;
			// The buffer grows before the next read so that read always has room.
			if (totalread >= newbytes.length) {
				byte[] newerbytes = new byte[totalread*4];	// buffer full, grow it
				System.arraycopy(newbytes, 0, newerbytes, 0, totalread);
				newbytes = newerbytes;
			}
		}	
		} finally {
			gzis.close();
		}
		bais.close();

		baContent = new byte[totalread];
		System.arraycopy(newbytes, 0, baContent, 0, totalread);
	}

	private void decompressDEFLATE() throws TestgenException {
		byte[] newbytes = null;
		int totalread = 0;
		
		try {
			// The zlib-wrapped format is read when its two-byte header is present; otherwise
			// nowrap=true expects raw deflate data, with no zlib header or checksum.
			boolean zlibWrapped = (baContent.length > 1) && ((baContent[0] & 0x0F) == 8)
					&& ((((baContent[0] & 0xFF) << 8) | (baContent[1] & 0xFF)) % 31 == 0);
			Inflater inflater = new Inflater(!zlibWrapped);
			ByteArrayInputStream bais = new ByteArrayInputStream(baContent);
			InflaterInputStream gzis = new InflaterInputStream(bais, inflater);
			try {

			newbytes = new byte[baContent.length * 4]; // guess we could get 4:1
			int bytesread;
			while ((bytesread = gzis.read(newbytes, totalread, newbytes.length - totalread)) != -1) {
				totalread += bytesread;
				if (totalread >= newbytes.length) {
					byte[] newerbytes = new byte[totalread * 4]; // buffer full, grow it
					System.arraycopy(newbytes, 0, newerbytes, 0, totalread);
					newbytes = newerbytes;
				}

			}
			gzis.close();
			bais.close();
			} finally {
				inflater.end();
			}
		} catch (EOFException eofe) {
			// keep what has been read so far
		} catch (IOException ioe) {
			throw new TestgenException(ioe.getMessage(), null);
		}
		baContent = new byte[totalread];
		System.arraycopy(newbytes, 0, baContent, 0, totalread);
	}
	
	// get the Content type header, if found
	private String getContentType(ParsedHttpResponse pResp) {
		// headerNames and headerValues are parallel lists read in step. The first case-insensitive
		// match wins.
		Iterator iNam = pResp.headerNames.iterator();
		Iterator iVal = pResp.headerValues.iterator();
		while (iNam.hasNext()) {
			String hdrName = (String)iNam.next();
			String hdrValue = (String)iVal.next();
			
			if (hdrName.equalsIgnoreCase("Content-type")) {
				return hdrValue;
			}
		}
		return null;
	}

	// get the charset value from the Content-type header, if present
	private String getCharsetFromHeaders(ParsedHttpResponse pResp) {
		Iterator iNam = pResp.headerNames.iterator();
		Iterator iVal = pResp.headerValues.iterator();
		while (iNam.hasNext()) {
			String hdrName = (String)iNam.next();
			String hdrValue = (String)iVal.next();
			
			if (hdrName.equalsIgnoreCase("Content-type")) {
				StringTokenizer tokenizer = new StringTokenizer(hdrValue, ";");
				if (tokenizer.hasMoreTokens()) {
					String s = tokenizer.nextToken(); // first token is MIME-type
					while (tokenizer.hasMoreTokens()) {
						s = tokenizer.nextToken();
						StringTokenizer tokenizer2 = new StringTokenizer(s, "=");
						if (tokenizer2.hasMoreTokens()) {
							s = tokenizer2.nextToken().trim(); // token or character set
							if ((s.equalsIgnoreCase("charset")) && 
								(tokenizer2.hasMoreTokens())) {
								s = tokenizer2.nextToken().trim(); // this is the character set
								if ((s.length() > 1) && s.startsWith("\"") && s.endsWith("\"")) {
									s = s.substring(1, s.length() - 1).trim();
								}
								return s.toUpperCase();
							}
						}
					}
				}
			}
		}
		return null;
	}

	// look through the <META> contents (if present) to get the charset
	private String getCharsetFromMETAContent(String content) {
		/*	Example META char set info:
		 *  <META http-equiv="Content-Type" content="text/html; charset=UTF-8">
		 *  OR
		 *  <meta http-equiv='content-type' content="text/html; charset=UTF-8">
		 */
		
		int startTag = 0;
		int endTag = 0;
		
		try {
			// Check for a leading @charset declaration
			if (content.startsWith("@") && (content.substring(1,8).equalsIgnoreCase("charset"))) {
				int ndx = content.indexOf(';');
				if ((ndx > 8) && (ndx < 30)) { // charset=\"name\"; or charset = \"name\";
					String withQuotes = content.substring(9,ndx).trim();
					if (withQuotes.startsWith("\"") && withQuotes.endsWith("\"")) {
						return withQuotes.substring(1,withQuotes.length()-1);
					} else if (withQuotes.startsWith("'") && withQuotes.endsWith("'")) {  
						return withQuotes.substring(1,withQuotes.length()-1); // a single quote was used as a delimiter
					} else {
						return withQuotes;
					}
				}	
			}			
			
			while (true) {
				// get the <meta> tag
				startTag = content.indexOf('<', startTag);
				if (startTag < 0) {
					break;
				}
				// Re-slicing puts each '<' found at index 0 of content.
				content = content.substring(startTag);
				endTag = content.indexOf('>');
				if (endTag < 0) {
					break;
				}
				
				// NOTE: TO SIMPLIFY PROCESSING, NEEDS TO ACCOUNT FOR:
				// <meta http-equiv="content-type" content = "text/html;charset=iso-8859-1">
				// <meta http-equiv="content-type" content = "text/html;charset = iso-8859-1">
	
				// <META .....	The META is case-insensitive.  The ".." is everything up until the >, but not necessarily adjacent...
				String tag = content.substring(1,endTag).toLowerCase().trim();
				if (tag.startsWith("meta")) {
					// Let's see if this is an http-equiv type...[not-optional]
					int ndx = tag.indexOf("http-equiv");
					if (ndx > 0) {
						// Ok, now is the type correct?...
						int ctIndex = tag.substring(ndx).indexOf("content-type");
						// "content-type" must start more than 10 characters after "http-equiv",
						// which is 10 characters long.
						if (ctIndex > 10) {
							// OK, so now let's find out what the charset is set to....
							ctIndex += ndx;
							int running = tag.substring(ctIndex).indexOf("charset");
							if (running > 5) {
								tag = tag.substring(ctIndex+running+7);
								tag = tag.trim();
								if (tag.startsWith("=")) {
									tag = tag.substring(1).trim();
									if (tag.startsWith("'")) {
										tag = tag.substring(1).trim();
									}
									// find the end of the charset value
									int end = tag.length();
									int sp = tag.indexOf(' ');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.indexOf('\t');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.indexOf('\r');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.indexOf('\n');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.indexOf('"');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.indexOf('\'');
									if ((sp > 0) && (sp < end)) end = sp;
									tag = tag.substring(0,end);
									return tag;
								}
							}
						}
					}
				}
				startTag = endTag;
				if (startTag > content.length()) {
					break;
				}
			}
		} catch (Exception e) {
			// if there's an error parsing...just return the default
		}

		return null;
	}
	
	// look through the <META> contents (if present) to get the content type
	private String getContentTypeFromMETAContent(String content) {
		/*	Example META content type info:
		 *  <META http-equiv="Content-Type" content="text/html; charset=UTF-8"> 
		 *  OR
		 *  <meta http-equiv='content-type' content="text/html; charset=UTF-8">
		 */
		
		int startTag = 0;
		int endTag = 0;
		
		try {
			while (true) {
				// get the <meta> tag
				startTag = content.indexOf('<', startTag);
				if (startTag < 0) {
					break;
				}
				content = content.substring(startTag);
				endTag = content.indexOf('>');
				if (endTag < 0) {
					break;
				}
				
				// NOTE: TO SIMPLIFY PROCESSING, NEEDS TO ACCOUNT FOR:
				// <meta http-equiv="content-type" content = "text/html;charset=iso-8859-1">
				// <meta http-equiv="content-type" content = "text/html;charset = iso-8859-1">
	
				// <META .....	The META is case-insensitive.  The ".." is everything up until the >, but not necessarily adjacent...
				String tag = content.substring(1,endTag).toLowerCase().trim();
				if (tag.startsWith("meta")) {
					// Let's see if this is an http-equiv type...[not-optional]
					int ndx = tag.indexOf("http-equiv");
					if (ndx > 0) {
						// Ok, now is the type correct?...
						int ctIndex = tag.indexOf("content-type");
						// "content-type" must start past the end of "http-equiv" plus one
						// character.
						if (ctIndex > (ndx+=11)) {
							// OK, so now let's find out what the content is set to....
							ndx = tag.indexOf("content");
							while ((ndx >= 0) && !tag.substring(ndx + 7).trim().startsWith("=")) {
								ndx = tag.indexOf("content", ndx + 7);
							}
							if (ndx > 5) {
								tag = tag.substring(ndx+7);
								tag = tag.trim();
								if (tag.startsWith("=")) {
									tag = tag.substring(1).trim();
									if (tag.startsWith("'") || tag.startsWith("\"")) {
										tag = tag.substring(1).trim();
									}
									// find the end of the content value
									int end = tag.length();
									int sp = tag.lastIndexOf(' ');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.lastIndexOf('\t');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.lastIndexOf('\r');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.lastIndexOf('\n');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.lastIndexOf('"');
									if ((sp > 0) && (sp < end)) end = sp;
									sp = tag.lastIndexOf('\'');
									if ((sp > 0) && (sp < end)) end = sp;
									tag = tag.substring(0,end);
									return tag;
								}			
							}
						}
					}
				}
				startTag = endTag;
				if (startTag > content.length()) {
					break;
				}
			}
		} catch (Exception e) {
			// if there's an error parsing...just return the default
		}
		return null;
	}
	
	// get the Content encoding header, if present
	private String getContentEncoding(ParsedHttpResponse pResp) {
		Iterator iNam = pResp.headerNames.iterator();
		Iterator iVal = pResp.headerValues.iterator();
		while (iNam.hasNext()) {
			String hdrName = (String)iNam.next();
			String hdrValue = (String)iVal.next();
			
			if (hdrName.equalsIgnoreCase("Content-Encoding")) {
				return hdrValue;
			}
		}
		return null;
	}

	// get the transfer encoding header, if present
	private String getTransferEncoding(ParsedHttpResponse pResp) {
		Iterator iNam = pResp.headerNames.iterator();
		Iterator iVal = pResp.headerValues.iterator();
		while (iNam.hasNext()) {
			String hdrName = (String)iNam.next();
			String hdrValue = (String)iVal.next();
			
			if (hdrName.equalsIgnoreCase("Transfer-Encoding")) {
				return hdrValue;
			}
		}
		return null;
	}

	/**
	 * Scoring: each lead-byte match adds 1 and jumps two bytes. If the pair there also matches,
	 * 100 more is added, so about ten such hits reach 1000. pos < len-4 keeps pos+3 within bounds
	 * after the jump.
	 */
	private int findShiftJisChars(byte[] bytes) {
		int len = bytes.length;
		int count = 0;
		for (int pos=0; (pos<len-4) && (count < 1000); ++pos) {
			if ( ((bytes[pos] >= 0x80) || (bytes[pos] <= (byte)0xfc)) && 
					(bytes[pos] >= (byte)0x81) &&
					((bytes[pos+1] < (byte)0xfd) || (bytes[pos+1] > (byte)0x3f))) {
				++count;
				pos += 2; // skip to the following byte pair
				if ((bytes[pos] >= (byte)0x81) && 
					(bytes[pos] <= (byte)0xfc) &&
					((bytes[pos+1] < (byte)0xfd) || (bytes[pos+1] > (byte)0x3f))) {
					count += 100;
				}
			}
		}
		return count;
	}
	/**
	 * Scored the same way as findShiftJisChars: 1 per matching pair, plus 100 when the pair two
	 * bytes on also matches.
	 */
	private int findGB2312Chars(byte[] bytes) {
		int len = bytes.length;
		int count = 0;
		for (int pos=0; (pos<len-4) && (count < 1000); ++pos) {
			if ( 
					(bytes[pos] <= (byte)0xf1) &&
					(bytes[pos] <= (byte)0xf1) &&
					(bytes[pos] >= (byte)0xa1) &&
					(bytes[pos+1] <= (byte)0xf1) &&
					(bytes[pos+1] >= (byte)0xa1) 
					) {
				++count;
				pos += 2; // skip to the following byte pair
				if (
					(bytes[pos] <= (byte)0xf1) &&					
					(bytes[pos] >= (byte)0xa1) &&
					(bytes[pos+1] <= (byte)0xfe) &&
					(bytes[pos+1] >= (byte)0xa1) 
					) {
					count += 100;
				}
			}
		}
		return count;
	}
}
