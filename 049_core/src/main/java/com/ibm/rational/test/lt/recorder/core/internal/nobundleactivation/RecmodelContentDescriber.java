package com.ibm.rational.test.lt.recorder.core.internal.nobundleactivation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;

public class RecmodelContentDescriber implements IContentDescriber {

	/**
	 * Differs from MAGIC only in the last byte; streams starting with it are still accepted as the
	 * older format.
	 */
	public static final byte[] MAGIC_V1 = { -107, -1, 58, 126, -9, 31 };

	public static final byte[] MAGIC = { -107, -1, 58, 126, -9, 32 };

	public int describe(InputStream contents, IContentDescription description) throws IOException {
		return isRecmodel(contents) ? VALID : INVALID;
	}

	public QualifiedName[] getSupportedOptions() {
		return new QualifiedName[0];
	}

	/**
	 * Tells whether the given input stream appears to represent a recording
	 * model.
	 * 
	 * <p>
	 * Only the beginning of the stream will be consumed/read!
	 * </p>
	 * 
	 * @param is
	 *            Input stream to check
	 * @return <code>true</code> if the input stream represents a recording
	 *         model, else <code>false</code>.
	 * @throws IOException
	 *             Raised if stream cannot be read.
	 */
	public static boolean isRecmodel(InputStream is) throws IOException {
		byte[] buf = new byte[MAGIC.length];
		// A single read may return fewer bytes than asked for even when more follow; a short read,
		// or -1 on an empty stream, counts as not a recording model.
		int n = is.read(buf);
		if (n != buf.length)
			return false; // not enough bytes in stream
		if (Arrays.equals(buf, MAGIC))
			return true;
		if (Arrays.equals(buf, MAGIC_V1))
			return true; // old format
		return false;
	}

}
