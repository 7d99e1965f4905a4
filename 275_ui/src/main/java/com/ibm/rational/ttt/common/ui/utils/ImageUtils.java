/*
 * Loads images from a plug-in bundle and builds composite images with a small overlay in one
 * corner, caching each result in the plug-in's ImageRegistry. Descriptors are registered under
 * their bundle-relative path, and createImage lets the registry turn a registered descriptor into
 * an image. Overlay composites are stored under a key built from both paths and the corner, so
 * repeated calls return the same instance.
 */
package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

public class ImageUtils
{
    private static ImageDescriptor
    getImageDescriptor (Bundle bundle, String filepath)
    {
        URL url = null;
        try
        {
            // The path is resolved against the bundle root, so a relative path such as icons/x.gif
            // names that entry inside the bundle; a malformed URL is only logged.
            url = new URL(bundle.getEntry ("/"), filepath);
        }
        catch (MalformedURLException e)
        {
            LoggingUtil.INSTANCE.error (ImageUtils.class, e);
        }
        return(ImageDescriptor.createFromURL(url));
    }

    public static ImageDescriptor
    createImageDescriptor (AbstractUIPlugin plugin, String filepath)
    {
        ImageRegistry  images = plugin.getImageRegistry();
        ImageDescriptor desc = images.getDescriptor(filepath);

        if (desc != null) {
            return(desc);
        }

        ImageDescriptor id = getImageDescriptor(plugin.getBundle(), filepath);
        // Registering the descriptor lets the registry create and hold the image on a later get.
        images.put(filepath, id);
        return(id);

    }

    public static Image
    createImage (AbstractUIPlugin plugin, String filepath)
    {
        ImageRegistry  images = plugin.getImageRegistry();
        Image          image  = images.get(filepath);

        if (image != null) {
            return(image);
        }

        // The returned descriptor is ignored; the call only registers it so the next get can build
        // the image.
        ImageUtils.createImageDescriptor(plugin, filepath);
        image = images.get(filepath);
        return(image);
    }

    public enum OVR
    {
        BTM_RIGHT,
        TOP_RIGHT,
        TOP_LEFT,
        BTM_LEFT
    }



    public static Image
    createImageWithOverlay (AbstractUIPlugin plugin, String imagepath, String overlaypath,  OVR ovr_where)
    {
        ImageRegistry  images = plugin.getImageRegistry();
        // Example key: a.gif|b.gif|0 for BTM_RIGHT; the ordinal keeps the composite for each
        // corner separate in the cache.
        String imgovr = imagepath + '|' + overlaypath + '|' + ovr_where.ordinal();

        Image result = images.get(imgovr);

        if (result != null) {
            return(result);
        }

        Image image = createImage(plugin, imagepath);
        Image ovr   = createImage(plugin, overlaypath);
        return(createImageWithOverlay(plugin, image, ovr, ovr_where, imgovr));
    }

    public static Image
    createImageWithOverlay (AbstractUIPlugin plugin, Image image, Image overlay, OVR ovr_where, String new_image_name)
    {
        ImageRegistry  images = plugin.getImageRegistry();
        Image result = images.get(new_image_name);

        if (result != null) {
            return(result);
        }

        Rectangle ri = image.getBounds();
        Rectangle ro = overlay.getBounds();
        // The canvas takes the larger of the two images in each dimension. Example: a 16x16 base
        // with a 7x8 overlay at BTM_RIGHT gives a 16x16 result with the overlay drawn at (9, 8).
        int width = Math.max(ri.width, ro.width);
        int height = Math.max(ri.height, ro.height);

        result = new Image(image.getDevice(), width, height);
        if (image.getBackground() != null) {
            result.setBackground(image.getBackground());
        }
        GC gc = new GC(result);
        gc.drawImage(image, 0, 0);
        switch (ovr_where)
        {
            case BTM_RIGHT:
                gc.drawImage(overlay, width  - ro.width, height - ro.height);
                break;
            case TOP_RIGHT:
                gc.drawImage(overlay, width - ro.width, 0);
                break;
            case TOP_LEFT:
                gc.drawImage(overlay, 0, 0);
                break;
            case BTM_LEFT:
                gc.drawImage(overlay, 0, height - ro.height);
                break;
            // Reached only if an OVR constant is added without a matching case here.
            default:
                throw(new Error("Unhandled OVR: "+ovr_where));
        }
        // The GC is released before caching, and the composite is handed to the registry, which
        // holds it from then on.
        gc.dispose();

        images.put(new_image_name, result);
        return(result);
    }
}
