package com.ibm.rational.test.lt.core.moeb.services;

import java.io.File;

/** A file that a client sends to a service, with its MIME type. */
public class FileUpload {
	public File file;
	public String mimeType;
}
