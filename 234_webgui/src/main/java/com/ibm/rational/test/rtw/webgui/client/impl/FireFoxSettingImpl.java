/*
 * Builds the Selenium Firefox profile used while recording, and later puts the user's own profile
 * files back. SelFirefoxDecorator sets the recording type, port and startup flag, then calls
 * setActiveBrowserProfile. getFireFoxProfile then opens the chosen profile, or a new empty one
 * when the profile is temporary, backing up prefs.js and user.js first. It then writes proxy,
 * update and start-page preferences into it. For non-temporary profiles, endOfRecording copies the
 * backups back. Both getFireFoxProfile and endOfRecording look up the profile path by the active
 * profile name, so setActiveBrowserProfile has to run before them.
 */
package com.ibm.rational.test.rtw.webgui.client.impl;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.webgui.client.FirefoxUtil;
import com.ibm.rational.test.rtw.webgui.client.IFireFoxSetting;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.recorder.util.Utility;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.openqa.selenium.firefox.FirefoxProfile;
import org.osgi.framework.Bundle;

public class FireFoxSettingImpl extends HttpSettingImpl  implements IFireFoxSetting {
	
	/**
	 * Profile built by the latest getFireFoxProfile call; the generate and disable helpers write
	 * into it, so they only work after it is assigned.
	 */
	private FirefoxProfile ffp;
	/**
	 * HTTP selects the HTTP proxy preferences; any other value, NONE included, selects the SOCKS
	 * ones.
	 */
	private RECORDING_TYPE rType;
	/**
	 * When true, a new empty profile is used and no backup or restore of profile files happens.
	 */
	private boolean isTemp;
	/**
	 * Stays null if the FirefoxUtil constructor throws; that error is only logged.
	 */
	private FirefoxUtil ffUtil;
	private String activeBrowserProfile;
	
	public FireFoxSettingImpl(RECORDING_TYPE r) {
		try {
			ffUtil = new FirefoxUtil();
		} catch(Exception e) {
			if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,"CRRTWW0021E_RECORDER_FFEXCEPTION",69, e);
			}
		}
		this.rType = r;
		isTemp = false;
	} 
	
	/**
	 * A null name falls back to the default profile name. isTemp is only ever set to true here,
	 * never cleared, so a later call with a non-temporary name leaves it true.
	 */
	public void setActiveBrowserProfile(String s) {
		this.activeBrowserProfile = s;
		if(this.activeBrowserProfile == null) {
			this.activeBrowserProfile = ffUtil.getDefaultProfileName();
		}
		if(this.activeBrowserProfile.equals(ffUtil.getTempProfileName())) {
			this.isTemp = true;
		}		
	}
	
	@Override
	public FirefoxProfile getFireFoxProfile() {
		
		// Each call builds a new profile and, for a non-temporary one, backs up the profile files
		// again.
		this.ffp = getFFProfile();
		
		// Proxy preferences are written only when the recorder is active on startup; otherwise the
		// profile keeps its own proxy settings.
		if(isHttpRecorderActiveOnStartup()) {
			if(rType.equals(RECORDING_TYPE.HTTP)) {
				generateHttpFireFoxProfile();
			} else {
				generateSocksFireFoxProfile();
			}
		}
		// Update and start-page preferences are written in every case.
		generateAutoDetectSettings();
		disableMozillaStatrtupAction();
		
		return ffp;
	}
	
	public void setIsTemp() {
		this.isTemp =true ;
	}
	
	public boolean isTemp() {
		return isTemp;
	}
	
	/**
	 * Manual proxy (type 1), with HTTP and SSL proxies blanked to port 0 and sharing off, so only
	 * the SOCKS 5 proxy on localhost at the recorder port is configured.
	 */
	private void generateSocksFireFoxProfile() {
		int port = getPort();
		ffp.setPreference("network.proxy.no_proxies_on","");
		ffp.setPreference("network.proxy.share_proxy_settings", false);
		ffp.setPreference("network.proxy.type", 1);
		ffp.setPreference("network.proxy.http","");
		ffp.setPreference("network.proxy.http_port", 0);
		ffp.setPreference("network.proxy.ssl","");
		ffp.setPreference("network.proxy.ssl_port", 0);
		ffp.setPreference("network.proxy.socks_version", 5);
		ffp.setPreference("network.proxy.socks","localhost");
		ffp.setPreference("network.proxy.socks_port", port);
	}

	
	/**
	 * Resolves the profile path the same way getFFProfile does. Any exception during the restore
	 * is discarded.
	 */
	@Override
	public void endOfRecording() {
		if(!isTemp()) {
			try {
				String profilePath = ffUtil.getProfilePath(activeBrowserProfile);
				if(profilePath == null) {
					profilePath = ffUtil.getDefaultProfilePath();
				}
				restorePrefs(profilePath);
			} catch(Exception e ) {
				
			}
		}
	}
	
	/**
	 * Returns null after logging when any step throws. For a non-temporary profile, an unknown
	 * name falls back to the default profile path.
	 */
	private FirefoxProfile getFFProfile() {
		FirefoxProfile ffp;
		try {
					
			if(isTemp()) {
				ffp = new FirefoxProfile();
			} else {
				String defaultProfilePath = null;
				defaultProfilePath = ffUtil.getProfilePath(activeBrowserProfile);
				if(defaultProfilePath == null) {
					defaultProfilePath = ffUtil.getDefaultProfilePath();
				}
				
				// The backup is taken before the profile is opened, so it holds the files as they
				// were before recording preferences were written.
				backupPrefs(defaultProfilePath);
				File  profilePath = new File(defaultProfilePath);
				ffp = new FirefoxProfile(profilePath);
			}
		
			ffp.setPreference("extensions.lastAppBuildId","");
			return ffp ;
		} catch(Exception e ) {
			if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,"CRRTWW0021E_RECORDER_FFEXCEPTION",69, e);
			}
		}
	
		return null;
	}
	
	/**
	 * Path relative to the root of the Firefox extension bundle, joined with the platform
	 * separator.
	 */
	private static String XPI_FILE_NEW = "WebUIRecorderWebExtension" + File.separatorChar + "webuirecorder_webext.xpi";
	@Override
	public String getFFExtensionPath() {
		
		try {
			
			// Returns null when the bundle is not installed or on any failure. toFileURL turns the
			// bundle URL into a file URL, so getFile gives a local path.
			Bundle b = Platform.getBundle("com.ibm.rational.test.rtw.webgui.browextension.firefox");
			if(b == null) {
				return null;
			}
			URL u = FileLocator.find(b, new Path(XPI_FILE_NEW), null);
			u = FileLocator.toFileURL(u);
			File file = new File(u.getFile());
			return file.getAbsolutePath();
			
		} catch(Exception e) {
			
			if(PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE,"CRRTWW0021E_RECORDER_FFEXCEPTION",69, e);
			}
			
		}
		return null;
	}
	
	/**
	 * prefs.js is created empty, along with its directories, when missing, so there is always a
	 * backup to copy back. user.js is moved to BackedUpUser.js. If there is no user.js, a stale
	 * BackedUpUser.js is deleted so that restorePrefs will not bring back a file that was absent.
	 */
	public void backupPrefs(String profilePath) throws IOException{
		
		String prefJs = profilePath + File.separator + "prefs.js";
		String backedUpPrefJs = profilePath + File.separator + "BackedUpPrefs.js";
		
		File prefJsFile = new File(prefJs);
		if(!prefJsFile.exists()){
			prefJsFile.getParentFile().mkdirs(); 
			prefJsFile.createNewFile();
		}
		
		Utility.copyFile(prefJs, backedUpPrefJs);
		
		String userJs = profilePath + File.separator + "user.js";
		String backedUpUserJs = profilePath + File.separator + "BackedUpUser.js";
		
		File userJsFile = new File(userJs);
		if(userJsFile.exists()){
			Utility.copyFile(userJs, backedUpUserJs);
			userJsFile.delete();
		} else {
			File f = new File(backedUpUserJs);
			if(f.exists()){
				f.delete();
			}
		}
	}
	
	
	/**
	 * Mirror of backupPrefs: prefs.js is overwritten from its backup. user.js is restored when a
	 * backup exists; otherwise any user.js present is deleted.
	 */
	public void restorePrefs(String profilePath) throws IOException {
		Utility.copyFile(profilePath + File.separator + "BackedUpPrefs.js",
				profilePath + File.separator + "prefs.js");
		
		String userJs = profilePath + File.separator + "user.js";
		String backedUpUserJs = profilePath + File.separator + "BackedUpUser.js";
		
		File backedUpUserJsFile = new File(backedUpUserJs);
		if(backedUpUserJsFile.exists()){
			Utility.copyFile(backedUpUserJs, userJs);
		} else {
			File f = new File(userJs);
			if(f.exists()){
				f.delete();
			}
		}
	}
	
	/**
	 * HTTP, SSL and SOCKS 5 proxies all point to localhost at the recorder port, with proxy
	 * sharing on.
	 */
	private void generateHttpFireFoxProfile() {
		int port = getPort();
		
		ffp.setPreference("network.proxy.no_proxies_on","");
		ffp.setPreference("network.proxy.share_proxy_settings", true);
		ffp.setPreference("network.proxy.type", 1);
		ffp.setPreference("network.proxy.http","localhost");
		ffp.setPreference("network.proxy.http_port", port);
		ffp.setPreference("network.proxy.ssl","localhost");
		ffp.setPreference("network.proxy.ssl_port", port);
		ffp.setPreference("network.proxy.socks_version", 5);
		ffp.setPreference("network.proxy.socks","localhost");
		ffp.setPreference("network.proxy.socks_port", port);
	}
	
	
	/**
	 * Turns off update checks and notifications for the application, search engines and
	 * extensions.
	 */
	private void generateAutoDetectSettings() {
		ffp.setPreference("app.update.enabled", false);
		ffp.setPreference("browser.search.update", false);
		ffp.setPreference("extensions.update.enabled", false);
		ffp.setPreference("extensions.update.notifyUser", false);
	}

	/**
	 * Sets the home page and both welcome pages to about:blank.
	 */
	private void disableMozillaStatrtupAction() {
		
		ffp.setPreference("browser.startup.homepage","about:blank");
		ffp.setPreference("startup.homepage_welcome_url","about:blank");
		ffp.setPreference("startup.homepage_welcome_url.additional","about:blank");
		
	}
	

	/**
	 * Changes which proxy preferences the next getFireFoxProfile call writes.
	 */
	public void setType(RECORDING_TYPE t) {
		this.rType=t;
	}
}
