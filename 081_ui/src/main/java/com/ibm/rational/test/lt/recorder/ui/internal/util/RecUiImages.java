/*
 * Holds this plug-in's icon file names and loads them. Pool-based methods build the path as
 * /icons/ plus the pool's location plus the file name and pass it with the plug-in instance to
 * ImageUtils. The other methods read the workbench's shared images. Overlay icons always come from
 * /icons/ovr16/.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.util;

import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;

public class RecUiImages {

    public static final String E_CLOSE = "close.gif";
    public static final String E_CLOSE_ALL = "close_all.gif";


    public static final String E_RECORD = "record.gif";
    public static final String E_STOP_RECORDING = "stop_recording.gif";
    public static final String E_SESSIONS_HISTORY = "recording_session_history.gif";
    public static final String E_INSERT_COMMENT = "ann_comment.gif";
    public static final String E_TAKE_SCREENSHOT = "ann_scrncap.gif";
    public static final String E_START_TRANSACTION = "ann_start_tr.gif";
    public static final String E_END_TRANSACTION = "ann_end_tr.gif";
    public static final String E_SPLIT_POINT = "ann_test_split.gif";
    public static final String E_INSERT_SYNCPOINT = "ann_syncpoint.gif";
    public static final String E_RESTART_RECORDING = "restart_recording.gif";
    public static final String E_OPEN_EDITOR = "open_editor.gif";
    public static final String E_SCREENSHOT_OVAL = "oval.gif";
    public static final String E_SCREENSHOT_PEN = "pen.gif";
    public static final String E_SCREENSHOT_RECTANGLE = "rnd-rectngl.gif";
	
	/**
	 * Loaded with POOL.ETOOL16 for the drop-down menu's new-folder item.
	 */
	public static final String ET_NEW_FOLDER_WIZARD = "newfolder_wiz.gif";

	public static final String O_RECORDER = "recorder.gif";
	public static final String O_RECORDERS = "recorders.gif";
	public static final String O_CLIENT = "client.gif";
	public static final String O_CLIENTS = "clients.gif";
	public static final String O_RECSESSION = "recsession.gif";
	public static final String O_RECORDER_PACKET = "recorder_packet.gif";
	public static final String O_ANNOTATION = "annotation.gif";
	
	/**
	 * Overlay file name; the session decorator loads it from POOL.OVR16 and draws it at the
	 * top-right.
	 */
	public static final String OVR_ACTIVE = "active_ovr.gif";
	
	public static final String WIZ_NEW_RECSESSION = "new_recsession_wizban.gif";
	
	
	
	public static Image Get(POOL pool, String image) {
		// A null pool means the name already includes its subfolder: Get(null, "obj16/x.gif")
		// loads /icons/obj16/x.gif.
		String poolL = pool == null ? "": pool.getLocation();
		String path = "/icons/" + poolL + image;
		return ImageUtils.createImage(RecorderUiPlugin.getDefault(), path);
	}

	/**
	 * The image at a path under /icons/, such as "obj16/ct_text.gif".
	 */
	public static Image Get(String image) {
		return Get(null, image);
	}

	public static Image GetWithOverlay(POOL pool, String image, String ovr_name, ImageUtils.OVR ovr_where) {
		String poolL = pool == null ? "": pool.getLocation();
		
		String imagepath = "/icons/" + poolL + image;
		// The overlay is taken from /icons/ovr16/ whatever pool the base image comes from.
		String ovrpath = "/icons/ovr16/" + ovr_name;
		
		return ImageUtils.createImageWithOverlay(RecorderUiPlugin.getDefault(), imagepath, ovrpath, ovr_where);
	}
	
	
	public static Image GetWithOverlay(POOL pool, String image, String ovr_name) {
		// Without a position, the overlay goes in the top-left corner.
		return GetWithOverlay(pool, image, ovr_name, ImageUtils.OVR.TOP_LEFT);
	}

	public static ImageDescriptor GetImageDescriptor(POOL pool, String name) {
		// Same path rule as Get, but returns a descriptor, so the caller decides when an image is
		// created and disposed.
		String poolL = pool == null ? "": pool.getLocation();
		String path = "/icons/" + poolL + name;
		return ImageUtils.createImageDescriptor(RecorderUiPlugin.getDefault(), path);
	}

	
	/**
	 * get Image Descriptor of a workbench shared image
	 * @param shared_image_key
	 */
	public static ImageDescriptor GetImageDescriptor(String shared_image_key) {
		// Reads the plug-in instance without a null check, so the plug-in must be running when
		// this is called.
		ISharedImages img = RecorderUiPlugin.getDefault().getWorkbench().getSharedImages();
		return img.getImageDescriptor(shared_image_key);
		
	}
	
	/**
	 * get a workbench shared image, or null if the plug-in is not available
	 * @param symbolic_name
	 */
	public static Image GetSharedImage(String symbolic_name) {
		if (RecorderUiPlugin.getDefault() != null) {
			ISharedImages m = RecorderUiPlugin.getDefault().getWorkbench().getSharedImages();
			// Shared images belong to the workbench and must not be disposed by callers.
			return m.getImage(symbolic_name);
		}
		return null;
	}

}
