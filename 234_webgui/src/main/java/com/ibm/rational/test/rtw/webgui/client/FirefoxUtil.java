/*
 * Finds the user's Firefox profiles and prepares a temporary one for recording. The constructor
 * parses profiles.ini in the platform's Firefox folder into a name-to-path map. It adds a uniquely
 * named temporary profile whose path lies in the system temp directory, and picks a default name.
 * createTempProfile later creates that directory with an empty pref.js and a certificate database
 * copied from a bundle. delTree can remove a profile tree.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.provider.util.FileCopyUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class FirefoxUtil {

	private String defaultProfileName = null; 
	private String tempProfileName;	
	private Map<String,String> profiles;

	private static final String RPTTEMP_FIREFOX_PROFILE = "RPTTempFirefoxProfile";
	private static final String CERT_FILE_DB = "cert8.db";

	public FirefoxUtil() {
		profiles = new HashMap<String,String>();
		
		try {
			// A missing or unreadable profiles.ini keeps only what was parsed before the error, so
			// the temporary profile may be the only entry.
			loadProfiles();
		} catch ( IOException e1 ) {
		}
		
		tempProfileName = RPTTEMP_FIREFOX_PROFILE;
		// Adds a numeric suffix until the name is free. Example: if RPTTempFirefoxProfile and
		// RPTTempFirefoxProfile1 exist, i=0 tries ...1 (taken), then i=1 tries ...2, which is
		// used.
		for ( long i = 0; profiles.containsKey( tempProfileName ); ++i ) {
			tempProfileName = RPTTEMP_FIREFOX_PROFILE + ( i + 1 );
		}
		try {
			// The temp file is created only to get a unique path and is deleted at once;
			// createTempProfile later makes a directory at that path.
			File tempFile = File.createTempFile( "RPT", "." + tempProfileName, new File( System.getProperty( "java.io.tmpdir" ) ) );
			String tempProfilePath = tempFile.getAbsolutePath();
			tempFile.delete();
			profiles.put( tempProfileName, tempProfilePath );
		} catch ( Exception e ) {
		}

		if ( defaultProfileName == null ) {
			// With no Default=1 entry this takes the first key of the HashMap, whose order is
			// unspecified; it needs at least one entry in the map.
			defaultProfileName = profiles.keySet().toArray( new String[0] )[0];
		}		
	}

	public Set<String> getProfileList() {
		return profiles.keySet();
	}

	public String getDefaultProfilePath() {
		return getProfilePath( getDefaultProfileName() );
	}

	public String getProfilePath( String profileName ) {
		if ( profileName != null ) {
			return profiles.get( profileName );
		}
		return null;
	}

	public String getDefaultProfileName() {
		return defaultProfileName;
	}
	
	public String getTempProfileName() {
		return tempProfileName;
	}

	private void loadProfiles() throws IOException {
		// Repeating group
		String profileName;
		String profilePath;
		int isRelative;
		int defaultProfile;

		Pattern pName = Pattern.compile( "Name=(.*)" );
		Pattern pIsRelative = Pattern.compile( "IsRelative=(0|1)", Pattern.DOTALL );
		// matches() needs the whole line to fit, so section headers such as [Profile0] match none
		// of these patterns and are ignored.
		Pattern pPath = Pattern.compile( "Path=(.*)", Pattern.DOTALL );
		Pattern pDefault = Pattern.compile( "Default=1", Pattern.DOTALL );

		Matcher mName;
		Matcher mIsRelative;
		Matcher mPath;
		Matcher mDefault;

		Map<String,String> env = System.getenv();

		profileName = null;
		profilePath = null;
		isRelative = -1;
		defaultProfile = 0;

		String profileIniDir = "";

		if ( Platform.getOS().equalsIgnoreCase( "win32" ) ) {
			profileIniDir = env.get("APPDATA") + "\\Mozilla\\Firefox";
		} else if ( "macosx".equalsIgnoreCase( Platform.getOS() ) ) {
			profileIniDir = System.getProperty("user.home") + "/Library/Application Support/Firefox";
		} else /* if Linux */ {
			// profile dir = user.home + .mozilla + /firefox
			profileIniDir = System.getProperty("user.home") + "/.mozilla/firefox";
		}

		profileName = null;
		profilePath = null;
		isRelative = -1;
		defaultProfile = 0;

		FileInputStream fis = new FileInputStream( profileIniDir + File.separator + "profiles.ini" );
		InputStreamReader fileReader = new InputStreamReader( fis, "UTF-8" );
		BufferedReader r = new BufferedReader( fileReader );
		for ( String line = r.readLine(); line != null; line = r.readLine() ) {
			if ( line.length() == 0 ) {
				// A blank line closes a section; a profile is stored only once Name, Path and
				// IsRelative have all been seen. Example on Linux: Name=work, IsRelative=1,
				// Path=ab.work, Default=1 maps work to the home folder plus
				// /.mozilla/firefox/ab.work and makes it the default.
				if ( profileName != null && profilePath != null && isRelative != -1 ) {
					if ( isRelative == 1 ) {
						profilePath = profileIniDir + File.separator + profilePath;
					}
					profiles.put( profileName, profilePath );
					if ( defaultProfile == 1 ) {
						defaultProfileName = profileName;
					}
					profileName = null;
					profilePath = null;
					isRelative = -1;
					defaultProfile = 0;
				}
			} else {
				// Line match the profiles reg
				mName = pName.matcher(line);
				mIsRelative = pIsRelative.matcher(line);
				mPath = pPath.matcher(line);
				mDefault  = pDefault .matcher(line);

				if ( mName.matches() ) {
					profileName = mName.group( 1 );
				} else if ( mIsRelative.matches() ) {
					isRelative = Integer.parseInt( mIsRelative.group( 1 ) );
				} else if ( mPath.matches() ) {
					profilePath = mPath.group( 1 );
				} else if ( mDefault.matches() ) {
					defaultProfile = 1;
				}
			}
		}
		// Stores the last section when the file does not end with a blank line.
		if ( profileName != null && profilePath != null && isRelative != -1 ) {
			if ( isRelative == 1 ) {
				profilePath = profileIniDir + File.separator + profilePath;
			}
			profiles.put( profileName, profilePath );
			if ( defaultProfile == 1 ) {
				defaultProfileName = profileName;
			}
		}
		r.close();
	}

	public static void delTree( File prof ) {
		try {
			if ( prof != null ) {
				if ( prof.isDirectory() ) {
					// Children are deleted first because File.delete does not remove a non-empty
					// directory; any exception, such as a null listing, ends the walk silently.
					for ( File file : prof.listFiles() ) {
						delTree( file );
					}
				}
				prof.delete();
			}
		} catch (Exception e) {
		}
	}

	public void createTempProfile() {
		try {
			File prof = new File( profiles.get( tempProfileName ) );
			// mkdirs is true only when it created the directory, so an existing temp profile is
			// left untouched.
			if ( prof.mkdirs() ) {
				File pref = new File( prof, "pref.js" );
				pref.createNewFile();
				// copy certificate file
				String certFileName =
					FileLocator.toFileURL( 
							Platform.getBundle( "com.ibm.rational.test.lt.recorder.http.common.ui" ).getEntry( "/BrowserPlugins/" + CERT_FILE_DB ) ).getPath();
				// On Windows the file URL path has a slash before the drive letter, as in /C:/...,
				// and that slash is dropped.
				if ( "win32".equals(Platform.getOS()) && certFileName.startsWith("/") ) {
					certFileName = certFileName.substring( 1 );
				}
				File from = new File( certFileName );
				File to = new File( prof, CERT_FILE_DB );
				FileCopyUtils.copyFile( from, to );
			}
		} catch (Exception e) {
			// Any failure reaches the caller as IllegalStateException with the original cause.
			throw new IllegalStateException( "Could not create temporary Firefox profile", e );
		}
	}
}
