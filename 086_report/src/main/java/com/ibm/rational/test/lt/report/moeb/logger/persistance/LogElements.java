/*
 * Contract for each kind of report content: its file name, saving an object into the working
 * directory, and zipping content for final or live reports.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import java.util.zip.ZipOutputStream;

public interface LogElements<T> {

	public String getFileName();
	
	public void fillContent(ZipOutputStream zos,String workingDir);
	
	public void saveFile(Object obj,String workingDir);
	
	void fillContentForLiveExecution(ZipOutputStream zos, String workingDir);
}
