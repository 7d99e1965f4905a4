/*
 * Holds the texts of the refactoring code, loaded once when the class is first initialized, before
 * any of its fields can be read.
 */
package com.ibm.rational.test.lt.workspace.internal.refactor;

import org.eclipse.osgi.util.NLS;

/**
 * NLS fills these fields from the bundle entries of the same name.
 */
public class Messages extends NLS {
	/**
	 * NLS looks this base name up as a properties file beside this class, along with its locale
	 * variants.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.workspace.internal.refactor.messages"; //$NON-NLS-1$

	public static String TRC_LABEL;
	public static String TRUC_CHANGE_LABEL;
	public static String TRMLC_UPDATE_FAILED;

	/**
	 * The LRSE_ texts are the ones LtRefactoringStatusEntries uses; their placeholders take its
	 * bind arguments in order.
	 */
	public static String LRSE_NO_AUTO_UPDATE;
	public static String LRSE_NO_AUTO_REMOVE;
	public static String LRSE_INVALID_FILE_EXTENSION;
	public static String LRSE_UPDATER_INIT_ERROR;
	public static String LRSE_UPDATER_SAVE_ERROR;
	public static String LRSE_LOADER_INIT_ERROR;
	public static String LRSE_LOADER_SAVE_ERROR;
	public static String LRSE_COPY_DEST_NOT_TEST_PROJECT;
	public static String LRSE_MOVE_DEST_NOT_TEST_PROJECT;
	public static String LRSE_NO_FILE_SPECIFIED;
	public static String LRSE_NEW_LOCATION_DOESNT_EXIST;
	public static String LRSE_NEW_LOCATION_DOESNT_EXIST_DETAILS;
	public static String LRSE_REFACTORING_MISSING_DELETE;
	public static String LRSE_REFACTORING_MISSING_MOVE;
	public static String LRSE_REFACTORING_MISSING_RENAME;
	public static String LRSE_REFACTORING_NEEDED_DELETE;
	public static String LRSE_REFACTORING_NEEDED_MOVE;
	public static String LRSE_REFACTORING_NEEDED_RENAME;

	static {
		// Assigns each public static String field the bundle entry whose key matches its name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
