/*
 * Reads the Firefox profiles listed in the user's profiles.ini into a map from profile name to
 * folder path, then adds one temporary profile under a unique name whose path lies in the system
 * temp directory. The constructor only reserves that path, and createTempProfile later makes the
 * folder itself. getActiveProfile and getTempActiveProfile wrap a map entry in a
 * FirefoxInstanceUtil, and an unknown or null name falls back to the default profile. The static
 * helpers delete a folder tree and copy one file through NIO channels.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;

public class FirefoxUtil {
	private static final String RPTTEMP_FIREFOX_PROFILE = "RPTTempFirefoxProfile"; //$NON-NLS-1$

	/**
	 * Profile name to absolute folder path, holding the entries read from profiles.ini plus the
	 * temporary profile.
	 */
	private Map<String,String> profiles;
	private String defaultProfileName = null;
	private String tempProfileName;

	public FirefoxUtil() throws IOException {
		this.profiles = new HashMap<String,String>();
		// A missing or unreadable profiles.ini is ignored, so the map may end up holding only the
		// temporary profile.
		try { loadProfiles(); } catch(IOException e) {}
		this.tempProfileName = RPTTEMP_FIREFOX_PROFILE;
		// Appends 1, 2, … until the name is free, so "RPTTempFirefoxProfile" already in the map
		// gives "RPTTempFirefoxProfile1".
		for(long i=1; profiles.containsKey(tempProfileName); i++)
			tempProfileName = RPTTEMP_FIREFOX_PROFILE+i;
		// createTempFile makes a uniquely named file, and deleting it right after keeps only that
		// unused path for the profile folder.
		File folder = File.createTempFile("RPT", "."+this.tempProfileName, new File(System.getProperty("java.io.tmpdir"))); //$NON-NLS-1$ //$NON-NLS-2$
		String tempProfilePath = folder.getAbsolutePath();
		folder.delete();
		profiles.put(this.tempProfileName, tempProfilePath);
		if(this.defaultProfileName == null) {
			// With no Default=1 profile, the first key in HashMap iteration order is taken, which
			// can be the temporary profile.
			this.defaultProfileName = profiles.keySet().toArray(new String[0])[0];
		}
	}

	public Set<String> getProfileList() { return profiles.keySet(); }
	public String getDefaultProfileName() { return this.defaultProfileName; }
	public String getTempProfileName() { return this.tempProfileName; }

	public FirefoxInstanceUtil getTempActiveProfile() {
		return new FirefoxInstanceUtil(this.tempProfileName, profiles.get(tempProfileName));
	}

	/**
	 * The fallback recursion ends after one step, because the default name is only ever set to a
	 * key that is in the map.
	 */
	public FirefoxInstanceUtil getActiveProfile(String profileName) {
		if(profileName == null)
			return getActiveProfile(getDefaultProfileName());
		if(profiles.containsKey(profileName))
			return new FirefoxInstanceUtil(profileName, profiles.get(profileName));
		return getActiveProfile(getDefaultProfileName());
	}

	public static String getApplicationPath() {
		return BrowserApplicationPath.getFirefoxApplicationPath();
	}

	/**
	 * Fields collect line by line until a blank line, and a profile is stored once Name, Path and
	 * IsRelative have all been seen. Section headers and other keys match no pattern and are
	 * skipped. The fields are reset only when a profile is stored, so a section lacking one of the
	 * three carries its values into the next one.
	 */
	private void loadProfiles() throws IOException {
		Pattern pName = Pattern.compile("Name=(.*)"); //$NON-NLS-1$
		Pattern pIsRelative = Pattern.compile("IsRelative=(0|1)", Pattern.DOTALL); //$NON-NLS-1$
		Pattern pPath = Pattern.compile("Path=(.*)", Pattern.DOTALL); //$NON-NLS-1$
		Pattern pDefault = Pattern.compile("Default=1", Pattern.DOTALL); //$NON-NLS-1$
		Map<String,String> env = System.getenv();
		String profileIniDir = "";
		String profileName = null;
		String profilePath = null;
		int isRelative = -1;
		int defaultProfile = 0;
		if(Platform.getOS().equalsIgnoreCase("win32")) //$NON-NLS-1$
			profileIniDir = env.get("APPDATA")+"\\Mozilla\\Firefox"; //$NON-NLS-1$ //$NON-NLS-2$
		else
			profileIniDir = System.getProperty("user.home")+"/.mozilla/firefox"; //$NON-NLS-1$ //$NON-NLS-2$
		profileName = null;
		profilePath = null;
		isRelative = -1;
		defaultProfile = 0;
		FileInputStream fis = new FileInputStream(profileIniDir+File.separator+"profiles.ini"); //$NON-NLS-1$
		InputStreamReader fileReader = new InputStreamReader(fis, "UTF-8"); //$NON-NLS-1$
		BufferedReader reader = new BufferedReader(fileReader);
		for(String line=reader.readLine(); line!=null; line=reader.readLine()) {
			if(line.length() == 0) {
				if((profileName != null) && (profilePath != null) && (isRelative != -1)) {
					if(isRelative == 1) {
						// IsRelative=1 joins the path to the ini folder, e.g. "Profiles/x.default"
						// becomes "<ini dir>/Profiles/x.default" with the platform separator
						// between them.
						profilePath = profileIniDir+File.separator+profilePath;
					}
					profiles.put(profileName, profilePath);
					if(defaultProfile == 1) {
						defaultProfileName = profileName;
					}
					profileName = null;
					profilePath = null;
					isRelative = -1;
					defaultProfile = 0;
				}
			} else {
				Matcher mName = pName.matcher(line);
				Matcher mIsRelative = pIsRelative.matcher(line);
				Matcher mPath = pPath.matcher(line);
				Matcher mDefault = pDefault.matcher(line);
				if(mName.matches()) {
					profileName = mName.group(1);
				} else if(mIsRelative.matches()) {
					isRelative = Integer.parseInt(mIsRelative.group(1));
				} else if(mPath.matches()) {
					profilePath = mPath.group(1);
				} else if(mDefault.matches()) {
					defaultProfile = 1;
				}
			}
		}
		// Stores the last section when the file does not end with a blank line.
		if((profileName != null) && (profilePath != null) && (isRelative != -1)) {
			if(isRelative == 1) {
				profilePath = profileIniDir+File.separator+profilePath;
			}
			profiles.put(profileName, profilePath);
			if(defaultProfile == 1) {
				defaultProfileName = profileName;
			}
		}
		reader.close();
	}

	/**
	 * Children are deleted before their parent because File.delete does not remove a non-empty
	 * directory. A null argument does nothing.
	 */
	public static void delTree(File prof) {
		if(prof == null)
			return;
		if(prof.isDirectory()) {
			for(File file: prof.listFiles())
				delTree(file);
		}
		prof.delete();
	}

	/**
	 * The nested finally blocks close both streams even when the copy throws, and the input is
	 * closed last.
	 */
	public static void copyFile(String from, String to) throws IOException {
		InputStream input = new FileInputStream(new File(from));
		try {
			OutputStream output = new FileOutputStream(new File(to));
			try {
				FirefoxUtil.fastCopy(input, output);
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
	}

	private static void fastCopy(InputStream input, OutputStream output) throws IOException {
		ReadableByteChannel inputChannel = Channels.newChannel(input);
		WritableByteChannel outputChannel = Channels.newChannel(output);
		FirefoxUtil.fastChannelCopy(inputChannel, outputChannel);
	}

	/**
	 * Uses a 16 KB direct buffer. flip readies it for writing, and compact keeps any bytes that
	 * were not written for the next read. After end of stream the last loop drains what is left.
	 */
	private static void fastChannelCopy(ReadableByteChannel src, WritableByteChannel dest) throws IOException {
		final ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
		while (src.read(buffer) != -1) {
			buffer.flip();
			dest.write(buffer);
			buffer.compact();
		}
		buffer.flip();
		while (buffer.hasRemaining()) {
			dest.write(buffer);
		}
	}

	@SuppressWarnings("nls")
	public void createTempProfile() throws IOException {
		File prof = new File (profiles.get(tempProfileName));
		// mkdirs returns false when the folder already exists, so an empty pref.js is written only
		// into a newly made folder.
		if (prof.mkdirs()) {
			File pref = new File(prof, "pref.js");
			pref.createNewFile();
		}
	}
}
