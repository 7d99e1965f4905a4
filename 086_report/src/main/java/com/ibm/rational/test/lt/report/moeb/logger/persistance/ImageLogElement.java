/*
 * Copies every .png and .jpg file in the working directory into the final report zip. No single
 * file name applies, saving is a no-op, and live reports leave images out.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.zip.ZipOutputStream;

public class ImageLogElement implements LogElements<BufferedImage>{

	@Override
	public String getFileName() {
		return null;
	}

	@Override
	public void fillContent(ZipOutputStream zos,String workingDir) {
		PersistanceManager.transferFileExtContents(workingDir,zos, Arrays.asList(".png",".jpg"));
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
