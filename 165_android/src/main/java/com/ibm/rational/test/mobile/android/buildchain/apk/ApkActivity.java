package com.ibm.rational.test.mobile.android.buildchain.apk;

import java.io.File;
import java.util.List;

/**
 * An activity, as declared in the application manifest.
 */
public interface ApkActivity {

	/**
	 * Returns the raw android:label attribute; getActivityName resolves it for a given language.
	 */
	public String getLabel();

	/**
	 * Returns the activity name
	 * 
	 * @param language
	 * @return the activity name on the given language
	 */
	public String getActivityName(String language);

	public String getIcon();

	/**
	 * Return the {@link File} pointing to the activity app icon
	 * 
	 * @param density
	 * @return The activity icon {@link File}
	 */
	public File getActivityIconFile(String density);

	public String getName();

	public List<ApkIntentFilter> getIntentFilters();

	public boolean isMain();

	public boolean isLauncher();

	/**
	 * True when the element was declared as activity-alias rather than activity.
	 */
	public boolean isAlias();

}
