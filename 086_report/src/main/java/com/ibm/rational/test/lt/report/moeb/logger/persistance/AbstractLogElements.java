/*
 * Serialises a log element to one named file in the working directory and copies that file back
 * into a report zip under the same entry name. Both reads and writes go through FileLockUtil. Live
 * execution reuses the same copy.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class AbstractLogElements<T> implements LogElements<T>{


	
	@Override
	public void fillContent(ZipOutputStream zos, String logDir) {
		try{
			File file = Paths.get(logDir,this.getFileName()).toFile();
			// A missing file adds no entry. Any other failure is printed and swallowed, so the
			// caller's loop over handlers goes on.
			if( file.exists()){
				ZipEntry ze = new ZipEntry(this.getFileName());
		    	zos.putNextEntry(ze);
				byte[] b = FileLockUtil.readFromFile(logDir, this.getFileName());
				zos.write(b);
				zos.closeEntry();
			}
		} catch(Exception e){
			e.printStackTrace();
			
		}
	}




	@Override
	public void fillContentForLiveExecution(ZipOutputStream zos, String workingDir) {
		fillContent(zos, workingDir);
	}




	@Override
	public void saveFile(Object obj, String workingDir) {
		try {
			// Writes the bytes from the shared Jackson mapper, replacing any earlier content.
			FileLockUtil.writeBytesToFile(workingDir,getFileName(),PersistanceManager.getMapper().writeValueAsBytes(obj));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
