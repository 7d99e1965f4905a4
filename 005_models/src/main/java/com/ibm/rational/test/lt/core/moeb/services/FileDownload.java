package com.ibm.rational.test.lt.core.moeb.services;

import java.io.File;
import java.io.InputStream;

/**
 * A file that a service sends: its name, MIME type, size (negative when unknown) and last change,
 * either written to a file or left as an open stream for the caller to read.
 */
public class FileDownload {
	public String name;
	public String mimeType;
	public long size;
	public long lastModified;
	public File file;
	public transient InputStream inputStream;

	@Override
	public String toString() {
		return name + " (" + mimeType + ", " + size + " bytes)";
	}
}
