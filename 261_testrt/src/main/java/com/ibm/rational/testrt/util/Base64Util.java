package com.ibm.rational.testrt.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Base64 text of binary data, as the generated index (TDC) files keep it.
 */
public class Base64Util {

	public static byte[] encode(byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	/** The data of a file's Base64 text; line breaks are ignored. */
	public static byte[] decode(IFile file) throws CoreException, IOException {
		try (InputStream in = file.getContents(true)) {
			return Base64.getMimeDecoder().decode(in.readAllBytes());
		}
	}
}
