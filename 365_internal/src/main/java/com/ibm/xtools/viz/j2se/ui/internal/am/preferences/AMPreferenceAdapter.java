/*
 * Static access to the code assistant's settings in the Java visualisation plug-in's preference
 * store. Every getter goes through store(), which registers the defaults again before each read,
 * so they hold even if nothing else set them. A method modifier flag lives under METHOD_MODIFIER
 * followed by the modifier word, and only "public" defaults to true. Keys with no registered
 * default read as the store's empty values: "" for strings, 0 for ints, false for booleans. The
 * plug-in must be started, since getDefault is null before start.
 */
package com.ibm.xtools.viz.j2se.ui.internal.am.preferences;

import com.ibm.xtools.viz.j2se.ui.internal.UMLJDTUIPlugin;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The code assistant's preferences, in the plug-in's preference store: whether the field wizard
 * shows, and the defaults of a new method (a public void method named "method").
 */
public class AMPreferenceAdapter {
	public static final String FIELD_ASSISTANT = "AMFieldAssistant"; //$NON-NLS-1$
	public static final String METHOD_RETURN_TYPE = "AMMethodReturnType"; //$NON-NLS-1$
	public static final String METHOD_DIMENSIONS = "AMMethodDimensions"; //$NON-NLS-1$
	public static final String METHOD_THROWS = "AMMethodThrows"; //$NON-NLS-1$
	public static final String METHOD_NAME_PREFIX = "AMMethodNamePrefix"; //$NON-NLS-1$
	public static final String METHOD_NAME = "AMMethodName"; //$NON-NLS-1$
	public static final String METHOD_NAME_SUFFIX = "AMMethodNameSuffix"; //$NON-NLS-1$
	/**
	 * The modifier word is appended to this prefix, so the static flag lives under
	 * "AMMethod.static".
	 */
	public static final String METHOD_MODIFIER = "AMMethod."; //$NON-NLS-1$

	/**
	 * Setting defaults on every call repeats the same values each time, so the result does not
	 * depend on which getter runs first.
	 */
	private static IPreferenceStore store() {
		IPreferenceStore store = UMLJDTUIPlugin.getDefault().getPreferenceStore();
		store.setDefault(FIELD_ASSISTANT, true);
		store.setDefault(METHOD_RETURN_TYPE, "void"); //$NON-NLS-1$
		store.setDefault(METHOD_NAME, "method"); //$NON-NLS-1$
		store.setDefault(METHOD_MODIFIER + "public", true); //$NON-NLS-1$
		return store;
	}

	private static boolean isMethod(String modifier) {
		// For example, isMethod("final") reads "AMMethod.final", which is false unless it has been
		// set.
		return store().getBoolean(METHOD_MODIFIER + modifier);
	}

	/** The Javadoc tags that the preference lists (comma-separated), else the defaults. */
	public static String[] getJavaDocTags(String preference, String[] defaults) {
		String tags = store().getString(preference);
		// A set value is split on commas with no trimming, so "@author, @since" gives "@author"
		// and " @since", the second keeping its leading space.
		return tags.isEmpty() ? defaults : tags.split(","); //$NON-NLS-1$
	}

	public static boolean isFieldAssistantOn() {
		return store().getBoolean(FIELD_ASSISTANT);
	}

	public static String getMethodReturnType() {
		return store().getString(METHOD_RETURN_TYPE);
	}

	public static int getMethodDimensions() {
		// No default is registered, so an unset value gives 0 dimensions, which numToDimString
		// turns into "".
		return store().getInt(METHOD_DIMENSIONS);
	}

	public static String getMethodThrowsValue() {
		// An unset value gives "", since no default is registered for this key.
		return store().getString(METHOD_THROWS);
	}

	public static String getMethodNamePrefix() {
		return store().getString(METHOD_NAME_PREFIX);
	}

	public static String getMethodName() {
		return store().getString(METHOD_NAME);
	}

	public static String getMethodNameSuffix() {
		return store().getString(METHOD_NAME_SUFFIX);
	}

	public static boolean isMethodSynchronized() {
		return isMethod("synchronized"); //$NON-NLS-1$
	}

	public static boolean isMethodNative() {
		return isMethod("native"); //$NON-NLS-1$
	}

	public static boolean isMethodAbstract() {
		return isMethod("abstract"); //$NON-NLS-1$
	}

	public static boolean isMethodStrictFP() {
		return isMethod("strictfp"); //$NON-NLS-1$
	}

	public static boolean isMethodStatic() {
		return isMethod("static"); //$NON-NLS-1$
	}

	public static boolean isMethodFinal() {
		return isMethod("final"); //$NON-NLS-1$
	}

	public static boolean isMethodPublic() {
		// The only modifier with a default of true, so a new method is public unless the
		// preference is changed.
		return isMethod("public"); //$NON-NLS-1$
	}

	public static boolean isMethodProtected() {
		return isMethod("protected"); //$NON-NLS-1$
	}

	public static boolean isMethodPrivate() {
		return isMethod("private"); //$NON-NLS-1$
	}

	public static boolean isMethodPackage() {
		return isMethod("package"); //$NON-NLS-1$
	}
}
