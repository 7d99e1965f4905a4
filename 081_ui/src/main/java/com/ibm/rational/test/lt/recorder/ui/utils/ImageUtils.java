/*
 * Loads images from plugin bundles into the host plugin's ImageRegistry and builds composite
 * images with a small overlay drawn in one corner. The descriptor methods register a descriptor
 * the first time a key is asked for. The image methods check the registry first; on a miss they
 * register the descriptor and ask the registry again, so the registry creates and holds the Image.
 * Overlay composites are also stored in the registry, under a key, so a later call with that key
 * returns the same Image. The screen capture method keeps nothing and hands its new Image to the
 * caller.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

public class ImageUtils {
   
   /**
    * Corner of the base image where the overlay is drawn; the path-based overlay method puts the
    * constant's ordinal into the registry key.
    */
   public enum OVR {
      BTM_RIGHT,
      TOP_RIGHT,
      TOP_LEFT,
      BTM_LEFT;
   }
   
   /**
    * Resolves filepath against the bundle's root entry; a malformed URL is logged through the
    * plugin rather than thrown, and the null URL is passed on.
    */
   private static ImageDescriptor getImageDescriptor(Bundle bundle, String filepath) {
      URL url = null;
      try {
         url = new URL(bundle.getEntry("/"), filepath);
      } catch (MalformedURLException e) {
         RecorderUiPlugin.getDefault().logError(e);
      }
      return ImageDescriptor.createFromURL(url);
   }
   
   public static ImageDescriptor createImageDescriptor(AbstractUIPlugin host, Bundle bundle, String filepath) {
      ImageRegistry images = host.getImageRegistry();
      // The key puts the bundle's symbolic name in front of the path, e.g.
      // "my.bundle/obj16/a.gif", so the same relative path in two bundles gets separate entries in
      // one registry.
      String fullPath = new StringBuilder().append(bundle.getSymbolicName()).append('/').append(filepath).toString();
      ImageDescriptor desc = images.getDescriptor(fullPath);
      if (desc!=null) {
         return desc;
      }
      ImageDescriptor id = getImageDescriptor(bundle, filepath);
      // Stored before returning, so the next call with this key is answered by the lookup above.
      images.put(fullPath, id);
      return id;
   }

   public static Image createImage(AbstractUIPlugin host, Bundle bundle, String filepath) {
      ImageRegistry images = host.getImageRegistry();
      String fullPath = new StringBuilder().append(bundle.getSymbolicName()).append('/').append(filepath).toString();
      Image ret = images.get(fullPath);
      if (ret!=null) {
         return ret;
      }
      // Registers the descriptor under fullPath; the second registry get then creates the Image
      // from that descriptor.
      createImageDescriptor(host, bundle, filepath);
      return images.get(fullPath);
   }   
   
   /**
    * Same as the bundle variant, but the key is filepath alone and the file is resolved in the
    * plugin's own bundle, so its keys never match the bundle-prefixed ones.
    */
   public static ImageDescriptor createImageDescriptor(AbstractUIPlugin plugin, String filepath) {
      ImageRegistry images = plugin.getImageRegistry();
      ImageDescriptor desc = images.getDescriptor(filepath);
      if (desc!=null) {
         return desc;
      }
      ImageDescriptor id = getImageDescriptor(plugin.getBundle(), filepath);
      images.put(filepath, id);
      return id;
   }

   public static Image createImage(AbstractUIPlugin plugin, String filepath) {
      ImageRegistry images = plugin.getImageRegistry();
      Image image = images.get(filepath);
      if (image!=null) {
         return image;
      }
      createImageDescriptor(plugin, filepath);
      return images.get(filepath);
   }

   public static Image createImageWithOverlay(AbstractUIPlugin plugin, String imagepath, String overlaypath, OVR ovr_where) {
      ImageRegistry images = plugin.getImageRegistry();
      // key specific for this image / overlay association
      String imgovr = new StringBuilder().append(imagepath).append('|').append(overlaypath).append('|').append(ovr_where.ordinal()).toString();
      // check the key
      Image result = images.get(imgovr);
      if (result!=null) {
         return result;
      }
      // calculate the images
      Image image =  createImage(plugin, imagepath);
      // Both images come from the registry, so they are shared and must not be disposed here; the
      // key joins both paths and the corner ordinal with '|'.
      Image ovr =  createImage(plugin, overlaypath);
      // calculate the result
      return createImageWithOverlay(plugin, image, ovr, ovr_where, imgovr);
   }

   /**
    * new_image_name decides reuse: if the registry already holds an image under it, image and
    * overlay are not drawn again, even if they differ from the first call.
    */
   public static Image createImageWithOverlay(AbstractUIPlugin plugin, Image image, Image overlay, OVR ovr_where, String new_image_name) {
      ImageRegistry images = plugin.getImageRegistry();
      // previous calculated
      Image result = images.get(new_image_name);
      if (result!=null) {
         return result;
      }
      // the two images mesurings
      final Rectangle ri = image.getBounds();
      final Rectangle ro = overlay.getBounds();
      // the new image size
      final int width = Math.max(ri.width, ro.width), height = Math.max(ri.height, ro.height);
      // the new image
      result = new Image(image.getDevice(),width,height);
      if (image.getBackground() != null) result.setBackground(image.getBackground());
      // fill
      GC gc = new GC(result);
      // The base goes in first at the origin so the overlay is painted over it.
      gc.drawImage(image, 0, 0);
      // copy overlay on location
      switch(ovr_where) {
         // The offsets put the overlay flush against the chosen edges: on a 16x16 canvas a 7x8
         // overlay at BTM_RIGHT lands at (9,8).
         case BTM_RIGHT: gc.drawImage(overlay, width - ro.width, height - ro.height);  break;
         case TOP_RIGHT: gc.drawImage(overlay, width - ro.width, 0);                   break;
         case TOP_LEFT:  gc.drawImage(overlay, 0,                0);                   break;
         case BTM_LEFT:  gc.drawImage(overlay, 0,                height - ro.height);  break; 
         // Only reached if a constant is added to OVR without a case here.
         default: throw new Error("Unhandled OVR: " + ovr_where);
      }
      // The GC is released once drawing is done; the result is then put in the registry under the
      // given name.
      gc.dispose();
      // keep the result in the pool
      images.put(new_image_name,result);
      return result;
   }

   /**
    * Copies the given screen area of the default display into a new image of the rectangle's size;
    * the image is not registered, so the caller must dispose it.
    */
   public static Image createImageScreenShoot(org.eclipse.swt.graphics.Rectangle rectangle) {
      Image image = null;
      Display display = Display.getDefault();
      GC gc = new GC(display);
      image = new Image(display, rectangle.width, rectangle.height);
      gc.copyArea(image, rectangle.x, rectangle.y);
      gc.dispose();
      return image;
   }
}
