package com.ibm.rational.test.lt.kernel.library;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds native libraries and other files on the class path, in zips under zippedExtLibs, or in the
 * working directory. Archived entries are extracted next to their archive.
 */
public class NativeLibraryManager {

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent component = KernelSubComponent.INSTANCE;

	private boolean			ignoreCase	= false;

	/*
	 * Extracts and loads a native library, falling back to System.loadLibrary
	 * if that fails for any reason other than the library not being found
	 */
	public void loadLibrary(String libraryName) throws Exception {
		try {
			pdLog.log(component, "RPXE5300I_LOAD_LIBRARY", 13, new String[] { libraryName });
			// A FileNotFoundException from here is rethrown below and not retried with
			// System.loadLibrary.
			String libraryFilePath = extractSharedLibrary(libraryName);
			// now load the native library
			System.load(libraryFilePath);
			pdLog.log(component, "RPXE5303I_LIBRARY_LOADED", 13, new String[] {libraryFilePath});
		} catch (FileNotFoundException fnfe) {
			pdLog.log(component, "RPXE5305E_FILE_NOT_FOUND", 69, new String[] { libraryName }, fnfe);
			throw fnfe;
		} catch (UnsatisfiedLinkError err) {
			// System.load failed on the extracted file, so try the library search path instead.
			try {
				System.loadLibrary(libraryName);
			} catch (UnsatisfiedLinkError unerr) {
				// ignored
			} catch (Exception e) {
				pdLog.log(component, "RPXE5301E_ERROR_LOADING_LIBRARY", 69, new String[] {libraryName}, e);
				throw e;
			}

		} catch (Exception e) {
			try {
				System.loadLibrary(libraryName);
			} catch (UnsatisfiedLinkError unerr) {
				// ignored
			} catch (Exception ex) {
				pdLog.log(component, "RPXE5301E_ERROR_LOADING_LIBRARY", 69, new String[] {libraryName}, ex);
				throw ex;
			}
		}
	}

	/*
	 * Find a file, given its expected filename, in the current deployment directory
	 */
	private String findItInDeploymentDirectory(String libraryFileName) {
		try {
			File f = new File(System.getProperty("user.dir") + File.separator + libraryFileName); //$NON-NLS-1$
			if (!f.exists())
				return null;
			return f.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	/*
	 * Find the file within a jar or zip archive and extract it; all other entries
	 * are extracted as well if requested
	 */
	private String findFileInZip(String libraryFileName, boolean extractFile) {
		pdLog.log(component, "RPXE5306I_LIBRARY_FINDFILEINZIP", 15, new String[] {libraryFileName, String.valueOf(extractFile)});
		String outfileName = null;
		ZipFile libraryZipFile = null;
		String deploymentDirectory;
		try {
			URL libraryURL = getClass().getClassLoader().getResource(libraryFileName);
			if (libraryURL != null) {
				String urlPath = libraryURL.getPath();
				// A '!' separates the archive from the entry. For example, "file:/a/b/x.jar!/y.so"
				// gives archive "/a/b/x.jar" and extraction directory "/a/b".
				if ((urlPath == null) || (urlPath.indexOf('!') != -1)) {
					URI libURI = new URI(urlPath);
					pdLog.log(component, "RPXE5307I_LIBRARY_FINDFILEINZIP_URI", 15, new String[] { libURI.toString() });
					String modifiedPath = new File(libURI).getPath();
					// the archive path ends at the '!' separator
					int idx = modifiedPath.indexOf("!");
					// The last separator before '!' ends the directory that holds the archive.
					deploymentDirectory = modifiedPath.substring(0, modifiedPath.lastIndexOf(File.separatorChar, idx));
					try {
						libraryZipFile = new ZipFile(modifiedPath.substring(0, idx));
					} catch (IOException io) {
						return null;
					}
				} else {
					// A plain file on the class path is returned in place and nothing is
					// extracted.
					return new File(libraryURL.toURI()).getAbsolutePath();
				}
			} else {
				// The working directory is cut at its first "deployment_root". For example,
				// "/r/deployment_root/t" becomes "/r/zippedExtLibs".
				deploymentDirectory = System.getProperty("user.dir").split("deployment_root")[0] + "zippedExtLibs";
				File f = new File(deploymentDirectory);
				if (f.isDirectory()) {
					File files[] = f.listFiles(new FilenameFilter() {
	                    public boolean accept(File dir, String name) {
	                        if (name.endsWith(".zip")) return true;
	                        return false;
	                     }
	                });
					boolean foundFile = false;
					// The first zip holding an entry with the same name, ignoring case, is used.
					// Later zips are not opened.
					for (File file : files) {
						if (foundFile)
							break;
						ZipFile myZip = new ZipFile(file);
						Enumeration<? extends ZipEntry> myZipEnums = myZip.entries();
						while (myZipEnums.hasMoreElements()) {
							ZipEntry zE = myZipEnums.nextElement();
							if (zE.getName().toLowerCase().equals(libraryFileName.toLowerCase())) {
								libraryZipFile = myZip;
								foundFile = true;
								break;
							}
						}
						if (!foundFile)
							myZip.close();
					}
				}
			}
		} catch (URISyntaxException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		// no archive found, look in the deployment directory
		if (libraryZipFile == null) {
			return findItInDeploymentDirectory(libraryFileName);
		} else {

			Enumeration entries = libraryZipFile.entries();
			// loop thru all entries in jar file
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) entries.nextElement();
				if (zipEntry.isDirectory()) {
					// skip directories
				} else if (zipEntry.getName().indexOf("META-INF") != -1) {
					// skip contents in META-INF directory
				} else {
					String extractedFilename = null;
					// With extractFile set, every non-META-INF file is extracted, not only the
					// match. If several entries match, the path of the last one is returned.
					if (extractFile) {
						extractedFilename = extractOneFile(libraryZipFile, zipEntry, deploymentDirectory);
					}
					if (namesMatch(zipEntry.getName(), libraryFileName)) {
						if (!extractFile) {
							extractedFilename = extractOneFile(libraryZipFile, zipEntry, deploymentDirectory);
						}
						outfileName = extractedFilename;
					}
				}
			}
			try {
				libraryZipFile.close();
			} catch (IOException e) {
				// nothing more to release
			}
		}

		return outfileName;
	}

	//
	// decide whether names match or not
	//
	private boolean namesMatch(String ThatfileName, String ThisFileName) {
		if (ignoreCase == true) {
			if (ThatfileName.toLowerCase().indexOf(ThisFileName.toLowerCase()) != -1) {
				return true;
			} // if
			return false;
		} // if ignoreCase
		if (ThatfileName.indexOf(ThisFileName) != -1) {
			return true;
		} // if

		return false;

	}

	//
	// Extract native library from zip file into the deployment directory
	//
	private String extractSharedLibrary(String libraryName) throws FileNotFoundException {
		// map jave library name to native library name
		String nativeLibraryName = System.mapLibraryName(libraryName);
		// search the archives for the native library
		String fullPathToFileName = findFileInZip(nativeLibraryName, true);
		if (fullPathToFileName == null) {
			throw new FileNotFoundException(libraryName);
		} // if filename is null
		return fullPathToFileName;
	}

	// extract one file from the jar
	private String extractOneFile(ZipFile zipFile, ZipEntry zipEntry, String deploymentDirectory) {
		// The buffer size also sets the BufferedOutputStream size.
		byte[] dataBuffer = new byte[65536];
		int bytesRead = 0;
		String fileName = zipEntry.getName();
		String pathOfNativeLibrary = new String();
		try {
			// construct the file name of where the native library is
			// created and extracted to
			File libraryFile = new File(deploymentDirectory + File.separatorChar + fileName);
			// Entry names such as "../y.so" can resolve outside deploymentDirectory. Such entries
			// are logged and yield null instead of being written.
			if (!isInsideDirectory(libraryFile, deploymentDirectory)) {
				pdLog.log(component, "RPXE5304E_ERROR_EXTRACT_LIBRARY", 13, new String[] {deploymentDirectory, fileName});
				return null;
			}
			pathOfNativeLibrary = libraryFile.getAbsolutePath();
			pdLog.log(component, "RPXE5302I_EXTRACT_LIBRARY", 13, new String[] {pathOfNativeLibrary});
			// create the output stream
			OutputStream libraryFileOutputStream = new BufferedOutputStream(new FileOutputStream(libraryFile),
					dataBuffer.length);
			InputStream zipEntryInputStream = null;
			try {
				// get the file in the archive
				zipEntryInputStream = zipFile.getInputStream(zipEntry);
				// transfer from the archive to the deployment directory
				while ((bytesRead = zipEntryInputStream.read(dataBuffer)) != -1) {
					libraryFileOutputStream.write(dataBuffer, 0, bytesRead);
				}
			} finally {
				// clean up
				try {
					if (zipEntryInputStream != null)
						zipEntryInputStream.close();
				} finally {
					libraryFileOutputStream.close();
				}
			}
			
		} catch (Exception e) {
			pdLog.log(component, "RPXE5304E_ERROR_EXTRACT_LIBRARY", 13, new String[] {deploymentDirectory, fileName});
		}
		// return full filename
		return pathOfNativeLibrary;
	}

	// true if the file resolves to a location within the given directory
	private boolean isInsideDirectory(File file, String directory) throws IOException {
		String base = new File(directory).getCanonicalPath();
		// The trailing separator keeps "/a/b" from accepting "/a/bc/y.so".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	
	/*
	 * Given a filename, this routine returns the location of the file, extracting
	 * it first if it is found in an archive
	 */
	public String getFileLocation(String filename)
			throws FileNotFoundException {
		// Only matching entries are extracted here, not the whole archive.
		String strLocation = findFileInZip(filename, false);
		pdLog.log(component, "RPXE5305I_LIBRARY_GET_FILE_LOCATION", 15, new String[] {strLocation});
		if (strLocation != null) {
			return strLocation;
		} else {
			throw new FileNotFoundException(filename);
		}
	}

	/*
	 * This is a method which tells the archive search routines to use ignore case when matching filenames
	 */
	public void setIgnoreCase(boolean ic) {
		ignoreCase = ic;
	}
}
