package com.ibm.rational.test.mobile.android.buildchain.apk;

import java.util.List;

/**
 * An Android intent filter, as declared in an Android manifest
 */
public interface ApkIntentFilter {

	/**
	 * Action and category names are matched exactly against these to set isMain and isLauncher.
	 */
	public final static String ANDROIDMAIN = "android.intent.action.MAIN";
	public final static String ANDROIDLAUNCHER = "android.intent.category.LAUNCHER";

	public List<String> getActionNames();

	public List<String> getCategories();

	public boolean isMain();

	public boolean isLauncher();

}
