/*
 * Resolves this plugin's images by prefixing a path with "/icons/" and handing it, with the
 * plugin's Activator, to ImageUtils. It also fetches standard workbench images through
 * ISharedImages. The overlay variants draw an overlay icon onto a base image. When the base is
 * already an Image or a shared image, they build a string key from the inputs and pass it along
 * with the images. Callers pass paths relative to the icons folder, never the "/icons/" prefix
 * itself.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui;

import com.ibm.rational.test.lt.recorder.moeb.Activator;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;

public class IMG {
    
    /**
     * Enabled and disabled variants of one icon, kept in separate folders;
     * CreateTestFromRecordingLogAction sets them as its normal and disabled image descriptors.
     */
    public static final String I_GENERATE_TEST_ENABLE = "elcl16/generate_test.gif";//$NON-NLS-1$
    public static final String I_GENERATE_TEST_DISABLE = "dlcl16/generate_test.gif";//$NON-NLS-1$
    
    /**
     * Example: Get(I_GENERATE_TEST_ENABLE) asks ImageUtils for "/icons/elcl16/generate_test.gif".
     */
    public static Image Get(String image) {
        return ImageUtils.createImage(Activator.getDefault(), "/icons/" + image);//$NON-NLS-1$
    }

    /**
     * No "/icons/" prefix is added here; the key and descriptor go to ImageUtils as given.
     */
    public static Image Get(String image_key, ImageDescriptor desc) {
        return ImageUtils.createImage(Activator.getDefault(), image_key, desc);
    }
    
    public static Image GetGrayed(String image) {
        return ImageUtils.createImageGrayed(Activator.getDefault(), "/icons/"+image);//$NON-NLS-1$
    }
    /**
     * Unlike the String overload, this takes an existing Image and passes null as the third
     * argument.
     */
    public static Image GetGrayed(Image image) {
        return ImageUtils.createImageGrayed(Activator.getDefault(), image, null);
    }
    
    public static Image GetWithOverlay(org.eclipse.swt.graphics.Image image, String ovr_name, ImageUtils.OVR ovr_where) {
        String ovrpath = "/icons/" + ovr_name;//$NON-NLS-1$
        //the following function needs a key to cache the resulting image
        String imgname = "GetWithOverlay#"+image.hashCode()+"#"+ovr_name+"#"+ovr_where;//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        Image ovr = ImageUtils.createImage(Activator.getDefault(), ovrpath);
        return ImageUtils.createImageWithOverlay(Activator.getDefault(), image, ovr, ovr_where, imgname);
    }
    
    /**
     * Both names get the "/icons/" prefix, and no key is built, unlike the Image overload.
     */
    public static Image GetWithOverlay(String image, String ovr_name, ImageUtils.OVR ovr_where) {
        String imagepath = "/icons/" + image;//$NON-NLS-1$
        String ovrpath = "/icons/" + ovr_name;//$NON-NLS-1$
        return ImageUtils.createImageWithOverlay(Activator.getDefault(), imagepath, ovrpath, ovr_where);
    }   
    
    /**
     * Position defaults to TOP_LEFT.
     */
    public static Image GetWithOverlay(String image, String ovr_name) {
        return GetWithOverlay(image, ovr_name, ImageUtils.OVR.TOP_LEFT);
    }

    public static ImageDescriptor GetImageDescriptor(String name) {
        return ImageUtils.createImageDescriptor(Activator.getDefault(), "/icons/" + name);//$NON-NLS-1$
    }
	
    /**
     * The key is a workbench ISharedImages constant, such as IMG_ETOOL_DELETE, not a path under
     * the icons folder.
     */
    public static ImageDescriptor GetSharedImageDescriptor(String shared_image_key) { 
        ISharedImages img = Activator.getDefault().getWorkbench().getSharedImages();
        return img.getImageDescriptor(shared_image_key);
    }
	
    public static Image GetSharedImage(String symbolic_name) { 
        ISharedImages m = Activator.getDefault().getWorkbench().getSharedImages();
        return m.getImage(symbolic_name);
    }
    
    /**
     * The base comes from the workbench shared images, while the overlay is loaded from this
     * plugin's icons through Get.
     */
    public static Image GetSharedImagewithOverlay(String symbolic_name, String ovr_name, ImageUtils.OVR ovr_where) {
        ISharedImages m = Activator.getDefault().getWorkbench().getSharedImages();
        org.eclipse.swt.graphics.Image shared = m.getImage(symbolic_name);
        Image ovr = IMG.Get(ovr_name);
        String n = symbolic_name + "@OVR@"+ovr_name + "@" + ovr_where.name();//$NON-NLS-1$ //$NON-NLS-2$
        Image img = ImageUtils.createImageWithOverlay(Activator.getDefault(), shared, ovr, ovr_where, n);
        return img;
    }
}
