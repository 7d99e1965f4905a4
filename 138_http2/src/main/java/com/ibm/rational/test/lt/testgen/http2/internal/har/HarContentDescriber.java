/*
 * Tells the Eclipse content type system whether a stream looks like a HAR file by checking its
 * leading bytes, and reports VALID or INVALID. It supports no description options.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.har;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;

public class HarContentDescriber implements IContentDescriber {
	// Json starts with a '{', optionally preceded by a UTF-8 byte order mark
	private static final byte[] HAR_SIGNATURE =  { 0x7B };
	private static final byte[] HAR_UTF8_SIGNATURE = { (byte)0xEF , (byte)0xBB , (byte)0xBF , 0x7B};

	public int describe(InputStream contents, IContentDescription description) throws IOException {
        return isHarFile(contents) ? VALID : INVALID;
	}

	public QualifiedName[] getSupportedOptions() {
		return new QualifiedName[0];
	}

	private static boolean isHarFile(InputStream is) throws IOException {
        byte[] buf = new byte[HAR_UTF8_SIGNATURE.length];
        int n = is.read(buf, 0, HAR_UTF8_SIGNATURE.length);
        // A single read must return all four bytes. Then either the first byte matches the plain
        // signature or all four match the marked one, so a stream shorter than four bytes is
        // INVALID.
        return n == buf.length && (buf[0]==HAR_SIGNATURE[0] || Arrays.equals(buf, HAR_UTF8_SIGNATURE));
    }

}
