package com.ibm.rational.update.ref;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * This class provides installation support for update patches.  A specific zip
 * file is specified which contains an update to be installed. 
 * Information is kept to allow the installation to be rolled back - that is, the changes are backed out.
 * 
 * <p>Command line syntax:  Update [apply|rollback] [updaterdir] [refkey] [beanids] [product] [installocation] [zipfile] {linkfilename}
 *
 */
public class Update {
	
	private static final String UPDATEJAR = "update.jar"; //$NON-NLS-1$
	
	private static final String SYNTAX = "Update apply [updaterdir] [refkey] [beanids] [product] [installocation] [zipfile] {linkfilename}\n"
		+ "Update rollback [updaterdir] [refkey] [beanids] [product]";
	
	/*
	 * Main method for the class.
	 */
	public static void main(String[] args) {
		
		Vector errMsgs = new Vector();
		// One shared exception is thrown only to reach the catch below. The real messages travel
		// in errMsgs; any other exception is printed itself.
		Exception ex = new Exception();
		String cmd = null;
		File updaterDir = null;
		String refKey = ""; //$NON-NLS-1$
		String beanIds = ""; //$NON-NLS-1$
		String product = ""; //$NON-NLS-1$
		File installLocation = null;
		File zipFile = null;
		
		String linkFileName = null;
		String[] beanIdList = null;
		
		try {
			/*
			 * Pull out the parameters
			 */
			if (args.length < 1) {
				errMsgs.add("Not enough parameters"); //$NON-NLS-1$
				errMsgs.add(SYNTAX);
				throw ex;
			}
			
			cmd = args[0];
			
			if (cmd.equals("apply")) { //$NON-NLS-1$
				// Apply needs seven arguments, and an eighth, the link file name, is optional.
				if (args.length < 7) {
					errMsgs.add("Not enough parameter."); //$NON-NLS-1$
					errMsgs.add(SYNTAX);
					throw ex;
				}
				
				updaterDir = new File(args[1]);
				if (!updaterDir.exists() || !updaterDir.isDirectory()) {
					errMsgs.add("Updater cannot be found: " + updaterDir); //$NON-NLS-1$
					throw ex;
				}
				
				refKey = args[2];
				beanIds = args[3];
				product = args[4];
				
				installLocation = new File(args[5]);
				
				zipFile = new File(args[6]);
				if (!zipFile.exists() || !zipFile.isFile()) {
					errMsgs.add("Zip file cannot be found: " + zipFile); //$NON-NLS-1$
					throw ex;
				}
				
				if (args.length > 7) {
					linkFileName = args[7];
				}
				
				beanIdList = parseList(beanIds);
				
				apply(errMsgs, ex, updaterDir, refKey, beanIdList, product, installLocation, zipFile, linkFileName);

				// Copy update.jar to the feature directory
				File uninstFile = new File(UPDATEJAR);
				// update.jar is taken from the working directory and copied to its parent. For
				// example, running in /x/f/u copies to /x/f/update.jar. This runs only after apply
				// returned without throwing.
				File featuredir = uninstFile.getAbsoluteFile().getParentFile().getParentFile();
				File featureUpdatejar = new File(featuredir, UPDATEJAR);
				CopyUtils.copyFile(uninstFile, featureUpdatejar, true);
				
			} else if (cmd.equals("rollback")) { //$NON-NLS-1$
				// Rollback needs five arguments, and extra ones are ignored.
				if (args.length < 5) {
					errMsgs.add("Not enough parameter."); //$NON-NLS-1$
					errMsgs.add(SYNTAX);
					throw ex;
				}
				
				updaterDir = new File(args[1]);
				if (!updaterDir.exists() || !updaterDir.isDirectory()) {
					errMsgs.add("Updater cannot be found: " + updaterDir); //$NON-NLS-1$
					throw ex;
				}
				
				refKey = args[2];
				beanIds = args[3];
				product = args[4];
				
				beanIdList = parseList(beanIds);
				
				rollback(errMsgs, ex, updaterDir, refKey, beanIdList, product);
				
			} else {
				errMsgs.add("Unrecognized command: " + cmd); //$NON-NLS-1$
				throw ex;
			}
		} catch (Exception exc) {
			if (errMsgs.size() > 0) {
				System.err.println("Update - Errors occurred:"); //$NON-NLS-1$

				for(Enumeration e = errMsgs.elements(); e.hasMoreElements();) {
					System.err.println((String)e.nextElement());
				}
			}
			else {
				System.err.println("Update - Errors occurred:"); //$NON-NLS-1$
				System.err.println(exc.toString());
			}
			// Every failure exits with status 2. Success returns normally.
			System.exit(2);
		}
	}

	/*
	 * Apply Update.
	 */
	private static void apply(
		Vector errMsgs,
		Exception ex,
		File updaterDir,
		String refKey,
		String[] beanIdList,
		String product,
		File installLocation,
		File zipFile,
		String linkFileName) throws Exception {
		String CDIHome = findCDIHome(updaterDir);
		if (CDIHome == null) {
			errMsgs.add("CDIHome cannot be found"); //$NON-NLS-1$
			throw ex;
		}
		
		//Determine if this is the first updater for the given refkey
		//if it is the first updater, create the uninstall data file
		//and unzip the zipfile into installLocation directory
		boolean performActions = false;
			
		Registry reg = new Registry(CDIHome);
		reg.setPrimaryBeanId(refKey);
		// An empty registry for refKey marks the first updater. Only that one unzips and records
		// locations; later ones only add their product reference.
		if (reg.isEmpty()) {
			performActions = true;
		}
		
		if (performActions) {	
			File dataFile = getDataFile(updaterDir, refKey);
			// Null when no link name was given or the workbench root is unknown. In that case no
			// link file is created.
			File linkFile = getLinkFile(updaterDir, linkFileName);
			installFiles(errMsgs, ex, installLocation, zipFile, linkFile, dataFile);
		}

		//save the product, each beanid and installLocation into the registry
		reg.addReferencedProduct(product);
		// Locations are recorded only by the first updater for this refKey.
		if (performActions) {
			for (int i = 0; i < beanIdList.length; i++) {
				reg.addLocation(beanIdList[i], installLocation.toString());
			}
		}
		
		// Written only if the registry reports changes.
		if (reg.isDirty()) {
			reg.saveRegistry();
		}
	}
	
	/*
	 * Rollback updates.
	 */
	private static void rollback(
		Vector errMsgs,
		Exception ex,
		File updaterDir,
		String refKey,
		String[] beanIdList,
		String product) throws Exception {

		String CDIHome = findCDIHome(updaterDir);
		if (CDIHome == null) {
			errMsgs.add("CDIHome cannot be found"); //$NON-NLS-1$
			throw ex;
		}
		
		//Determine if this is the last updater for the given refkey
		//if it is the last updater, read the uninstall data file,
		//remove the files mentioned from the installLocation directory and remove the data file.
		boolean performActions = false;
		
		Registry reg = new Registry(CDIHome);
		reg.setPrimaryBeanId(refKey);
		// This is queried before this product's reference is removed below.
		if (reg.isLast(product)) {
			performActions = true;
		}
		
		if (performActions) {
			File dataFile = getDataFile(updaterDir, refKey);
			uninstallFiles(errMsgs, ex, dataFile);
		}

		//remove the product and each beanid location from the registry
		reg.removeReferencedProduct(product);
		
		if (performActions) {
			for (int i = 0; i < beanIdList.length; i++) {
				reg.removeLocation(beanIdList[i]);
			}
		}
		
		if (reg.isDirty()) {
			reg.saveRegistry();
		}
	}
	
	/*
	 * Unzip the zip file and keep the information into the data file.
	 */
	private static void installFiles(Vector errMsgs, Exception ex, File installLocation, File zipFile, File linkFile, File dataFile) throws Exception {
		// A null data file means the workbench root could not be found.
		if (dataFile == null) {
			errMsgs.add("Data File cannot be created to keep uninstall information"); //$NON-NLS-1$
			throw ex;
		}
		
		ZipFile currZipFile = null;
		try {
			currZipFile = new ZipFile(zipFile);
		} catch (ZipException e1) {
			errMsgs.add("Zip Exception: " + e1);
			throw ex;
		} catch (IOException e1) {
			errMsgs.add("IO Exception: " + e1);
			throw ex;
		}

		unzip(errMsgs, ex, currZipFile, installLocation, dataFile);

		if (linkFile != null) {
			createLinkFile(errMsgs, ex, installLocation, linkFile, dataFile);
		}
	}

	/*
	 * Create the link file.
	 */
	private static void createLinkFile(Vector errMsg, Exception ex, File installLocation, File linkFile, File dataFile) throws Exception {
		// An existing link file is kept as is but is still recorded with l:, so rollback can
		// delete it as well.
		if (!linkFile.exists()) {
			FileWriter writer;
			writer = new java.io.FileWriter(linkFile);
            String installDir = installLocation.getCanonicalPath();
			// The canonical install path is written with forward slashes in the "path=" form that
			// Eclipse link files use.
			writer.write("path=" + installDir.replace('\\', '/')); //$NON-NLS-1$
			writer.close();
		}
		
		/*
		 * Add the info of the link file to the data file.
		 */
		FileWriter dataWroter = new java.io.FileWriter(dataFile, true);
		String linkFileFullName = linkFile.getCanonicalPath();
		dataWroter.write("l:" + linkFileFullName.replace('\\', '/')); //$NON-NLS-1$
		dataWroter.close();
	}

	/*
	 * Find the CDIHOME location.
	 */
	private static String findCDIHome(File updaterDir) {
		String refCountFile = null;
		File installPropertiesFile = new File(updaterDir, "eclipse/configuration/install.properties"); //$NON-NLS-1$
		
		if (!installPropertiesFile.exists()) {
			return null;
		}

		Properties prop = new Properties();
		try {
			FileInputStream propIn = new FileInputStream(installPropertiesFile);
			try {
				prop.load(propIn);
			} finally {
				propIn.close();
			}
			refCountFile = prop.getProperty("cdiInstallProperties"); //$NON-NLS-1$
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String CDIHome = null;
		if (refCountFile != null) {
			File currFile = new File(refCountFile);			
			if (currFile.exists()) {
				// CDIHome is the grandparent of the file named by cdiInstallProperties. For
				// example, /opt/cdi/conf/a.properties gives /opt/cdi.
				CDIHome = currFile.getParentFile().getParent();
			}
		}
		
		return CDIHome;
	}
	
	/*
	 * Find the WorkBench location.  This is the parent of the target workbench directory.
	 */
	private static String findWorkbench(File updaterDir) {
		String eclipseDir = null;
		File installPropertiesFile = new File(updaterDir, "eclipse/configuration/install.properties"); //$NON-NLS-1$
		
		if (!installPropertiesFile.exists()) {
			return null;
		}

		Properties prop = new Properties();
		try {
			FileInputStream propIn = new FileInputStream(installPropertiesFile);
			try {
				prop.load(propIn);
			} finally {
				propIn.close();
			}
			eclipseDir = prop.getProperty("targetWorkbench"); //$NON-NLS-1$
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String workbenchRoot = null;
		if (eclipseDir != null) {
			File currFile = new File(eclipseDir);			
			if (currFile.exists()) {
				// The workbench root is the parent of the targetWorkbench directory.
				workbenchRoot = currFile.getParent();
			}
		}
		
		return workbenchRoot;
	}
	
	/*
	 * Return the data file based on the given updater directory and refkey.
	 */
	private static File getDataFile(File updaterDir, String refKey) {
		String workbenchRoot = findWorkbench(updaterDir);
		
		if (workbenchRoot == null) {
			return null;
		}
		
		File setupDir = new File(workbenchRoot, "setup"); //$NON-NLS-1$
		if (!setupDir.exists()) {
			setupDir.mkdirs();
		}
		
		// The data file is keyed by refKey: <workbench root>/setup/uninst_<refKey>.dat. Apply and
		// rollback must be given the same refKey to find it.
		File dataFile = new File(setupDir, "uninst_"+refKey+".dat");  //$NON-NLS-1$ //$NON-NLS-2$
		
		return dataFile;
	}
	
	/*
	 * Return a file representing the link file.
	 */
	private static File getLinkFile(File updaterDir, String linkFileName) {
		if (linkFileName == null) {
			return null;
		}
		
		String workbenchRoot = findWorkbench(updaterDir);
		
		if (workbenchRoot == null) {
			return null;
		}

		File linkFile = new File(workbenchRoot, "eclipse/links/"+linkFileName);  //$NON-NLS-1$
		
		return linkFile;
	}
	
	/*
	 * Unzip the content of the zip file into the targetDir directory and write the info of the installed into the data file.
	 */
	private static void unzip(Vector errMsgs, Exception ex, ZipFile zipFile, File targetDir, File dataFile) throws Exception {
		
		// Without append this truncates any earlier data file for the same refKey. The link record
		// is appended after this writer is closed.
		FileWriter writer = null;
		Enumeration entries = null;
		ZipEntry entry = null;
		File newentry = null;
		InputStream in = null;
		OutputStream out = null;
		byte[] buffer = new byte[4096];
		int len = 0;
		
		try {
			writer = new java.io.FileWriter(dataFile);
			// The p: line must come first. Rollback resolves every later d: and f: name against it.
			writer.write("p:" + targetDir + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
			// Unzip the subdirectories
			entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();
				if (entry.isDirectory()) {
					newentry = entryFile(targetDir, entry.getName());
					writer.write("d:" + entry.getName() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
					if (!newentry.exists()) {
						newentry.mkdirs();
					}
				}
			}
			
			// Unzip the files
			entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();
				if (!entry.isDirectory()) {
					newentry = entryFile(targetDir, entry.getName());
					File parentDir = newentry.getParentFile();
					if ((parentDir != null) && (!parentDir.exists())) {
						parentDir.mkdirs();
					}
					writer.write("f:" + entry.getName() + "\n");  //$NON-NLS-1$ //$NON-NLS-2$
					
					in = zipFile.getInputStream(entry);
					out = new FileOutputStream(newentry);
					len = 0;
					// read returns -1 at end of stream, which ends the copy.
					while ((len = in.read(buffer)) >= 0) {
						out.write(buffer, 0, len);
					}
					in.close();
					out.flush();
					out.close();
				}
			}
			
			zipFile.close();
		} catch (IOException exc) {
			errMsgs.add("Error occurred while unzipping:"); //$NON-NLS-1$
			errMsgs.add(exc.getMessage());
			try { if (in != null) in.close(); } catch (IOException e) {}
			try { if (out != null) out.close(); } catch (IOException e) {}
			try { zipFile.close(); } catch (IOException e) {}
			try { if (writer != null) writer.close(); } catch (IOException e) {}
			throw exc;
		}
		
		writer.close();
	}

	/*
	 * Return the file for the given zip entry name, which must lie inside the targetDir directory.
	 */
	private static File entryFile(File targetDir, String name) throws IOException {
		File file = new File(targetDir, name);
		String basePath = targetDir.getCanonicalPath();
		// A base path that already ends in the separator, such as a root directory, would
		// otherwise get a doubled separator and match nothing.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		String path = file.getCanonicalPath();
		// Canonical paths resolve ".." and links before comparing. The separator in the prefix
		// stops a sibling from passing, e.g. target /opt/a accepts /opt/a/x but rejects /opt/ab/x.
		// An entry that resolves to the target itself is allowed.
		if (!path.equals(basePath) && !path.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target directory: " + name); //$NON-NLS-1$
		}
		return file;
	}

	/*
	 * Uninstall all files registered in the data file.
	 */
	private static void uninstallFiles(Vector errMsgs, Exception ex, File dataFile) throws Exception {
		if (dataFile == null) {
			errMsgs.add("Data File cannot be created to keep uninstall information"); //$NON-NLS-1$
			throw ex;
		}
		
		FileReader fileReader = new FileReader(dataFile);
		BufferedReader reader = new BufferedReader(fileReader);
		String line = null;
		String installDir = null;
		String linkFile = null;
		Vector dirList = new Vector();
		
		//The data file looks like:
		//p:[installdir]
		//d:[installdirs]
		//f:[installfiles]
		//l:[linkfile]
		while ((line=reader.readLine()) != null) {
			if (line.startsWith("p:")) { //$NON-NLS-1$
				//Install location info line
				installDir = line.substring(2);
			} else if (line.startsWith("d:")) { //$NON-NLS-1$
				//Installed directory info line
				dirList.add(line.substring(2));
			} else if (line.startsWith("f:")){ //$NON-NLS-1$
				//Installed file info line.  Delete the file once reading it.
				String fileName = line.substring(2);
				// Files are deleted as their lines are read, relative to the last p: value. If
				// there is no p: line, installDir is null and the name resolves against the
				// working directory.
				File currFile = new File(installDir, fileName);
				currFile.delete();
			} else if (line.startsWith("l:")) { //$NON-NLS-1$
				linkFile = line.substring(2);
			}
		}
		reader.close();
		fileReader.close();
		
		String[] dirArray = (String[])(dirList.toArray(new String[]{}));
		// Sorted ascending and walked backwards, so a subdirectory is tried before its parent. For
		// example, "a/b/" sorts after "a/" and is removed first.
		Arrays.sort(dirArray);
		for (int i=dirArray.length-1; i>=0; i--) {
			String currDirName = dirArray[i];
			File currDirFile = new File(installDir, currDirName);
			removeDir(currDirFile);
		}
		// The install directory itself is tried last, once its subdirectories are gone.
		removeDir(new File(installDir));
		
		// The link file is removed only when the install directory itself was deleted, that is,
		// when nothing was left behind.
		if (linkFile != null && !new File(installDir).exists()) {
			new File(linkFile).delete();
		}
		
		// The data file is deleted even if some files or directories remained.
		dataFile.delete();
	}
	
	/*
	 * Remove the given directory and its subdirectories; only empty directories are actually deleted.
	 */
	private static void removeDir(File f){
		if (f.isDirectory()) {
			String[] all = f.list();
			for (int i=0; i<all.length; i++) {
				File sub = new File(f.getPath() + File.separator + all[i]);
				if (sub.isDirectory()) {
					removeDir(sub);
				}
			}
		}
		// File.delete only succeeds on an empty directory, so a directory that still holds files
		// is kept.
		f.delete();
	}

	/*
	 * Parse the beanid list into arrays of individual beanids.
	 */
	private static String[] parseList(String list) {
		// Commas separate IDs and empty tokens are skipped. "a,,b" gives [a, b], and "" gives an
		// empty array.
		StringTokenizer st = new StringTokenizer(list, ","); //$NON-NLS-1$
		Vector vector = new Vector();
		
		while(st.hasMoreElements()) {
			vector.add(st.nextElement());
		}
		
		String[] array = (String[]) vector.toArray(new String[] {});
		
		return array;
	}
}
