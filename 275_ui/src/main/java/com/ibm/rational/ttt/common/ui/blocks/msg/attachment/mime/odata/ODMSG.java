package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.odata;

import org.eclipse.osgi.util.NLS;

/**
 * See ODMSG.properties for description and values
 * 
 */
public class ODMSG extends NLS
{
	
	/**
	 * The bundle is named after this class, so ODMSG.properties beside it supplies these keys.
	 */
	private static final String BUNDLE_NAME = ODMSG.class.getName();

	public static String ODATA_CALLS_SUMMARY;
	/**
	 * Headers for the recap table's icon, method and URL columns.
	 */
	public static String IC_LABEL;
	public static String TYPE_LABEL;
	public static String URL_LABEL;
	

	static {
		// initialize messages from ODMSG.properties file
		NLS.initializeMessages(BUNDLE_NAME, ODMSG.class);
	}

}
