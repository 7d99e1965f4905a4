/*
 * Converts an XML log of CommonBaseEvent elements into the plain text file cbe.log. Each event
 * becomes one line holding its creation time and message, with any stack trace values written on
 * indented lines beneath it. main opens the named file, builds a SAX parser and feeds it a
 * CBInputStream, which wraps the file's characters between a start tag and an end tag. The
 * callbacks share the writer opened in startDocument and the stackTrace and firstLineOut flags,
 * which carry state from startElement through characters to endElement. With setDate(true) the
 * full timestamp is kept; otherwise only the part after 'T' is written.
 */
package com.ibm.rational.test.lt.kernel.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class PDLParse extends DefaultHandler {

	/**
	 * main uses this name when no file argument is given and overwrites it with any argument other
	 * than the flag.
	 */
	public static String defaultFile = "CommonBaseEvents00.log";

	private PrintWriter pw = null;
	private boolean stackTrace = false;
	private boolean firstLineOut = false;
	/**
	 * When false, startElement drops the start of creationTime up to and including the first 'T'.
	 */
	private boolean date;

	/**
	 * Prints the recoverable error and returns normally, so the parser keeps going.
	 */
	public void error(SAXParseException spe) throws SAXException {
		System.err.println("An error occurred:");
		spe.printStackTrace();
		System.err.println("Continuing...");
	}

	/**
	 * Rethrowing makes sax.parse in main end with a SAXException, which leads to exit status 7.
	 */
	public void fatalError(SAXParseException spe) throws SAXException {
		System.err.println("A fatal error occurred:");
		spe.printStackTrace();
		System.err.println("Parsing will stop.");
		throw new SAXException(spe);
	}

	public void startDocument() {
		System.out.println("Document parsing started.");
		try {
			// Truncates any earlier cbe.log (append is false) and flushes on each println;
			// endDocument closes it.
			pw = new PrintWriter(new FileWriter("cbe.log", false), true);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void endDocument() {
		System.out.println("Document parsing done.");
		if (pw != null) {
			pw.close();
		}
	}

	/**
	 * Time example with date false: for "aTb", indexOf('T') + 1 is 2, so "b" is written. With no
	 * 'T', indexOf gives -1 and tPos becomes 0, so the whole value is kept.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if (qName.equals("CommonBaseEvent")) {
			String time = atts.getValue("creationTime");
			int tPos = 0;
			if (!date) {
				tPos = time.indexOf('T') + 1;
			}
			pw.println(time.substring(tPos) + " " + atts.getValue("msg"));
		} else if (qName.equals("extendedDataElements")) {
			// A name containing "stackTrace" turns on stack-trace mode, so characters() echoes
			// text until this element closes.
			if (atts.getValue("name").indexOf("stackTrace") != -1) {
				stackTrace = true;
			}
		} else {
			// Each values element in stack-trace mode starts an output line. The first gets only
			// indentation; later ones start a new line with an aligned "at " prefix.
			if (stackTrace && qName.equals("values")) {
				if (firstLineOut) {
					pw.println();
					pw.print("                           at ");
				} else {
					firstLineOut = true;
					pw.print("                        ");
				}
			}
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) {
		// Resetting both flags makes the next trace start with a plain first line again, and
		// println ends the last trace line.
		if (qName.equals("extendedDataElements")) {
			if (stackTrace) {
				firstLineOut = false;
				stackTrace = false;
				pw.println();
			}
		}
	}

	/**
	 * Only stack-trace text is written, trimmed; every other text node is ignored.
	 */
	public void characters(char[] ch, int start, int length) {
		if (stackTrace) {
			pw.print((new String(ch, start, length)).trim());
		}
	}

	public InputStream getInputStream(String xmlFileName) {
		return new CBInputStream(xmlFileName);
	}

	public void setDate(boolean b) {
		date = b;
	}

	/**
	 * Returns startTag's characters, then the file's characters, then endTag's. currentPos indexes
	 * the tag being emitted and is reset to 0 when the file ends, so it can be reused for endTag.
	 */
	public class CBInputStream extends InputStream {

		boolean pastFirst = false;
		boolean pastLast = false;
		boolean eof = false;
		BufferedReader br;
		int currentPos = 0;
		String startTag = "<c1>";
		String endTag = "</c1>";

		public CBInputStream(String xmlFileName) {
			try {
				// ISO-8859-1 maps each byte to a char below 256, so every value read() returns
				// fits in a byte.
				br = new BufferedReader(new InputStreamReader(new FileInputStream(xmlFileName), "ISO-8859-1"));
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		public int read() {
			int ch = -1;
			try {
				// With "<c1>", the first four calls return '<', 'c', '1', '>', and the fourth sets
				// pastFirst.
				if (!pastFirst) {
					ch = startTag.charAt(currentPos++);
					if (currentPos == startTag.length()) {
						pastFirst = true;
					}
				} else if (eof && !pastLast) {
					ch = endTag.charAt(currentPos++);
					if (currentPos == endTag.length()) {
						pastLast = true;
					}
				} else {
					if (!eof) {
						ch = br.read();
						if (ch == -1) {
							eof = true;
							currentPos = 0;
						}
					}
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			return ch;
		}

		public void close() throws IOException {
			if (br != null) {
				br.close();
			}
		}
	}

	/**
	 * An optional -d in any case sets date mode, and any other argument replaces the file name.
	 * More than two arguments exit with status 1. Statuses 2 to 7 mean missing file, factory
	 * error, parser configuration error, parser creation error, I/O error and parse error.
	 */
	public static void main(String[] args) {
		InputStream is = null;
		SAXParserFactory factory = null;
		SAXParser sax = null;
		boolean date = false;

		if (args.length > 2) {
			System.err.println("Incorrect number of arguments -- usage:"); //$NON-NLS-1$
			System.err.println("java PDLParse {-D} [XML file to parse]"); //$NON-NLS-1$
			System.exit(1);
		}
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("-d")) {
				date = true;
			} else {
				defaultFile = args[i];
			}
		}
		// This stream only proves the file can be opened; it is closed and replaced by the
		// wrapping stream before parsing.
		try {
			is = new FileInputStream(defaultFile);
		} catch (FileNotFoundException fnfe) {
			System.err.println("File " + defaultFile + " not found!");
			System.exit(2);
		}
		try {
			factory = SAXParserFactory.newInstance();
		} catch (FactoryConfigurationError fce) {
			System.err.println("Error creating SAX parser factory:");
			fce.printStackTrace();
			System.exit(3);
		}
		try {
			sax = factory.newSAXParser();
		} catch (ParserConfigurationException pce) {
			System.err.println("Error creating SAX parser:");
			pce.printStackTrace();
			System.exit(4);
		} catch (SAXException saxe) {
			System.err.println("Error creating SAX parser:");
			saxe.printStackTrace();
			System.exit(5);
		}
		try {
			PDLParse parser = new PDLParse();
			// This must precede parse, because startElement reads date for every event.
			parser.setDate(date);
			is.close();
			is = parser.getInputStream(defaultFile);
			sax.parse(is, parser);
			is.close();
		} catch (IOException ioe) {
			System.err.println("I/O error while reading from file:");
			ioe.printStackTrace();
			System.exit(6);
		} catch (SAXException saxe) {
			System.err.println("Parsing error:");
			saxe.printStackTrace();
			System.exit(7);
		}
		System.out.println("Finished parsing to cbe.log."); //$NON-NLS-1$
	}
}
