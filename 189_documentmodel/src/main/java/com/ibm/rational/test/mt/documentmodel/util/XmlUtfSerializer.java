/*
 * Writes XML straight to an output stream as UTF-8 bytes, doing its own escaping of markup and
 * control characters. A caller calls startDocument, then pairs of startElement and endElement with
 * cdata between them, and calls incrementNestingLevel or decrementNestingLevel around child
 * elements when pretty printing is on. The nesting level and the needToIndent flag are shared by
 * those calls and indent, so a closing tag starts a new line only if the level changed since the
 * last indent. Fixed markup goes out through writeBytes, while tag names, attribute values and
 * text all go through writeUTF.
 */
package com.ibm.rational.test.mt.documentmodel.util;

import java.io.IOException;
import java.io.OutputStream;

public class XmlUtfSerializer {
	public final static String XML_ILLEGAL_CHAR_TAG = "xml.illegal.char";
	public final static int XML_ILLEGAL_CHAR_TAG_LENGTH = XML_ILLEGAL_CHAR_TAG.length();
	private OutputStream stream = null;
	
	private boolean formatXML = false;
	private int nestingLevel = 0;
    private boolean needToIndent = false;
    private final static String tabchars = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";

	public XmlUtfSerializer(OutputStream stream, boolean formatXML) {
		this.stream = stream;
		this.formatXML = formatXML;
	}
		
	// --------------------------------------------------------------
	// document start and end
	public void startDocument() throws IOException {
		// Resets the level so a reused serializer starts again at the left margin.
		nestingLevel = 0;
		// No line break follows the declaration; when formatting, the root element's own leading
		// CRLF puts it on the next line.
		writeBytes("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	}
    public void endDocument() throws IOException {	}

    // --------------------------------------------------------------
    // element start and end; attrs holds alternating names and values
	public void startElement(String tag, String attrs[], boolean hasData) throws IOException {
		if (formatXML) indent();
		writeBytes("<");
		writeUTF(tag);
		if (attrs!=null) {
			// Stepping by two while index is below length-1 drops an unpaired last entry, so
			// {"a","1","b"} writes only a="1".
			for (int index=0; index < attrs.length-1; index=index+2) {
				writeBytes(" ");
				writeUTF(attrs[index]);
				writeBytes("=\"");
				writeUTF(attrs[index+1]);
				writeBytes("\"");
			}
		}
		// Without data the tag is closed at once, as in <a x="1"/>.
		if (!hasData) writeBytes("/");
		writeBytes(">");
	}
    public void endElement(String tag) throws IOException {
    	// An element holding only text closes on the same line, since no level change has set the
    	// flag since its opening tag.
    	if (needToIndent) indent();
		writeBytes("</");
		writeUTF(tag);
		writeBytes(">");
    }

    // --------------------------------------------------------------
	// character data
    public void cdata(String data) throws IOException {
    	writeUTF(data);
    }

    // --------------------------------------------------------------
    // formatting XML methods for pretty printing
    
	public void incrementNestingLevel() {
		nestingLevel++;
		// The flag can only become true when formatting is on.
		needToIndent = formatXML;
	}
	
	public void decrementNestingLevel() {
		nestingLevel--;
		needToIndent = formatXML;
	}
	
	private void indent() throws IOException {
		writeBytes("\r\n");
		if (nestingLevel!=0) {
			int i = nestingLevel;
			// indentation is capped at 18 tabs
			if (nestingLevel > 18) i = 18;
			writeBytes(tabchars.substring(0, i));
		}
		needToIndent = false;
	}
	
	// --------------------------------------------------------------
	// elementary data writing methods

	private final void writeBytes(String s) throws IOException {
	    if (s != null) {
	    	int strlen = s.length();
	    	// OutputStream.write(int) keeps only the low 8 bits, so this is meant for ASCII
	    	// markup.
	    	for (int i = 0 ; i < strlen ; i++) stream.write(s.charAt(i));
	    }
		return;
    }
    
	public final void writeUTF(String str) throws IOException {
	    if (str == null) return;
	    int strlen = str.length();
	    
	    for (int i = 0 ; i < strlen ; i++) {
			int c = (int)str.charAt(i);
	        if ((c >= 0x0000) && (c <= 0x007F)) {
		        // Markup characters become entities. CR becomes &#13; so parsers do not normalize
		        // it away. Other controls below 0x20, except tab and LF, are not allowed in XML
		        // 1.0, so they become an xml.illegal.char element holding the hex code.
		        if      (c == (int)'<' ) writeBytes("&lt;");
		        else if (c == (int)'>' ) writeBytes("&gt;");
		        else if (c == (int)'\"') writeBytes("&quot;");
		        else if (c == (int)'\'') writeBytes("&apos;");
		        else if (c == (int)'&' ) writeBytes("&amp;");
		        else if (c == 13       ) writeBytes("&#13;");
		        else if ((c < 0x0020) && (c != 0x009) && (c != 0x00A)) writeBytes("<"+XML_ILLEGAL_CHAR_TAG+" v='"+Integer.toHexString(c)+"'/>");
		        else stream.write(c);
	        } else if (Character.isHighSurrogate((char)c) && (i+1 < strlen) && Character.isLowSurrogate(str.charAt(i+1))) {
	            // Four-byte form for a surrogate pair above 0xFFFF.
	            int cp = Character.toCodePoint((char)c, str.charAt(++i));
	            // For U+1F600 this gives F0 9F 98 80.
	            stream.write(0xF0 | ((cp >> 18) & 0x07));
	            stream.write(0x80 | ((cp >> 12) & 0x3F));
	            stream.write(0x80 | ((cp >>  6) & 0x3F));
	            stream.write(0x80 | ((cp >>  0) & 0x3F));
	        } else if (c > 0x07FF) { 
	            // Three bytes for the chars from 0x800 up to 0xFFFF that are not a surrogate pair,
	            // e.g. 0x20AC gives E2 82 AC.
	            stream.write(0xE0 | ((c >> 12) & 0x0F)); 
	            stream.write(0x80 | ((c >>  6) & 0x3F)); 
	            stream.write(0x80 | ((c >>  0) & 0x3F)); 
	        } else { 
	            // Two bytes for 0x80 to 0x7FF, e.g. 0xE9 gives C3 A9.
	            stream.write(0xC0 | ((c >>  6) & 0x1F)); 
	            stream.write(0x80 | ((c >>  0) & 0x3F)); 
	        } 
		} 
	} 
}
