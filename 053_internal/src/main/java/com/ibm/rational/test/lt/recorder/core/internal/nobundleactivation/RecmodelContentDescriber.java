/*
 * Recognises a recmodel stream by comparing its first bytes with a fixed six-byte signature. This
 * serves both the content type system, through describe, and direct callers that validate a file
 * header.
 */
package com.ibm.rational.test.lt.recorder.core.internal.nobundleactivation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;

/**
 * Implementation of {@link IContentDescriber} to detect if a stream is a recmodel.
 */
public class RecmodelContentDescriber implements IContentDescriber {
	
	public static final byte[] MAGIC = { (byte)0x95, (byte)0xFF, (byte)0x3A, (byte)0x7E, (byte)0xF7, (byte)0x1F };
	
	public int describe(InputStream contents, IContentDescription description) throws IOException {
		return isRecmodel(contents) ? (VALID | INVALID) : INVALID;
	}

	public QualifiedName[] getSupportedOptions() {
		return new QualifiedName[0];
	}

	public static boolean isRecmodel(InputStream is) throws IOException {
		byte[] buf = new byte[MAGIC.length];
		// A single read is made, so a stream that returns fewer than six bytes is rejected. The
		// bytes read are consumed, which leaves the stream just past the signature.
		int n = is.read(buf);
		if(n == buf.length && Arrays.equals(buf, MAGIC)) {
			return true;
		} 
		return false;
	}

}
