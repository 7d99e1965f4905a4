package com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Writes XML text as SLV (.NET Binary XML, "msbin1") records. Names, namespaces and text found in
 * the dictionary are written by id, the rest as UTF-8 strings; prefixes and namespace
 * declarations are kept as written. The records go to the output stream, and getResults gives
 * them as bytes.
 */
public class SlvWriter {

	private static final String FRAGMENT = "slv-fragment"; //$NON-NLS-1$

	private final OutputStream out;
	private final ByteArrayOutputStream records = new ByteArrayOutputStream();
	private ISlvDictionary dictionary;

	public SlvWriter(OutputStream out) {
		this.out = out;
	}

	/**
	 * Encodes the XML text, which may hold several top-level elements and text, and an XML
	 * declaration at its start.
	 */
	public void writeXmlFragment(String xml, ISlvDictionary dictionary) throws SlvWriterException, IOException {
		this.dictionary = dictionary;
		String body = xml.strip();
		if (body.startsWith("<?xml")) { //$NON-NLS-1$
			int end = body.indexOf("?>"); //$NON-NLS-1$
			if (end < 0) {
				throw new SlvWriterException("Unterminated XML declaration"); //$NON-NLS-1$
			}
			body = body.substring(end + 2);
		}
		records.reset();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			SAXParser parser = factory.newSAXParser();
			Handler handler = new Handler();
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler); //$NON-NLS-1$
			String wrapped = '<' + FRAGMENT + '>' + body + "</" + FRAGMENT + '>'; //$NON-NLS-1$
			parser.parse(new InputSource(new StringReader(wrapped)), handler);
		} catch (SAXException e) {
			throw new SlvWriterException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new SlvWriterException(e.getMessage());
		}
		records.writeTo(out);
		out.flush();
	}

	/**
	 * The records written by the last writeXmlFragment.
	 */
	public byte[] getResults() {
		return records.toByteArray();
	}

	private class Handler extends DefaultHandler2 {
		private final StringBuilder text = new StringBuilder();
		private int depth;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (depth++ == 0) {
				return;
			}
			flushText(false);
			writeName(qName, 0x40, 0x41, 0x42, 0x43, 0x44, 0x5E);
			for (int i = 0; i < attributes.getLength(); i++) {
				String name = attributes.getQName(i);
				String value = attributes.getValue(i);
				if (name.equals("xmlns") || name.startsWith("xmlns:")) { //$NON-NLS-1$ //$NON-NLS-2$
					writeXmlns(name.length() > 5 ? name.substring(6) : "", value); //$NON-NLS-1$
				} else {
					writeName(name, 0x04, 0x05, 0x06, 0x07, 0x0C, 0x26);
					writeText(value, false);
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (--depth == 0) {
				flushText(false);
			} else if (text.length() > 0) {
				flushText(true);
			} else {
				records.write(0x01);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void comment(char[] ch, int start, int length) {
			if (depth > 0) {
				flushText(false);
				records.write(0x02);
				writeString(new String(ch, start, length));
			}
		}

		private void flushText(boolean endElement) {
			if (text.length() > 0) {
				writeText(text.toString(), endElement);
				text.setLength(0);
			}
		}
	}

	/**
	 * Writes an element or attribute record for the name: without prefix, with another prefix,
	 * then the same two by dictionary id, then the 26 records of the prefixes a to z by dictionary
	 * id and by string.
	 */
	private void writeName(String qName, int plain, int prefixed, int plainDict, int prefixedDict,
			int letterDict, int letter) {
		int colon = qName.indexOf(':');
		String prefix = colon < 0 ? "" : qName.substring(0, colon); //$NON-NLS-1$
		String name = qName.substring(colon + 1);
		int id = dictionary.getDictionaryId(name);
		boolean oneLetter = prefix.length() == 1 && prefix.charAt(0) >= 'a' && prefix.charAt(0) <= 'z';
		if (oneLetter) {
			records.write((id >= 0 ? letterDict : letter) + prefix.charAt(0) - 'a');
		} else if (prefix.isEmpty()) {
			records.write(id >= 0 ? plainDict : plain);
		} else {
			records.write(id >= 0 ? prefixedDict : prefixed);
			writeString(prefix);
		}
		if (id >= 0) {
			writeInt31(id);
		} else {
			writeString(name);
		}
	}

	private void writeXmlns(String prefix, String namespace) {
		int id = dictionary.getDictionaryId(namespace);
		records.write((prefix.isEmpty() ? 0x08 : 0x09) + (id >= 0 ? 2 : 0));
		if (!prefix.isEmpty()) {
			writeString(prefix);
		}
		if (id >= 0) {
			writeInt31(id);
		} else {
			writeString(namespace);
		}
	}

	/**
	 * Empty text, dictionary text or UTF-8 characters with an 8, 16 or 32-bit length; the record
	 * type is one higher when it also ends the element.
	 */
	private void writeText(String value, boolean endElement) {
		int end = endElement ? 1 : 0;
		if (value.isEmpty()) {
			records.write(0xA8 + end);
			return;
		}
		int id = dictionary.getDictionaryId(value);
		if (id >= 0) {
			records.write(0xAA + end);
			writeInt31(id);
			return;
		}
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		int size = bytes.length < 0x100 ? 1 : bytes.length < 0x10000 ? 2 : 4;
		records.write((size == 1 ? 0x98 : size == 2 ? 0x9A : 0x9C) + end);
		for (int i = 0; i < size; i++) {
			records.write(bytes.length >>> (8 * i));
		}
		records.write(bytes, 0, bytes.length);
	}

	private void writeString(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeInt31(bytes.length);
		records.write(bytes, 0, bytes.length);
	}

	/** Seven bits a byte, lowest first, the high bit set on every byte but the last. */
	private void writeInt31(int value) {
		while ((value & ~0x7F) != 0) {
			records.write((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		records.write(value);
	}
}
