/*
 * Keeps a list of user entries, each a user name, a crypt-derived password string and roles, and
 * moves it to and from a UTF-8 text file. loadSystemUserFile finds the file in the home directory,
 * writes the default entries there first if it is absent, then parses it through loadUserFile. The
 * in-memory list is changed by addUser and removeUser and is written back only when saveUserFile
 * calls persist, which turns each entry into one row with asRow.
 */
package com.ibm.rational.test.lt.server.users;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.util.security.Credential;

public class UserFile {

	/**
	 * Written as the first line of every persisted file; loading skips it because it starts with
	 * #.
	 */
	static String NEW_FILE_PREFIX = "# RPT Controlled File\n";

	/*
	 * Passwords are preserved as crypt()
	 */
	public static class UserEntry {

		String userName;
		String derivedPasswordAndType;
		List<Roles> userRoles;

		public UserEntry(String userName, String derivedPasswordAndType, List<Roles> userRoles) {
			super();
			this.userName = userName;
			this.derivedPasswordAndType = derivedPasswordAndType;
			this.userRoles = userRoles;
		}

		static List<Roles> fromArray(String[] strRoles) {

			List<Roles> roles = new ArrayList<Roles>();

			for (String strRole : strRoles) {
				roles.add(new Roles(strRole));
			}
			return roles;
		}

		/**
		 * For user a with password string h and roles R1, R2 this gives "a: h,R1,R2"; with no
		 * roles it gives "a: h,".
		 */
		public String asRow() {

			StringBuffer row = new StringBuffer();

			row.append(userName + ": " + derivedPasswordAndType + ",");
			for (int i = 0; i < userRoles.size(); i++) {
				row.append(userRoles.get(i).asString());
				if (i < userRoles.size() - 1) {
					row.append(",");
				}
			}

			return row.toString();
		}
	}

	private List<UserEntry> userEntries = new ArrayList<UserFile.UserEntry>();

	static List<UserEntry> DEFAULT_USERS = null;

	static {
		DEFAULT_USERS = new ArrayList<UserFile.UserEntry>();
		if (true) { // create some default dummy entries

			DEFAULT_USERS.add(new UserEntry("web1", Credential.Crypt.crypt("web1","web1"), UserEntry.fromArray(new String[] { Roles.REPORT_VIEW_ROLE.asString(), Roles.EXECUTION_CONTROL.asString() })));
			DEFAULT_USERS.add(new UserEntry("web2", Credential.Crypt.crypt("web2","web2"), UserEntry.fromArray(new String[] { Roles.REPORT_VIEW_ROLE.asString(), Roles.EXECUTION_CONTROL.asString() })));

			DEFAULT_USERS.add(new UserEntry("view1", Credential.Crypt.crypt("view1","view1"), UserEntry.fromArray(new String[] { Roles.REPORT_VIEW_ROLE.asString() })));
			DEFAULT_USERS.add(new UserEntry("view2", Credential.Crypt.crypt("view2","view2"), UserEntry.fromArray(new String[] { Roles.REPORT_VIEW_ROLE.asString() })));

		}
	}

	static boolean CREATE_DEFAULT_USERS = true;

	static String DEFAULT_USER_FILE_NAME = "rpt.data";

	private File userFile;

	public UserFile(File file) {
		super();
		this.userFile = file;
	}

	public File getFile() {
		return userFile;
	}

	/**
	 * This function loads the UserFile from the system location. If the file
	 * does not exist a default file is created with some default users
	 * 
	 * @return the loaded user file
	 * @throws IOException if the file cannot be written or read
	 */

	public static UserFile loadSystemUserFile() throws IOException {

		// The system file is rpt.data in the user's home directory.
		File baseDir = new File(System.getProperty("user.home"));
		File userFile = new File(baseDir, DEFAULT_USER_FILE_NAME);

		// A missing file is first written with DEFAULT_USERS, so the read below finds one.
		if (!userFile.exists()) {
			// try to create a default
			persist(userFile, DEFAULT_USERS);
		}

		UserFile uf = new UserFile(userFile);
		InputStream fIn = null;

		try {
			fIn = new FileInputStream(userFile);
			uf.loadUserFile(fIn);
		}

		finally {
			if (fIn != null) {
				fIn.close();
			}
		}

		return uf;
	}

	/**
	 * Replaces the whole file content: the header line, then one asRow line per entry, encoded as
	 * UTF-8.
	 */
	static void persist(File f, List<UserEntry> entries) throws IOException {

		StringBuffer contents = new StringBuffer();
		contents.append(NEW_FILE_PREFIX);

		for (UserEntry e : entries) {
			contents.append(e.asRow() + "\n");
		}

		FileOutputStream fOut = new FileOutputStream(f);

		fOut.write(contents.toString().getBytes("UTF-8"));

		fOut.close();
	}

	/**
	 * Appends parsed entries to the current list without clearing it, so loading the same stream
	 * twice gives each user twice.
	 */
	public void loadUserFile(InputStream fIn) throws IOException {
		DataInputStream in = new DataInputStream(fIn);
		LineNumberReader br = new LineNumberReader(new BufferedReader(new InputStreamReader(in, "UTF-8")));
		String strLine;
		while ((strLine = br.readLine()) != null) {
			if (!(strLine.startsWith("#") || strLine.trim().equals(""))) {

				// Everything before the first colon is the user name; a line with no colon is
				// rejected with its line number.
				int colon = strLine.indexOf(":");
				if (colon < 0) {
					// syntax error
					throw new IOException("Parsing error line " + br.getLineNumber());
				}

				// After the colon, the first comma field is the password string and the rest are
				// roles; "a: h,R1," gives parts h and R1, since split drops trailing empty fields.
				String[] parts = strLine.substring(colon + 1).trim().split(",");
				String userName = strLine.substring(0, colon).trim();

				// At least one role field is required, so a row such as "a: h," fails here.
				if (parts.length < 2) {
					// syntax error
					throw new IOException("Parsing error line " + br.getLineNumber());

				}

				ArrayList<Roles> userRoles = new ArrayList<Roles>();

				// Blank role fields between commas are dropped; kept ones are stored untrimmed.
				for (int i = 1; i < parts.length; i++) {
					if (parts[i].trim().compareTo("") != 0) {
						userRoles.add(new Roles(parts[i]));
					}
				}

				UserEntry e = new UserEntry(userName, parts[0], userRoles);
				userEntries.add(e);
			}
		}
	}

	public void saveUserFile() throws IOException {
		persist(userFile, userEntries);
	}

	public void removeUser(String userName) {
		UserEntry e = findUser(userName);
		if (e != null) {
			userEntries.remove(e);
		}
	}

	/**
	 * Exact, case-sensitive match; returns the first entry with that name, or null.
	 */
	UserEntry findUser(String userName) {

		for (UserEntry e : userEntries) {
			if (e.userName.compareTo(userName) == 0) {
				return e;
			}
		}

		return null;
	}

	/**
	 * Returns the live list, so changes made by callers are what saveUserFile writes.
	 */
	public List<UserEntry> getUsers() {
		return userEntries;
	}

	/**
	 * Replaces any entry of the same name, then stores the password through Jetty's crypt with the
	 * user name passed as the first argument.
	 */
	public void addUser(String userName, String userPassword, List<Roles> userRoles) {

		removeUser(userName);
		userEntries.add(new UserEntry(userName, Credential.Crypt.crypt(userName, userPassword), userRoles));
	}

}
