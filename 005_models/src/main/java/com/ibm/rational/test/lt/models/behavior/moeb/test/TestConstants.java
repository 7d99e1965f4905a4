/*
 * Shared constants: annotation name strings, default timeout values and three short finder codes.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

public class TestConstants {

	/**
	 * ------------------------------------------------------------------------------------------------------------
	 * Annotation names
	 * -------------------------------------------------------------------------------------------------------------
	 */
	public final static String SNAPSHOT_ANOT	= "SNAPSHOT"; //$NON-NLS-1$
	public final static String HIERARCHY_ANOT 	= "HIERARCHY"; //$NON-NLS-1$
	public final static String IMAGE_ANNOTATION	= "MOEB_IMAGE_ANNOTATION"; //$NON-NLS-1$
	

	/**
	 * LONG_DEFAULT_TIMEOUT is three times DEFAULT_TIMEOUT, 30 against 10.
	 */
	public final static int		DEFAULT_TIMEOUT = 10;
	public final static int		LONG_DEFAULT_TIMEOUT = 30;

	/**
	 * The finder kinds are distinct short codes 0 to 2, so any new kind needs an unused value.
	 */
	public static final short DYNAMIC_FINDER = 0;	// Dynamic finder
	public static final short ROUGH_FINDER = 1;		// Rough finder
	public static final short POST_EXEC_FINDER = 2;	// Post-exec finder
	
}
