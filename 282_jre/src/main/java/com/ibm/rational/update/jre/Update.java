/*
 * Command-line tool that swaps the jre directory under an Eclipse install directory. "apply"
 * renames jre to a backup directory, unpacks a zip into the install directory and, on Linux, runs
 * chmod over the new tree. "rollback" moves the current jre to a temporary directory, renames the
 * backup to jre and deletes the temporary one, while "purge" deletes the backup. Every method
 * shares one Vector of messages and one Exception instance that is thrown to unwind to main, which
 * prints the messages and exits with status 2. BACKUPDIR is mutable static state, set from the
 * arguments before any command runs.
 */
package com.ibm.rational.update.jre;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Update {

	private static String BACKUPDIR = "jre.601bkup";

	private static final String DELETEDIR = "jre.todelete";

	private static final String JREDIR = "jre";

	private static final String UPDATEJAR = "updatejre.jar";


	public static void main(String[] args) {
		Vector errMsgs = new Vector();
		// This single Exception only signals failure; the diagnostics travel in errMsgs.
		Exception ex = new Exception();
		String cmd = null;
		try {
			// Validate parms
			if (args.length < 2){
				errMsgs.add("Not enough parameters");
				errMsgs.add( "Syntax: Update [apply | rollback | purge] eclipsedir [zipfile | backupdir] [backupdir]");
				throw ex;
			}
			// Validate eclipse install dir
			File eclipseDir = new File(args[1]);
			if (!eclipseDir.exists() || !eclipseDir.isDirectory()){
				errMsgs.add(args[1]+" does not exist or is not a directory");
				throw ex;
			}

			// Every earlier add to errMsgs is followed by a throw, so the list is empty here.
			if (errMsgs.size()==0){
				// Check for different backup dir name
				if (args.length > 2){
					// With four arguments the fourth names the backup. With three, the third is
					// the backup name only if no such file exists, so an existing zip path given
					// to apply stays a zip path; "rollback dir mybk" with no file mybk sets
					// BACKUPDIR to mybk.
					if (args.length > 3){
						BACKUPDIR = args[3];
					}
					else {
						File file = new File(args[2]);
						if (!file.exists()){
							BACKUPDIR = args[2];
						}
					}
				}
				cmd = args[0];
				if (cmd.equals("apply")){
					if (args.length < 3){
						errMsgs.add("Missing zipfile parameter.");
						throw ex;
					}
					File jrezip = new File(args[2]);
					if (!jrezip.exists() || !jrezip.isFile()){
						errMsgs.add("New jre zipfile not found at "+ jrezip);
						throw ex;
					}
					apply(errMsgs, ex, eclipseDir, new ZipFile(jrezip));
					
					//Copy this jar back to the feature directory
					File uninstFile = new File(UPDATEJAR);
					// The jar is resolved against the working directory; from /a/b/c the copy goes
					// to /a/b/updatejre.jar.
					File featuredir = uninstFile.getAbsoluteFile().getParentFile().getParentFile();
					File featureUpdatejar = new File(featuredir, UPDATEJAR);
					CopyUtils.copyFile(uninstFile, featureUpdatejar, true);
					
				} else if (cmd.equals("rollback")){
					rollback(errMsgs, ex, eclipseDir);
				}
				else if (cmd.equals("purge")){
					purge(errMsgs, ex, eclipseDir);
				}
				else {
					errMsgs.add("Unrecognized command: "+cmd);
					throw ex;
				}

			}
		}
		catch (Exception exc){
			// With no messages the exception came from a library call, such as opening the
			// ZipFile, so its own text is printed.
			if (errMsgs.size() > 0){
				System.err.println("JRE Update - Errors occurred:");
				Enumeration messages = errMsgs.elements();
				while (messages.hasMoreElements()){
					System.err.println((String)messages.nextElement());
				}
			}
			else {
				System.err.println("JRE Update - Errors occurred:");
				System.err.println(exc.toString());
			}
			System.exit(2);
		}
	}

	private static void rollback(Vector errMsgs, Exception ex, File eclipseDir) throws Exception {

		File jredir = null;
		File backupJreDir = null;
		File deldir = null;
		boolean renameToDel = false;
		boolean restoreOldJre = false;
		try {
			//validate backup exists
			backupJreDir = new File(eclipseDir, BACKUPDIR);
			if (!backupJreDir.exists()){
				errMsgs.add("Backup directory not found at "+ backupJreDir);
				throw ex;
			}
			// Validate jre directory exists
			jredir = new File(eclipseDir, JREDIR);
			if (!jredir.exists() || !jredir.isDirectory()){
				errMsgs.add("No jre directory was found at "+eclipseDir);
				throw ex;
			}
			// Validate temp dir does not exist
			deldir = new File(eclipseDir, DELETEDIR);
			if (deldir.exists()){
				errMsgs.add("Temp delete directory already exists at "+ deldir);
				throw ex;
			}
			// Rename jre dir to temp 
			if (!jredir.renameTo(deldir)){
				errMsgs.add("Unable to rename "+ jredir +" to "+ deldir);
				throw ex;
			}
			renameToDel = true;
			// Rename backup to jre dir
			if (!backupJreDir.renameTo(jredir)){
				errMsgs.add("Unable to rename "+ backupJreDir +" to "+ jredir);
				throw ex;
			}
			restoreOldJre = true;
			// Remove temp dirs
			removeDir(deldir);
		}
		catch (Exception exc){
			// Undoes the renames in reverse order: the restored jre goes back to the backup name,
			// then the temporary directory becomes jre again.
			if (restoreOldJre){
				jredir.renameTo(backupJreDir);
			}
			if (renameToDel){
				deldir.renameTo(jredir);
			}
			throw exc; // pass it along
		}
	}

	private static void purge(Vector errMsgs, Exception ex, File eclipseDir) throws Exception {
		File backupJreDir = null;
		//validate backup exists
		backupJreDir = new File(eclipseDir, BACKUPDIR);
		if (! backupJreDir.exists()){
			errMsgs.add("Backup directory not found at "+ backupJreDir);
			throw ex;
		}
		//Remove backup dir  
		else{
			removeDir(backupJreDir);
		}
	}

	private static void apply(Vector errMsgs, Exception ex, File eclipseDir, ZipFile jrezip) throws Exception {
		boolean backedup = false;
		File backupJreDir = null;
		File jredir = null;
		try {
			// validate the eclipse jre exists
			jredir = new File(eclipseDir, JREDIR);
			if (!jredir.exists() || !jredir.isDirectory()){
				errMsgs.add("No jre directory was found at "+eclipseDir);
				throw ex;
			}
			// validate backup dir does not exist
			backupJreDir = new File(eclipseDir, BACKUPDIR);
			if (backupJreDir.exists()){
				errMsgs.add("Backup directory already exists at "+ backupJreDir);
				throw ex;
			}
			// rename eclipse jre to backup
			backedup = true;
			if (!jredir.renameTo(backupJreDir)){
				errMsgs.add("Unable rename "+ jredir+" to "+ backupJreDir);
				throw ex;
			}
			// unzipto install dir
			unzip(errMsgs, ex, jrezip, eclipseDir);
			// chmod
			String os = System.getProperty("os.name");
			if (os.toLowerCase().indexOf("linux") >= 0){
				// Runs only where os.name contains "linux", so the path is built with "/".
				Runtime.getRuntime().exec(new String[]{"chmod", "-R", "a+x", eclipseDir +"/"+JREDIR+"/"});
			}
		}
		catch(Exception exc){
			// Deletes any partly unpacked jre, then renames the backup back to jre.
			if (backedup){
				if (backupJreDir.exists()){
					if (jredir.exists()) removeDir(jredir);
					backupJreDir.renameTo(jredir);
				}
			}
			throw exc; // pass it along
		}
	}

	private static void unzip(Vector errMsgs, java.lang.Exception ex, ZipFile jrezip, File eclipseDir) throws Exception {

		java.util.Enumeration entries = null;
		byte[] buffer = new byte[4096];
		try{
			entries = jrezip.entries();
			while (entries.hasMoreElements()){
				ZipEntry entry = (ZipEntry) entries.nextElement();
				// The first pass creates every directory entry before any file is written.
				if (entry.isDirectory()){
					File newentry = entryFile(eclipseDir, entry.getName());
					if (!newentry.exists()){
						newentry.mkdirs();
					}
				}
			}
			// Second pass: extract the file entries into the directories created above
			entries = jrezip.entries();
			while (entries.hasMoreElements()){
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (!entry.isDirectory()){
					File newentry = entryFile(eclipseDir, entry.getName());
					// Also covers archives that list files without their directory entries.
					newentry.getParentFile().mkdirs();
					InputStream in = jrezip.getInputStream(entry);
					try {
						OutputStream out = new FileOutputStream(newentry);
						try {
							int len  = 0;
							// The loop ends when read returns -1; a read of zero bytes writes
							// nothing.
							while((len = in.read(buffer)) >=0){
								out.write(buffer, 0, len);
							}

							out.flush();
						}
						finally {
							out.close();
						}
					}
					finally {
						in.close();
					}
				}
			}
			jrezip.close();
		}
		catch (IOException exc){
			// The cause is recorded so that main prints it, then rethrown so apply can restore the
			// backup; path rejections from entryFile arrive here too.
			errMsgs.add("Error occurred while unzipping:");
			errMsgs.add(exc.getMessage());
			throw exc;
		}
	}
	/**
	 * Canonical paths resolve ".." and symbolic links. With base /opt/eclipse, the entry "../x"
	 * resolves to /opt/x and is rejected. The trailing separator in the prefix keeps /opt/eclipse2
	 * from matching /opt/eclipse.
	 */
	private static File entryFile(File baseDir, String name) throws IOException {
		File target = new File(baseDir, name);
		String base = baseDir.getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix)){
			throw new IOException("Zip entry is outside of the target directory: " + name);
		}
		return target;
	}
	/**
	 * Deletes depth-first, since File.delete removes only empty directories; a failed delete
	 * returns false and is ignored.
	 */
	private static void removeDir(File f){
		if (f.isDirectory()){
			String[] all = f.list();
			for (int i=0; i< all.length; i++){
				File sub = new File(f.getPath() + File.separator + all[i]);
				if (sub.isDirectory()){
					removeDir(sub);
				}
				sub.delete();
			}			
		}
		f.delete();
	}
}
