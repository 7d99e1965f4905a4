package com.ibm.team.repository.servlet.internal.batch;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.http.HttpException;

/**
 * Reads the parts of a batch request ("multipart/http") one after the other: each part's own
 * headers (its Content-ID) and the HTTP request that it holds (request line, headers and body).
 */
public class PartIterator {

	private final CachingInputStream input;
	private final String encoding;
	private final byte[] delimiter;

	private boolean started;
	private boolean finished;
	private boolean parseOnly;
	private int partCount;

	private String contentID;
	private String method;
	private String target;
	private String protocol;
	private final FieldProperties headers = new FieldProperties();
	private byte[] body = new byte[0];

	private byte[] part;
	private int cursor;

	PartIterator(CachingInputStream input, String encoding, String boundary) throws UnsupportedEncodingException {
		this.input = input;
		this.encoding = encoding == null ? "ISO-8859-1" : encoding; //$NON-NLS-1$
		this.delimiter = ("--" + boundary).getBytes(this.encoding); //$NON-NLS-1$
	}

	/** 1 for a delimiter line, 2 for the closing delimiter line, else 0. */
	private int delimiterKind(byte[] line) {
		int end = line.length;
		while (end > 0 && (line[end - 1] == '\n' || line[end - 1] == '\r' || line[end - 1] == ' ' || line[end - 1] == '\t'))
			end--;
		if (end < this.delimiter.length || !Arrays.equals(line, 0, this.delimiter.length, this.delimiter, 0, this.delimiter.length))
			return 0;
		if (end == this.delimiter.length)
			return 1;
		return end == this.delimiter.length + 2 && line[end - 1] == '-' && line[end - 2] == '-' ? 2 : 0;
	}

	private byte[] readLine() throws IOException {
		byte[] line = this.input.readLine();
		if (line == null)
			throw new EOFException("The batch request ends before its closing boundary"); //$NON-NLS-1$
		return line;
	}

	/**
	 * Reads the next part up to the delimiter that follows it. Bit 1 of the result: a part was
	 * read; bit 2: it was the last one. 0 when the closing delimiter was read before.
	 * 
	 * @throws EOFException when the input ends before the closing delimiter
	 * @throws HttpException when the part's request line is not "method target protocol"
	 */
	public int readNextPart() throws IOException, HttpException {
		this.contentID = null;
		this.method = this.target = this.protocol = null;
		this.headers.clear();
		this.body = new byte[0];
		if (this.finished)
			return 0;
		if (!this.started) {
			this.started = true;
			int kind;
			while ((kind = delimiterKind(readLine())) == 0) {
				// the preamble is skipped
			}
			if (kind == 2) {
				this.finished = true;
				return 0;
			}
		}
		this.partCount++;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(1024);
		int kind;
		byte[] line;
		while ((kind = delimiterKind(line = readLine())) == 0)
			bytes.write(line);
		this.finished = kind == 2;
		this.part = bytes.toByteArray();
		// the line end before the delimiter belongs to the delimiter
		int end = this.part.length;
		if (end > 0 && this.part[end - 1] == '\n')
			end--;
		if (end > 0 && this.part[end - 1] == '\r')
			end--;
		this.part = Arrays.copyOf(this.part, end);
		this.cursor = 0;
		parsePart();
		return this.finished ? 3 : 1;
	}

	/** The part's next line, without its line end; null at the part's end. */
	private String nextLine() throws UnsupportedEncodingException {
		if (this.cursor >= this.part.length)
			return null;
		int start = this.cursor;
		while (this.cursor < this.part.length && this.part[this.cursor] != '\n')
			this.cursor++;
		int end = this.cursor;
		if (this.cursor < this.part.length)
			this.cursor++;
		if (end > start && this.part[end - 1] == '\r')
			end--;
		return new String(this.part, start, end - start, this.encoding);
	}

	/** Reads "Name: value" lines up to an empty line; hands each to the properties when given. */
	private void readFields(FieldProperties fields) throws UnsupportedEncodingException {
		String line;
		while ((line = nextLine()) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon <= 0)
				continue;
			String name = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if (fields != null)
				fields.add(name, value);
			else if ("content-id".equalsIgnoreCase(name)) //$NON-NLS-1$
				this.contentID = value;
		}
	}

	private void parsePart() throws UnsupportedEncodingException, HttpException {
		readFields(null);
		if (this.parseOnly)
			return;
		String requestLine = nextLine();
		while (requestLine != null && requestLine.isEmpty())
			requestLine = nextLine();
		String[] tokens = requestLine == null ? new String[0] : requestLine.trim().split("[ \t]+"); //$NON-NLS-1$
		if (tokens.length != 3)
			throw new HttpException("Invalid request line in part " + this.partCount + ": " + requestLine); //$NON-NLS-1$ //$NON-NLS-2$
		this.method = tokens[0];
		this.target = tokens[1];
		this.protocol = tokens[2];
		readFields(this.headers);
		this.body = Arrays.copyOfRange(this.part, Math.min(this.cursor, this.part.length), this.part.length);
	}

	/** In parse only mode the parts are read and counted, their requests not parsed. */
	public void parseOnly(boolean parseOnly) {
		this.parseOnly = parseOnly;
	}

	public String getPartContentID() {
		return this.contentID;
	}

	public int getPartCount() {
		return this.partCount;
	}

	String getMethod() {
		return this.method;
	}

	String getTarget() {
		return this.target;
	}

	String getProtocol() {
		return this.protocol;
	}

	FieldProperties getHeaders() {
		return this.headers;
	}

	byte[] getBody() {
		return this.body;
	}

	String getEncoding() {
		return this.encoding;
	}
}
