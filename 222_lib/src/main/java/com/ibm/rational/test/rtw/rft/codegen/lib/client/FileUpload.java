/*
 * Holds a file together with the MIME type it should be sent as.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib.client;

import java.io.File;

public class FileUpload {
	
	public File file;
	
	public String mimeType;

}
