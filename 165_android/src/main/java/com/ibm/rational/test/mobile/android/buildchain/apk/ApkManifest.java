package com.ibm.rational.test.mobile.android.buildchain.apk;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * An Android manifest.
 * 
 */
public interface ApkManifest {

	/**
	 * Returns the apk version code
	 * 
	 * @return the version code
	 */
	public int getVersionCode();

	/**
	 * Returns the apk version name
	 * 
	 * @return the version name
	 */
	public String getVersionName();

	/**
	 * Returns the apk package name
	 * 
	 * @return the package name
	 */
	public String getPackage();

	/**
	 * Returns the apk target sdk version
	 * 
	 * @return The target sdk version
	 */
	public int getTargetSdkVersion();

	/**
	 * Returns the application minimal sdk version
	 * 
	 * @return The application minimal sdk version
	 */
	public int getMinSdkVersion();

	/**
	 * Returns the permissions used by this application
	 * 
	 * @return List of permissions
	 */
	public List<String> getUsesPermissions();

	/**
	 * Returns the application label
	 * 
	 * @return The application label
	 */
	public String getApplicationLabel();

	/**
	 * Returns the application name
	 * 
	 * @param language
	 * @return The application name
	 */
	public String getApplicationName(String language);

	/**
	 * Creates (or overwrite) a new 'values/strings.xml' to localize some of the
	 * elements of the manifest that are currently not localized:
	 * <ul>
	 * <li>application name</li>
	 * <li>all activities names</li>
	 * </ul>
	 * 
	 * @param directory
	 *            : the directory where the strings.xml should be created
	 * 
	 * @return true if succeed otherwise; false
	 */
	public boolean createStringsXml(File directory);

	/**
	 * Creates (or overwrite) a new 'values/strings.xml' to localize some of the
	 * elements of the manifest that are currently not localized:
	 * <ul>
	 * <li>application name</li>
	 * <li>all activities names</li>
	 * </ul>
	 * 
	 * @param directory
	 *            : the directory where the strings.xml should be created
	 * @param activityNames
	 * @param applicationName
	 * @return true if succeed otherwise; false
	 */
	public boolean createStringsXml(File directory, List<String> activityNames, String applicationName);

	/**
	 * Returns the application icon
	 * 
	 * @return The application icon
	 */
	public String getApplicationIcon();

	/**
	 * Returns the {@link File} pointing to the application icon
	 * 
	 * @param density
	 * @return The application icon {@link File}
	 */
	public File getApplicationIconFile(String density);

	/**
	 * Returns the metadata
	 * 
	 * @return The metadata
	 */
	public Map<String, String> getMetaData();

	/**
	 * Returns the main activity
	 * 
	 * @return The main activity
	 */
	public ApkActivity getMainActivity();

	/**
	 * Returns all the activities
	 * 
	 * @return The list of the activities
	 */
	public List<ApkActivity> getActivities();

	/**
	 * Returns all the activity classes
	 * 
	 * @return The list of the activity classes
	 */
	public List<String> getActivityClasses();

}
