/*
 * Applies key edits from an input properties file to a target properties file, and records each
 * touched key's earlier state in backup.properties so that RevertProperties can undo the change.
 * main checks its arguments and copies updateini.jar from the working directory into that
 * directory's parent. It then calls load, replace and save in that order on one instance, whose
 * input, tomodify and backup maps carry the state between the calls. Keys whose input value is
 * REMOVE_LINE are deleted from the target. Keys that were absent from the target are stored in the
 * backup as REMOVE_LINE.
 */
package com.ibm.rational.update.ini;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class ChangeProperties {

	private Properties backup;
	/**
	 * Filled by load. It is created here, while backup and tomodify are created in the
	 * constructor.
	 */
	private Properties input = new Properties();
	private Properties tomodify;
	private File fileToModify;
	private File backupFile;
	private String updateid;

	/**
	 * Stays false unless edited, and gates stack traces and the load progress messages.
	 */
	private static boolean DEBUG = false;

	public ChangeProperties(String uid) {
		super();
		backup = new Properties();
		tomodify = new Properties();
		updateid = uid;
	}

	/**
	 * @param args
	 * 0=updateid, 1=inputpath, 2=filetomodify
	 */
	public static void main(String[] args) {

		// Fewer than three arguments end the run with exit code 2 before any file is touched.
		if( args.length <3 ){
			System.err.println("Install updateid inputpath filetomodify");
			System.exit(2);
		}
		
		// args[1] names a directory, and the input file name inside it is fixed.
		File inf = new File(args[1],"inputfile.properties");
		if( !inf.exists() || !inf.isFile()){
			System.err.println("inputfile invalid");
			System.exit(1);
		}
	
		File mf = new File(args[2]);
if( !mf.exists() || !mf.isFile()){
			System.err.println("fileToModify invalid");
			System.exit(1);
		}	
		
		/**
		 * Copies the jar file to the backup folder Backup.properties is in that
		 * location also
		 */
		File uninstFile = new File("updateini.jar");
		// The absolute path is the working directory plus updateini.jar, so two getParentFile
		// calls give the working directory's parent; run from a/b/c, this is a/b.
		File featuredir = uninstFile.getAbsoluteFile().getParentFile().getParentFile();

		File bf = new File(featuredir,"backup.properties");
		File featureUpdatejar = new File(featuredir,"updateini.jar");	
		// Overwrites any earlier copy. If updateini.jar is missing from the working directory,
		// copyFile throws IllegalArgumentException and the run ends before any properties file is
		// written.
		CopyUtils.copyFile(uninstFile,featureUpdatejar,true);
		ChangeProperties cp = new ChangeProperties(args[0]);

		cp.setBackupFile(bf);
		cp.setFileToModify(mf);
		try {
			cp.load(inf);

		} catch (IOException e) {
			cp.log(e.getMessage());
			System.exit(1);
		}

		// Load failures are logged and exit with code 1 before the target or backup is written.
		cp.replace();

		cp.save();

	}

	/**
	 * Both files are rewritten from the maps, so comments and key order in the target are not
	 * kept. Writing the target comes first, and a failure there skips the backup write; errors are
	 * logged, not thrown.
	 */
	public void save(){
		try {
			FileOutputStream out = new FileOutputStream(fileToModify);
			try {
				tomodify.store(out,
					"Last Modified by Update ["+updateid+"]");
			} finally {
				out.close();
			}
			FileOutputStream bout = new FileOutputStream(backupFile);
			try {
				backup.store(bout, "Backup for Update ["+updateid+"]");
			} finally {
				bout.close();
			}

		} catch (FileNotFoundException e) {
			if (DEBUG)
				e.printStackTrace();
			log(e.getMessage());
		} catch (IOException e) {
			if (DEBUG)
				e.printStackTrace();
			log(e.getMessage());
		}

	}
	
	public void replace(){

		// Example: input {a=1, b=REMOVE_LINE} with target {a=0} gives backup {a=0, b=REMOVE_LINE}
		// and target {a=1}.
		for (Enumeration e = input.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			
			// The backup must hold the value from before this update, so it is taken before
			// tomodify is changed below.
			if( tomodify.containsKey(key) ) {
				backup.setProperty(key, tomodify.getProperty(key));
			}
			else {
				backup.setProperty(key, CommandConstants.REMOVE_LINE );
			}
			
			String value = input.getProperty(key);
			// The match is exact and case-sensitive, so any other value is stored as the new
			// value.
			if( value.compareTo(CommandConstants.REMOVE_LINE)==0){
				tomodify.remove(key);
			}
			else {
				tomodify.setProperty(key, input.getProperty(key));
			}
		}

	}

	/**
	 * setFileToModify must be called first, because the target is read right after the input file.
	 */
	public void load(File inf) throws FileNotFoundException, IOException {
		FileInputStream in = new FileInputStream(inf);
		try {
			input.load(in);
		} finally {
			in.close();
		}
		if (DEBUG)
			log(" loaded input file :" + inf.getPath());
		FileInputStream min = new FileInputStream(fileToModify);
		try {
			tomodify.load(min);
		} finally {
			min.close();
		}
		if (DEBUG)
			log("loaded tomodify file :" + fileToModify.getPath());

	}

	/**
	 * Goes to standard output, prefixed with the class name and the update id.
	 */
	public void log(String msg) {
		System.out.println(getClass().getName() + ":"+updateid+":" + msg);
	}

	/**
	 * @return the backupFile
	 */
	public File getBackupFile() {
		return backupFile;
	}

	/**
	 * @param backupFile
	 *            the backupFile to set
	 */
	public void setBackupFile(File backupFile) {
		this.backupFile = backupFile;
	}

	/**
	 * @return the backup
	 */
	public Properties getBackup() {
		return backup;
	}

	/**
	 * @param backup
	 *            the backup to set
	 */
	public void setBackup(Properties backup) {
		this.backup = backup;
	}

	/**
	 * @return the input
	 */
	public Properties getInput() {
		return input;
	}

	/**
	 * @param input
	 *            the input to set
	 */
	public void setInput(Properties input) {
		this.input = input;
	}

	/**
	 * @return the toModify
	 */
	public Properties getTomodify() {
		return tomodify;
	}

	/**
	 * @param toModify
	 *            the toModify to set
	 */
	public void setTomodify(Properties toModify) {
		this.tomodify = toModify;
	}

	/**
	 * @return the fileToModify
	 */
	public File getFileToModify() {
		return fileToModify;
	}

	/**
	 * @param modFile
	 *            the modFile to set
	 */
	public void setFileToModify(File modFile) {
		this.fileToModify = modFile;
	}

	/**
	 * @return the updateid
	 */
	public String getUpdateid() {
		return updateid;
	}

	/**
	 * @param updateid
	 *            the updateid to set
	 */
	public void setUpdateid(String updateid) {
		this.updateid = updateid;
	}

}
