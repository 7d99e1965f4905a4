/*
 * Holds localized message strings that NLS assigns to the public static fields once, when the
 * class is first initialized.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.odata;

import org.eclipse.osgi.util.NLS;

/**
 * See ODATAMSG.properties for description and values
 * 
 */
public class ODATAMSG extends NLS
{
	
	/**
	 * The bundle name is the fully qualified class name, so NLS looks for a properties file of
	 * that base name in this package.
	 */
	private static final String BUNDLE_NAME = ODATAMSG.class.getName();

	/**
	 * Each field gets the bundle entry whose key matches the field name exactly, so renaming a
	 * field means renaming its key as well.
	 */
	public static String ODATA_VERSION;
	public static String ODATA_VERSION_SELECTION;
	public static String ODATA_BATCH_HEADERS_CREATION;
	public static String ODATA_MULTIPART_BOUNDARIES;
	public static String ODATA_CALLS;
	public static String ODATA_BATCH_SET_HEADERS;
	public static String ODATA_BATCH_WITH_CHANGE_SETS;
	public static String ODATA_BATCH_BOUNDARY;
	public static String ODATA_BATCH_BOUNDARY_CS;
	public static String ODATA_WIZARD_ROOT_PAGE;
	public static String ODATA_WIZARD_ROOT_PAGE_TITLE;
	public static String ODATA_WIZARD_ROOT_PAGE_DESCR;
	

	static {
		// initialize messages from ODATAMSG.properties file
		NLS.initializeMessages(BUNDLE_NAME, ODATAMSG.class);
	}

}
