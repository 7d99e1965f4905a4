/*
 * Builds a directory path by appending external_files to the rptExternal system property.
 */
package com.ibm.rational.test.lt.core.utils;

import java.io.File;

public class ExternalFiles
{
	public String getExternalFileDir()
	{
		String fileDir = System.getProperty("rptExternal");
		if (fileDir == null)
		{	fileDir = "";
		}
		// With rptExternal unset, this yields File.separator + "external_files" + File.separator,
		// for example /external_files/ on Unix.
		fileDir = fileDir + File.separator + "external_files" + File.separator;
		return fileDir;
	}

}
