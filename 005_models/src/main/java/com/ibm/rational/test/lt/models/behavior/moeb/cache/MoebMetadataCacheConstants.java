/*
 * Holds the provider id and the keys for the mobile and web test metadata in the metadata cache.
 * The provider writes values under these keys and the accessor reads them back, so changing a
 * string here changes both sides at once.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.cache;

public final class MoebMetadataCacheConstants {
	/**
	 * Provider id passed to every cache lookup here; values stored under any other provider id are
	 * not seen by the accessor's reads.
	 */
	public static final String MOEB_PROVIDER = "com.ibm.rational.test.lt.models.behavior.moeb.metadataProvider"; //$NON-NLS-1$
	public static final String LAUNCHED_APP_UIDS = "launchedAppUids"; //$NON-NLS-1$
	public static final String LAUNCHED_APP_PACKAGES = "launchedAppPackages"; //$NON-NLS-1$
	public static final String LAUNCHED_APP_UIDS_TO_APP_PATH = "appPaths"; //$NON-NLS-1$
	public static final String RESOURCE_PATHS = "resourcePaths"; //$NON-NLS-1$
	public static final String IN_APP_BEFORE_LAUNCH_UIDS = "inAppBeforeLaunchUids"; //$NON-NLS-1$
	/**
	 * Stored as an Integer; a missing or non-Integer value reads back as 0 through the accessor.
	 */
	public static final String METADATA_INTERNAL_VERSION = "moebMetadataInternalVersion";//$NON-NLS-1$
	public static final String APPCONTEXT_VERSION = "applicationContextUrlVersion"; //$NON-NLS-1$
	public static final String APPLICATION_OS = "applicationOS"; //$NON-NLS-1$
	public static final String TESTUID = "testUid"; //$NON-NLS-1$
}
