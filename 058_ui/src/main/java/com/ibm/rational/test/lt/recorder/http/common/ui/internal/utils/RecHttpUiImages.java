/*
 * Names the plugin's icon files and loads them from the RecorderHttpCommonUiPlugin bundle through
 * ImageUtils. Paths are built as "/icons/" plus the pool location plus the file name. Workbench
 * shared images are fetched by key through the plugin's workbench.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;

public class RecHttpUiImages {
    
    //
    // Public constants for object images.
    //
    public static final String O_HTTP_PROXY_RECORDER = "http_recorder_obj.gif";   //$NON-NLS-1$
    public static final String O_SOCKS_PROXY_RECORDER = "socks_recorder_obj.gif"; //$NON-NLS-1$
	public static final String O_PROXY_PACKET = "proxy_packet_obj.gif"; //$NON-NLS-1$
	public static final String O_HTTP_PACKET = "http_packet_obj.gif"; //$NON-NLS-1$
	
	
	public static final String O_ANN_PAGE_NAME = "ann_page_name_obj.gif"; //$NON-NLS-1$

    //
    // Public constants for element images.
    //
	public static final String E_PAGE_NAME = "page_name.gif"; //$NON-NLS-1$
    
    
    //
    // Public API
    //
    public static Image Get(POOL pool, String image) {
        // A null pool gives e.g. "/icons/http_packet_obj.gif", and a pool location is joined to
        // the name with no slash added.
        String loc = pool==null ? "" : pool.getLocation();
        return ImageUtils.createImage(RecorderHttpCommonUiPlugin.getDefault(),"/icons/"+loc+image); //$NON-NLS-1$
    }
    public static Image GetWithOverlay(POOL pool, String image, String ovr_name, ImageUtils.OVR ovr_where) {
        String loc = pool==null ? "" : pool.getLocation();
        String imagepath = "/icons/"+loc+image;     //$NON-NLS-1$
        // Overlay images always come from /icons/ovr16/, whatever the pool.
        String ovrpath   = "/icons/ovr16/"+ovr_name; //$NON-NLS-1$
        return ImageUtils.createImageWithOverlay(RecorderHttpCommonUiPlugin.getDefault(), imagepath, ovrpath, ovr_where);
    }
    public static Image GetWithOverlay(POOL pool, String image, String ovr_name) {
       // Places the overlay at the top-left corner.
       return GetWithOverlay(pool, image, ovr_name, ImageUtils.OVR.TOP_LEFT);
    }
    public static ImageDescriptor GetImageDescriptor(POOL pool, String name) {
        String loc = pool==null ? "" : pool.getLocation();
        return ImageUtils.createImageDescriptor(RecorderHttpCommonUiPlugin.getDefault(),"/icons/"+loc+name); //$NON-NLS-1$
    }
    public static ImageDescriptor GetImageDescriptor(String shared_image_key) {
        ISharedImages img = RecorderHttpCommonUiPlugin.getDefault().getWorkbench().getSharedImages();
        return img.getImageDescriptor(shared_image_key);
    }

    public static Image GetSharedImage(String symbolic_name) {
		// Returns null when the plugin's default instance is null, instead of reaching for the
		// workbench.
		if(RecorderHttpCommonUiPlugin.getDefault() != null) {
	        ISharedImages sharedImages = RecorderHttpCommonUiPlugin.getDefault().getWorkbench().getSharedImages();
	        return sharedImages.getImage(symbolic_name);
		}
		return null;
    }
}
