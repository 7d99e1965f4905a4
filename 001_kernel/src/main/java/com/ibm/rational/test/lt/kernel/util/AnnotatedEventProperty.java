/*
 * An event property whose value is not the payload but the place the payload was written through
 * an IAnnotation, as offset,length with an optional file number. annotate only stores a pending
 * string or byte array. doPending then masks a pending string with an EncryptedValueFilter,
 * encodes it, writes the bytes and builds the value text from the returned location. parseValue
 * reads that text back into offset, length and file number. setValue is overridden to do nothing,
 * so the value changes only through parseValue and doPending.
 */
package com.ibm.rational.test.lt.kernel.util;

import com.ibm.rational.test.lt.kernel.logging.IAnnotation;

import java.io.UnsupportedEncodingException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.eclipse.hyades.test.common.event.EventProperty;

public class AnnotatedEventProperty extends EventProperty implements IAnnotatedEventPropertyWriter, IAnnotatedEventPropertyReader {
	public static String ENCODING = "UTF-8";
	public static String TYPE = "Annotation";
	public static String SEPERATOR = ",";

	private int fileNumber;
	private int offset;
	private int length;
	private IAnnotation annotation = null;

	/**
	 * Kept apart from the super type so doPending can reapply it; setType updates both.
	 */
	private String pendingType = TYPE;
	private String pendingValue = null;
	private String pendingEncoding = ENCODING;
	private byte[] pendingBytes = null;

	public AnnotatedEventProperty() {
		super();
	}

	public AnnotatedEventProperty(IAnnotation annotation) {
		super();
		super.setType(AnnotatedEventProperty.TYPE);
		this.setAnnotation(annotation);
	}

	public void setAnnotation(IAnnotation annotation) {
		this.annotation = annotation;
	}

	/**
	 * Reading constructor: a value with fewer than two tokens throws NoSuchElementException, and a
	 * non-numeric token throws NumberFormatException.
	 */
	public AnnotatedEventProperty(String name, String type, String value) throws NoSuchElementException {
		super();

		super.setName(name);
		super.setType(type);

		parseValue(value);
	}

	public void parseValue(String value) throws NoSuchElementException {
		//value = offset,length,[filenumber]

		super.setValue(value);

		// For example, "120,45,2" gives offset 120, length 45 and file 2, while "120,45" gives
		// file number 0.
		StringTokenizer pa = new StringTokenizer(super.getValue(), AnnotatedEventProperty.SEPERATOR);

		//throws NoSuchElementException
		String valA = pa.nextToken();
		this.setOffset(Integer.parseInt(valA));
		valA = pa.nextToken();
		this.setLength(Integer.parseInt(valA));

		if (pa.hasMoreTokens()) {
			valA = pa.nextToken();
			this.setFileNumber(Integer.parseInt(valA));
		} else {
			this.setFileNumber(0);
		}
	}

	/**
	 * Overridden as a no-op so outside callers cannot replace the location text.
	 */
	public void setValue(String value) {
		//the value is derived from the annotation location; setting it directly is ignored
	}

	public void setType(String type) {
		pendingType = type;
		super.setType(type);
	}

	private void setOffset(int offset) { //private
		this.offset = offset;
	}

	private void setFileNumber(int file) {
		this.fileNumber = file;
	}

	public int getFileNumber() {
		return fileNumber;
	}

	public int getOffset() {
		return offset;
	}

	private void setLength(int length) { //private
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	public void doPending(EncryptedValueFilter nv) {
		// With no annotation to write to, pending data is discarded and the value is left as it
		// was.
		if (annotation == null) {
			this.pendingValue = null;
			this.pendingBytes = null;
			return;
		}

		//encode the pending string value, hiding encrypted values
		if (this.pendingValue != null) {
			// Masking happens before encoding, so the written bytes hold asterisks in place of
			// encrypted values; a null filter writes the text unchanged.
			if (nv != null)
				this.pendingValue = nv.hideEncryptedValues(this.pendingValue);

			try {
				this.pendingBytes = this.pendingValue.getBytes(this.pendingEncoding);
			} catch (java.io.UnsupportedEncodingException e) {
			}

			this.pendingValue = null;
		}

		//write the pending bytes and record their location as the value
		if (this.pendingBytes != null) {
			// Length counts bytes, not characters, so a one-character "é" in UTF-8 gives length 2.
			this.setLength(this.pendingBytes.length);
			IAnnotation.Location loc = annotation.write(this.pendingBytes);

			this.setOffset(loc.getOffset());
			this.setFileNumber(loc.getFileNumber());

			// File 0 is left out of the text, matching parseValue's default: offset 300 and length
			// 12 give "300,12" for file 0 and "300,12,3" for file 3.
			if (this.fileNumber == 0)
				super.setValue(offset + AnnotatedEventProperty.SEPERATOR + length);
			else
				super.setValue(offset + AnnotatedEventProperty.SEPERATOR + length + AnnotatedEventProperty.SEPERATOR + this.fileNumber);

			// Cleared so a later doPending with no new annotate call writes nothing again.
			this.pendingBytes = null;
		}

		if (this.pendingType != null) {
			super.setType(pendingType);
		}
	}

	/**
	 * If a string is also pending, doPending encodes it and those bytes replace these.
	 */
	public void annotate(byte[] value) {
		//written out by doPending()
		this.pendingBytes = value;
	}

	public void annotate(String value, String encoding) throws java.io.UnsupportedEncodingException {
		//written out by doPending()
		this.pendingValue = value;
		this.pendingEncoding = encoding;

		// Checking the encoding here makes an unknown encoding fail at the caller rather than
		// inside doPending.
		value.getBytes(encoding); //throws if the encoding doesn't exist
	}

	/**
	 * Uses the class default ENCODING.
	 */
	public void annotate(String value) {
		try {
			this.annotate(value, AnnotatedEventProperty.ENCODING);
		} catch (java.io.UnsupportedEncodingException e) {
		}
	}
}
