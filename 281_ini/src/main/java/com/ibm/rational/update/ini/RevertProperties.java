/*
 * Undoes a ChangeProperties run by applying its backup.properties onto the target properties file.
 * main checks its arguments, then load reads the backup and the target into two maps. restore
 * copies each backup entry into the target map, and save rewrites only the target file, leaving
 * the backup as it was. A backup value of REMOVE_LINE deletes the key, which drops keys the update
 * had added; any other value puts back the earlier value.
 */
package com.ibm.rational.update.ini;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public class RevertProperties {

	private Properties backup = new Properties();
	private Properties tomodify = new Properties();
	private File fileToModify;
	private File backupFile;
	private String updateid;

	private static boolean DEBUG = false;

	public RevertProperties(String uid) {
		super();
		updateid = uid;
	}

	/**
	 * @param args
	 * 0=updateid, 1=backuppath, 2=filetomodify 
	 */
	public static void main(String[] args) {

		// Fewer than three arguments end the run with exit code 1.
		if( args.length<3){
			System.err.println("RevertProperties updateid backuppath fileToModify");
			System.exit(1);
		}
		
		// args[1] names a directory, and the file name inside it matches the one ChangeProperties
		// writes.
		File bk = new File(args[1],"backup.properties");
		if( !bk.exists() || !bk.isFile()) {
			System.err.println("backup file invalid: "+ bk.getPath());
			System.exit(1);
		}
		
		File mf = new File(args[2]);
		if( !mf.exists() || !mf.isFile()) {
			System.err.println("fileToModify invalid :"+mf.getPath());
			System.exit(1);
		}
		
		RevertProperties rp = new RevertProperties(args[0]);
		rp.setFileToModify(mf);
		rp.setBackupFile(bk);

		try {
			rp.load();

		} catch (IOException e) {
			rp.log(e.getMessage());
			System.exit(1);
		}

		// Load failures are logged and end the run, so restore and save only run after a full load.
		rp.restore();

		rp.save();
	}

	/**
	 * The target is rewritten from the map, so its comments and key order are not kept; write
	 * errors are logged, not thrown.
	 */
	public void save() {
		try {
			FileOutputStream out = new FileOutputStream(fileToModify);
			try {
				tomodify.store(out,
						"Last Modified by Update [" + updateid + "]");
			} finally {
				out.close();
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

	public void restore() {

		// Example: backup {a=0, b=REMOVE_LINE} with target {a=1, b=2, c=3} gives {a=0, c=3}; keys
		// absent from the backup are left alone.
		for (Enumeration e = backup.keys(); e.hasMoreElements();) {

			String key = (String) e.nextElement();
			String value = backup.getProperty(key);

			if (value.compareTo(CommandConstants.REMOVE_LINE) == 0) {
				tomodify.remove(key);
			} else {
				tomodify.setProperty(key, backup.getProperty(key));
			}
		}
	}

	/**
	 * setBackupFile and setFileToModify must be called first. The backup is read before the
	 * target, and either failure propagates to main, which exits.
	 */
	public void load() throws FileNotFoundException, IOException {
		FileInputStream in = new FileInputStream(backupFile);
		try {
			backup.load(in);
		} finally {
			in.close();
		}
		if (DEBUG)
			log(" loaded backup file.");
		in = new FileInputStream(fileToModify);
		try {
			tomodify.load(in);
		} finally {
			in.close();
		}
		if (DEBUG)
			log("loaded tomodify file :" + fileToModify.getPath());

	}

	/**
	 * Unlike the ChangeProperties log, the update id is not included.
	 */
	public void log(String msg) {
		System.out.println(getClass().getName() + ":" + msg);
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
