/*
 * Shared constants: folder and path pieces, application file extensions, the environment names
 * that the launch shortcut compares case-insensitively, and the version bounds that Activator
 * checks.
 */
package com.ibm.rational.test.mobile.wlintegration;

public class Constants {
	public static final String DOT = ".";
	public static final String BIN_FOLDER = "bin";
	public static final String PACKAGE_FOLDER = "package";
	public static final String NATIVE_FOLDER = "native";
	public static final String FILE_SEPARATOR = "/";
	public static final String ANDROID_APP_EXTN = "apk";
	public static final String IOS_APP_EXTN = "ipa";
	public static final String IOS_ZIP_APP_EXTN = "zip";
	public static final String IOS_XCODE_PROJ_EXTN = "xcodeproj";
	public static final String ENVIRONMENT_ANDROID = "android";
	public static final String ENVIRONMENT_IPHONE = "iphone";
	public static final String ENVIRONMENT_IPAD = "ipad";
	// minimum Worklight version supported
	public static final int WORKLIGHT_MAJOR_VERSION_SUPPORTED = 6;
	/**
	 * Together with the major value above, the minimum is 6.1.0 and is accepted inclusively, so
	 * 6.0.9 is rejected.
	 */
	public static final int WORKLIGHT_MINOR_VERSION_SUPPORTED = 1;
	public static final int WORKLIGHT_MICRO_VERSION_SUPPORTED = 0;

	// maximum Worklight version supported
	public static final int WORKLIGHT_MAX_MAJOR_VERSION = 8;
	/**
	 * The maximum is 8.0.0 and is exclusive: 7.9.9 is accepted, 8.0.0 is not.
	 */
	public static final int WORKLIGHT_MAX_MINOR_VERSION = 0;
	public static final int WORKLIGHT_MAX_MICRO_VERSION = 0;
}
