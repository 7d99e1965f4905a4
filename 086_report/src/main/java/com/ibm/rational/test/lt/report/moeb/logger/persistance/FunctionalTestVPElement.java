/*
 * Gathers verification-point result files ending in .diff.json or .rftvp straight from the working
 * directory into the final zip. No single file name applies, saving does nothing, and live reports
 * get none of these files.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.VpDetails;

import java.util.Arrays;
import java.util.zip.ZipOutputStream;

public class FunctionalTestVPElement extends AbstractLogElements<VpDetails>{

	public FunctionalTestVPElement() {
		super();
	}

	@Override
	public String getFileName() {
		return null;
	}

	@Override
	public void fillContent(ZipOutputStream zos,String workingDir) {
		PersistanceManager.transferFileExtContents(workingDir, zos, Arrays.asList(".diff.json",".rftvp"));
	}

	@Override
	public void saveFile(Object obj,String workingDir) {
		//Nothing to do
	}

	@Override
	public void fillContentForLiveExecution(ZipOutputStream zos,String workingDir) {
		//Not applicable
	}
}
