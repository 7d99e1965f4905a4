package com.ibm.rational.test.lt.recorder.sap.internal.ui.utils;

import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

/**
 * Cache of image used in UI 
 */
public class IMG extends ImageUtils
{
	/**
	 * Private, so INSTANCE below stays the only instance and callers reach images through it.
	 */
	private IMG()
	{
		// This runs when IMG is first loaded, because INSTANCE is a static initializer, so
		// SapRecorderPlugin.getDefault() is read at that moment and not at each image lookup.
		super(SapRecorderPlugin.getDefault());
	}
	
	/**
	 * Expand all icon (16x16)
	 */
	public static final String I_EXPAND_ALL = "obj16/expand_all.gif";
	/**
	 * Collapse all icon (16x16)
	 */
	public static final String I_COLLAPSE_ALL = "obj16/collapse_all.gif";

	/**
	 * Connection packet icon (16x16)
	 */
	public static final String I_PACKET_CONNECTION = "obj16/p_connection.gif";
	/**
	 * Request starting packet icon (16x16)
	 */
	public static final String I_PACKET_START_REQUEST = "obj16/p_start_request.gif";
	/**
	 * Request ending packet icon (16x16)
	 */
	public static final String I_PACKET_END_REQUEST = "obj16/p_end_request.gif";
	/**
	 * Screen packet icon (16x16)
	 */
	public static final String I_PACKET_SCREEN = "obj16/p_screen.gif";
	/**
	 * ScreenShot packet icon (16x16)
	 */
	public static final String I_PACKET_SCREENSHOT = "obj16/p_screenshot.gif";
	/**
	 * Traverse packet icon (16x16)
	 */
	public static final String I_PACKET_TRAVERSE = "obj16/p_traverse.gif";
	/**
	 * Traverse element icon (16x16)
	 */
	public static final String I_PACKET_TRAVERSE_ELEMENT = "obj16/p_travelem.gif";
	/**
	 * Change Event packet icon (16x16)
	 */
	public static final String I_PACKET_COMMAND = "obj16/p_command.gif";

	/**
	 * The singleton instance
	 */
	public static IMG INSTANCE = new IMG();
}
