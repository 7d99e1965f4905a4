/*
 * Holds the manifest element and attribute names that the package's XPath expressions and DOM
 * lookups are built from; the fields are package-private, so only classes in this package read
 * them.
 */
package com.ibm.rational.test.mobile.android.buildchain.apk.impl;

/*
 * Defines Android package constants
 */
public class AndroidConstants {
    /**
     * Joined with a colon before an attribute name to read prefixed attributes, for example
     * "android" + ":" + "label" gives "android:label".
     */
    final static String DEFAULT_NS_PREFIX = "android";

    final static String NODE_MANIFEST = "manifest";

    final static String NODE_USES_SDK = "uses-sdk";

    final static String NODE_INTENT = "intent-filter";

    final static String NODE_ACTION = "action";

    final static String NODE_CATEGORY = "category";

    final static String NODE_APPLICATION = "application";

    final static String NODE_ACTIVITY = "activity";

    final static String NODE_ACTIVITY_ALIAS = "activity-alias";

    final static String ATTRIBUTE_LABEL = "label";

    final static String ATTRIBUTE_ICON = "icon";

    final static String ATTRIBUTE_NAME = "name";

    final static String ATTRIBUTE_VERSIONCODE = "versionCode";

    final static String ATTRIBUTE_PACKAGE = "package";

    final static String ATTRIBUTE_TARGET_SDK_VERSION = "targetSdkVersion";

    final static String ATTRIBUTE_MIN_SDK_VERSION = "minSdkVersion";

    final static String ATTRIBUTE_DEBUGGABLE = "debuggable";
}
