/*
 * Moves report files between disk and zip streams. extract unpacks a stream into a directory,
 * addDirToZipArchive walks a file tree into an open archive, and createTemporaydir makes the
 * unique directory that ExportReportClient extracts into.
 */
package com.ibm.rational.test.lt.report.moeb.export;

import com.ibm.rational.test.lt.report.moeb.internal.log.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 
 * ZipUtility class
 * 
 */
public class ZipUtility {

	private ZipUtility() {
	}

	public static void extract(ZipInputStream zipStream, File directory) throws IOException {
		BufferedOutputStream bos = null;
		try {
			// The trailing separator makes the prefix test exact: with target /tmp/x/default/, an
			// entry resolving to /tmp/x/default2/a does not match and is skipped, and so is ../a.
			String targetPath = directory.getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = zipStream.getNextEntry()) != null) {
				File file = new File(directory, entry.getName());
				// skip entries that would escape the target directory
				if (!file.getCanonicalPath().startsWith(targetPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					int bytesWritten;
					byte[] buffer = new byte[Constants.BUFFER_SIZE];
					// create the folder structure
					file.getParentFile().mkdirs();

					bos = new BufferedOutputStream(new FileOutputStream(file));
					// read returns -1 at the end of the current entry, not of the whole stream, so
					// each file gets only its own bytes.
					while ((bytesWritten = zipStream.read(buffer)) != -1) {
						bos.write(buffer, 0, bytesWritten);
					} // while
					bos.close();
				} // else
			} // while
		} catch (Exception e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
			throw e;
		} finally {
			if (bos != null) {
				bos.close();
			}
			// Closing the zip stream also closes the stream it wraps.
			zipStream.close();
		}
	}

	public static void addDirToZipArchive(ZipOutputStream zos, File fileToZip, String parrentDirectoryName) {
		if (fileToZip == null || !fileToZip.exists()) {
			return;
		}
		String zipEntryName = fileToZip.getName();
		// Entry names join parents with "/": zipping directory report with an empty parent gives
		// report/a.html and report/css/s.css, and directories add no entries of their own.
		if (parrentDirectoryName != null && !parrentDirectoryName.isEmpty()) {
			zipEntryName = parrentDirectoryName + "/" + fileToZip.getName();
		}
		if (fileToZip.isDirectory()) {
			for (File file : fileToZip.listFiles()) {
				addDirToZipArchive(zos, file, zipEntryName);
			}
		} else {
			byte[] buffer = new byte[1024];
			try (FileInputStream fis = new FileInputStream(fileToZip)) {
				zos.putNextEntry(new ZipEntry(zipEntryName));
				int length;
				while ((length = fis.read(buffer)) > 0) {
					zos.write(buffer, 0, length);
				}
				zos.closeEntry();
			} catch (IOException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
				throw new RuntimeException(e);
			}
		}
	}

	public static File createTemporaydir() {
		File outputDir = null;
		try {
			File tempFile = File.createTempFile(Constants.MOEB_DOT, Constants.EXPORT_DOT);
			// The unique empty file is deleted so that its name, moeb.<random>.export, can become
			// a directory holding the returned default subdirectory.
			tempFile.delete();
			outputDir = tempFile;
			outputDir.mkdirs();
		} catch (IOException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
			throw new RuntimeException(e);
		}
		File dir = new File(outputDir, Constants.DEFAULT);
		dir.mkdirs();
		return dir;
	}

}
