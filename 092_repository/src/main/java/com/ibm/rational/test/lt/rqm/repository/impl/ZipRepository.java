/*
 * Serves resources from an open ZipFile supplied by the caller. getResource looks up an entry by
 * its path with one leading slash removed. getFolderListing scans every entry once to find a
 * folder's direct children, adding files at once and collecting folders in a map so each appears
 * only once. The file and folder handles only hold a name, and getFolder creates one without
 * checking the archive.
 */
package com.ibm.rational.test.lt.rqm.repository.impl;

import com.ibm.rational.test.lt.rqm.repository.IRepository;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryCacheInfo;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryFile;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryFolder;
import com.ibm.rational.test.lt.rqm.repository.IRepositoryResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ZipRepository implements IRepository {

	/**
	 * Supplied by the caller; this class does not close it.
	 */
	private ZipFile fZipFile;

	public InputStream getResource(String uri, IRepositoryCacheInfo cache)
			throws IOException {
		return null;
	}

	public IRepositoryFolder getFolder(String name) {
		return new ZipRepositoryFolder(name);
	}

	public static class ZipRepositoryFolder extends ZipResource implements
			IRepositoryFolder {
		public ZipRepositoryFolder(String resName) {
			super(resName);
		}
	}

	public static class ZipRepositoryFile extends ZipResource implements
			IRepositoryFile {
		public ZipRepositoryFile(String resName) {
			super(resName);
		}
	}

	/**
	 * Static nested classes, so handles can be created without a ZipRepository instance.
	 */
	public static class ZipResource implements IRepositoryResource {

		String resourceName = null;

		public ZipResource(String resName) {
			resourceName = resName;
		}

		public String getResourceName() {
			return resourceName;
		}

	}

	public IRepositoryResource[] getFolderListing(IRepositoryFolder folder)
			throws IOException {
		ArrayList<IRepositoryResource> listingArray = new ArrayList<IRepositoryResource>();
		HashMap<String, String> folderMap = new HashMap<String, String>();

		IPath folderPath = new Path(folder.getResourceName());
		if (!folderPath.hasTrailingSeparator())
			folderPath = folderPath.addTrailingSeparator();

		for (Enumeration entries = fZipFile.entries(); entries
				.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			Path entryPath = new Path(entry.getName());
			// An entry is inside the folder when all of the folder's segments match its leading
			// segments. For folder "a/" (1 segment), entry "a/b.txt" (2 segments) is a direct file
			// child, while "a/c/" or "a/c/d.txt" yields folder "a/c". The entry "a/" itself has an
			// equal count and is skipped.
			int segMatches = entryPath.matchingFirstSegments(folderPath);

			if (segMatches == folderPath.segmentCount()) {
				if (entryPath.segmentCount() > folderPath.segmentCount()) {
					String entryName = folderPath.append(
							entryPath.segment(folderPath.segmentCount()))
							.toString();

					// Deeper entries imply a child folder even when the archive has no directory
					// entry for it, and the map keeps that folder to one listing when several
					// entries share it.
					if (entryPath.segmentCount() - 1 == folderPath
							.segmentCount()) {
						// A direct child ending in a slash is a directory entry, so it goes to
						// folderMap instead of the file list.
						if (entryPath.hasTrailingSeparator())
							folderMap.put(entryName, null);
						else
							listingArray.add(new ZipRepositoryFile(entryName));
					} else
						folderMap.put(entryName, null);

				}
			}
		}

		// Folders come after all files, in HashMap order, which is unspecified.
		for (Iterator<String> iter = folderMap.keySet().iterator(); iter
				.hasNext();)
			listingArray.add(new ZipRepositoryFolder(iter.next()));

		IRepositoryResource[] result = new IRepositoryResource[listingArray
				.size()];

		for (int i = 0; i < listingArray.size(); i++) {
			result[i] = listingArray.get(i);
		}

		return result;
	}

	public ZipRepository(ZipFile zipFile) {
		fZipFile = zipFile;
	}

	public InputStream getResource(String uri) throws IOException {
		String uriStr = uri;

		if (uriStr.startsWith("/"))
			uriStr = uriStr.substring(1);

		// The name must match the stored entry name exactly, including separators and case.
		ZipEntry entry = fZipFile.getEntry(uriStr);
		if (entry == null)
			throw new IOException("File " + uri.toString()
					+ " does not exist.");

		// The stream reads from fZipFile, so the ZipFile must stay open while it is in use.
		return fZipFile.getInputStream(entry);
	}

	public String toString() {
		return getClass().getName() + " datastore=" + fZipFile.getName();
	}
}
