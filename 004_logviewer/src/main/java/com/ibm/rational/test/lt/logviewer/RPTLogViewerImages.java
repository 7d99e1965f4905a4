/*
 * Holds the file names of the log viewer's icons and one shared instance of the image helper bound
 * to the log viewer plugin. The instance is built when this class is first used, and it takes
 * RPTLogViewerPlugin.getDefault at that moment. It must therefore not be touched before the plugin
 * has been constructed.
 */
package com.ibm.rational.test.lt.logviewer;

import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

public class RPTLogViewerImages extends ImageUtils {

	public static final String E_SHOW_REFERENCES = "show_refs.gif"; //$NON-NLS-1$
	public static final String E_SHOW_SUBSTITUTERS = "show_subs.gif"; //$NON-NLS-1$
	public static final String E_MERGE_USERS = "merge_users.gif"; //$NON-NLS-1$
	public static final String E_UP = "up_arrow.gif"; //$NON-NLS-1$
	public static final String E_DOWN = "down_arrow.gif"; //$NON-NLS-1$
	public static final String E_TEXT_VIEW = "text_view.gif"; //$NON-NLS-1$
	public static final String E_TABLE_VIEW = "table_view.gif"; //$NON-NLS-1$
	public static final String E_SAVE = "save.gif";
	public static final String OVR_DS_ICO = "datasource_ovr.gif"; //$NON-NLS-1$
	public static final String OVR_SU_ICO = "dp_candidate_ovr.gif"; //$NON-NLS-1$

	public static RPTLogViewerImages INSTANCE = new RPTLogViewerImages();

	private RPTLogViewerImages() {
		super(RPTLogViewerPlugin.getDefault());
	}
}
