/*
 * Maps tree elements and stub-server actions to icon files and loads them from this plugin's
 * "/icons/" folder. Callers pick one of the file-name constants below and pass it with an optional
 * POOL to Get or GetDescriptor, which build the bundle path and delegate the loading to
 * ImageUtils.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.utils;

import com.ibm.rational.test.lt.ws.stubs.ui.WSStubsUIPlugin;
import com.ibm.rational.ttt.common.ui.utils.ImageUtils;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class STUBS_IMG
{
	/**
	 * Icons for the stub model tree; StubsLabelProvider chooses among the operation, case,
	 * response and service ones by element type.
	 */
	public static final String I_SERVICE       = "servicestub_obj.gif";
	public static final String I_OPERATION     = "operationstub_obj.gif";
	public static final String I_CASE          = "casestub_obj.gif";
	public static final String I_RESPONSE      = "responsestub_obj.gif"; 
	public static final String I_DEFAULT       = "defaultstub_obj.gif";

	/**
	 * Icons for server actions and the server tab; StubMonitorView shows I_SERVER on every server
	 * tab.
	 */
	public static final String I_START         = "server_start.gif";
	public static final String I_STOP          = "server_stop.gif";
	public static final String I_SYNC          = "synchronize_serverj.gif";
	public static final String I_SSL           = "ssl_conf.gif";		
	public static final String I_LOG_CFG       = "configure_log.gif";
	public static final String I_LOG_IMPORT    = "import_log.gif";
	public static final String I_NEW_SERVER    = "new_server.gif";

	public static final String I_SERVER        = "server_obj.gif";
	public static final String I_ADD           = "add.gif";
	public static final String I_DISABLE       = "disable.gif";
	public static final String I_ENABLE        = "enable.gif";

	/**
	 * Wizard banner images.
	 */
	public static final String I_CREATE_WIZARD = "wsstub_wiz.gif";
	public static final String I_WS_STUB_WIZARD= "wsnewstub_wiz.gif";
	public static final String I_WS_LOG_WIZARD = "configure_log_wiz.gif";
	public static final String I_NEW_SERVER_WIZARD = "new_server_wiz.gif";

	public static final String I_WEB_BROWSER   = "webbrowser.gif";
	public static final String I_OPEN_STUB     = "open_stub.gif";

	/**
	 * Status marks and overlays.
	 */
	public static final String I_CHECKMARK     = "checkmark.gif";
	public static final String I_ERROR     	   = "error_ovr.gif";
	public static final String I_WARNING     	= "warning_ovr.gif";
	
	/**
	 * Builds the path as "/icons/" + pool location + file name and loads it through the plugin's
	 * ImageUtils helper.
	 */
	public static Image Get(POOL pool, String image)
	{
		// A null pool drops the subfolder, so Get(null, I_ADD) resolves "/icons/add.gif" directly
		// under the icons folder.
		String loc = (pool == null) ? "" : pool.getLocation(); //$NON-NLS-1$
		return ImageUtils.createImage(WSStubsUIPlugin.getDefault(),
                "/icons/" + loc + image); //$NON-NLS-1$
	}

	/**
	 * Same path rule as Get, but returns a descriptor so the caller decides when the image is
	 * created.
	 */
	public static ImageDescriptor GetDescriptor(POOL pool, String name)
	{
		String loc = (pool == null) ? "" : pool.getLocation(); //$NON-NLS-1$
        return ImageUtils.createImageDescriptor(WSStubsUIPlugin.getDefault(), "/icons/" + loc + name); //$NON-NLS-1$
	}
}
