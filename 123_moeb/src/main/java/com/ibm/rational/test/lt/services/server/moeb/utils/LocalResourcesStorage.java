/*
 * Stores uploaded files under a root directory, each inside a named storage-area subdirectory,
 * next to a "<name>.metaInfo" text log of events. Every public operation first passes its path
 * through resolveInRoot, which throws when the canonical path leaves the root. storeFile copies
 * the upload, logs a "store" event and returns the path relative to the root, and readFile,
 * updateFile and deleteFile take that path. readFile copies the content into a temp file and takes
 * its mime type from the log.
 */
package com.ibm.rational.test.lt.services.server.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.FileUpload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * A {@link IResourcesStorage} implementation for storing resources in a
 * locally mounted directory
 * 
 */
public class LocalResourcesStorage implements IResourcesStorage {

	private static final String META_INFO = ".metaInfo";

	private File rootDir;

	public LocalResourcesStorage(File rootDir) {
		this.rootDir = rootDir;
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links; comparing against root plus
	 * separator stops root "/srv/res" from accepting "/srv/res2/x". The non-canonical File is what
	 * gets returned.
	 */
	private File resolveInRoot(File parent, String child) throws IOException {
		File file = new File(parent, child);
		String rootPath = this.rootDir.getCanonicalPath();
		String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
		String filePath = file.getCanonicalPath();
		if (!filePath.equals(rootPath) && !filePath.startsWith(prefix)) {
			throw new IOException("Resource " + child + " is outside of the storage root");
		}
		return file;
	}

	private void writeMetaInfo(File storedFile, String event, String mimeType,
			String label) throws IOException {
		File metaInfoFile = new File(storedFile.getParentFile(),
				storedFile.getName() + META_INFO);
		// Opened in append mode, so each store, update or delete adds lines and earlier entries
		// are kept.
		FileWriter writer = new FileWriter(metaInfoFile, true);
		try {
			writer.append("event: " + event + "\n");
			Date now = new Date();
			writer.append("date: " + now.getTime() + " ; " + now.toString()
					+ "\n");
			if (mimeType != null) {
				writer.append("mimeType: " + mimeType + "\n");
			}
			if (label != null) {
				writer.append("label: " + label + "\n");
			}
		} finally {
			writer.close();
		}
	}

	private Map<String, String> readMetaInfo(File storedFile) throws IOException {
		File metaInfoFile = new File(storedFile.getParentFile(),
				storedFile.getName() + META_INFO);
		Map<String, String> metaInfo = new Hashtable<String, String>();
		BufferedReader reader = new BufferedReader(new FileReader(metaInfoFile));
		try {
			String line;
			// Keys end at the first colon, and a line is skipped when a semicolon comes before it.
			// Since entries are appended, a later mimeType replaces an earlier one in the map. A
			// missing log file throws FileNotFoundException.
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				int semicolon = line.indexOf(';');
				if (colon > 0 && (semicolon<0 || semicolon>colon)) {
					String key = line.substring(0, colon).trim();
					String value = line.substring(colon + 1).trim();
					metaInfo.put(key, value);
				}
			}
		} finally {
			reader.close();
		}
		return metaInfo;
	}

	private int copyFileContent(InputStream content, File file)
			throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] data = new byte[16 * 1024];
			int length = 0;
			int total = 0;
			// Stops when read returns 0 or -1; both streams are closed afterwards, including the
			// input stream the caller passed in.
			while ((length = content.read(data)) > 0) {
				fos.write(data, 0, length);
				total += length;
			}
			return total;
		} finally {
			content.close();
			fos.close();
		}
	}

	@Override
	public String storeFile(String storageAreaName, String label, FileUpload fileUpload, String resourceName)
			throws Exception {
		File storageArea = resolveInRoot(this.rootDir, storageAreaName);
		if (!storageArea.exists()) {
			storageArea.mkdirs();
		}
		// An explicit resourceName takes precedence over the uploaded file's own name.
		String name = resourceName!=null ? resourceName : fileUpload.file.getName();
		File storedFile = resolveInRoot(storageArea, name);
		// An existing file is never overwritten by storeFile; updateFile is the path for replacing
		// content.
		if (storedFile.exists()) {
			throw new IOException("File " + storedFile.getAbsolutePath() + " already exists");
		}
		copyFileContent(new FileInputStream(fileUpload.file), storedFile);
		writeMetaInfo(storedFile, "store", fileUpload.mimeType, label);
		// Strips the root's absolute path and one separator: root /srv/res and stored file
		// /srv/res/area/a.png give "area/a.png".
		return storedFile.getAbsolutePath().substring(this.rootDir.getAbsolutePath().length()+1);
	}

	@Override
	public void updateFile(String resourceLocation, FileUpload fileUpload) throws Exception {
		File storedFile = resolveInRoot(this.rootDir, resourceLocation);
		if (!storedFile.exists()) {
			throw new FileNotFoundException(storedFile.getAbsolutePath());
		}
		copyFileContent(new FileInputStream(fileUpload.file), storedFile);
		// The label is passed as null, so update entries record only the event, date and mime
		// type.
		writeMetaInfo(storedFile, "update", fileUpload.mimeType, null);
	}

	@Override
	public FileDownload readFile(String resourceLocation) throws Exception {
		File storedFile = resolveInRoot(this.rootDir, resourceLocation);
		if (storedFile.exists()) {
			FileDownload fileDownload = new FileDownload();
			// The caller receives this temp file and is responsible for removing it.
			fileDownload.file = File.createTempFile("RMoT",null);
			fileDownload.size = copyFileContent(new FileInputStream(storedFile), fileDownload.file);
			Map<String, String> metaInfo = readMetaInfo(storedFile);
			fileDownload.mimeType = metaInfo.get("mimeType");
			fileDownload.name = storedFile.getName();
			return fileDownload;
		}
		// A missing resource returns null here, whereas updateFile and deleteFile throw
		// FileNotFoundException.
		return null;
	}

	@Override
	public boolean deleteFile(String resourceLocation) throws Exception {
		File storedFile = resolveInRoot(this.rootDir, resourceLocation);
		if (!storedFile.exists()) {
			throw new FileNotFoundException(storedFile.getAbsolutePath());
		}
		// The log is written before deletion, so the .metaInfo file remains after the resource
		// itself is removed.
		writeMetaInfo(storedFile, "delete", null, null);
		return storedFile.delete();
	}
	
	
}
