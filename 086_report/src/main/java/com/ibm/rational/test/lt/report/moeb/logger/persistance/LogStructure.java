/*
 * Holds the report tree as logevents_structure.json. saveFile writes it with the Jackson mapper,
 * but neither zip method adds it, because UnifiedLogEvent reads this file and zips its merged
 * result instead.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.UnifiedReportJson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.ZipOutputStream;

public class LogStructure implements LogElements<UnifiedReportJson>{
	
	@Override
	public String getFileName() {	
		return "logevents_structure.json";
	}
	
	@Override
	public void fillContent(ZipOutputStream zos, String workingDir) {
		// Do nothing
	}

	@Override
	public void saveFile(Object obj, String workingDir) {
		try {
			// Skips the write for a null path or a directory that mkdirs cannot create. A Jackson
			// failure becomes an UncheckedIOException.
			if(!PersistanceManager.isFolderValid(workingDir)){
				return;
			}
			FileLockUtil.writeBytesToFile(workingDir,getFileName(),PersistanceManager.getMapper().writeValueAsBytes(obj));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void fillContentForLiveExecution(ZipOutputStream zos, String workingDir) {
		//Not applicable
	}
	
}
