/*
 * Builds SWT images for a plug-in and caches them in the plug-in's JFace image registry, including
 * composites of a base image with an overlay in one corner. A file path is resolved against the
 * bundle root and test-opened before its descriptor is registered. Images are then created by the
 * registry and looked up by the same key later. An overlay composite gets its corner offset first.
 * Its pixel data is then merged into an 8-bit indexed image with a merged palette when both inputs
 * are indexed, or into 24-bit RGB with per-pixel alpha otherwise. The registry holds every cached
 * image, so callers should not dispose them.
 */
package com.ibm.rational.testrt.ui.utils;

import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

public class ImageUtils {
  
private static ImageDescriptor getImageDescriptor(Bundle bundle, String filepath) {
  URL url = null;
  try {
    // The path is resolved relative to the bundle's root entry. Opening and closing the stream
    // only checks that the file can be read, and an unreadable path yields the missing-image
    // descriptor instead.
    url = new URL(bundle.getEntry("/"), filepath);
    try {
      InputStream is = url.openStream();
      is.close();
    } catch (IOException e) {
      return ImageDescriptor.getMissingImageDescriptor();
    }
  } catch (MalformedURLException e) {
    // A malformed URL is logged under the plug-in id rather than thrown.
    IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.testrt.ui.common", "", e);
    TestRTUICommonPlugin.getDefault().getLog().log(status); 
  }
  return ImageDescriptor.createFromURL(url);
}

public static ImageDescriptor createImageDescriptor(AbstractUIPlugin plugin, String filepath) {
  ImageRegistry images = plugin.getImageRegistry();
      
  // Descriptors are cached by file path, so each path is resolved against the bundle at most once.
  ImageDescriptor desc = images.getDescriptor(filepath);
  if (desc != null)
    return desc;

  ImageDescriptor id = getImageDescriptor(plugin.getBundle(), filepath);
  // A missing-image descriptor is cached too, so later calls with the same path return it without
  // trying again.
  images.put(filepath, id);
  return id;
}

public static Image createImage(AbstractUIPlugin plugin, String filepath) {
  ImageRegistry images = plugin.getImageRegistry();
  
  // The registry creates the image from its descriptor on first get and returns the same instance
  // afterwards.
  Image image = images.get(filepath);
  if (image != null)
    return image;
  
  createImageDescriptor(plugin, filepath);
  return images.get(filepath);
}
  
public static Image createImage(AbstractUIPlugin plugin, String key, ImageDescriptor desc) {
  ImageRegistry images = plugin.getImageRegistry();
  
  // When the key is already present, the existing image is returned and desc is ignored.
  Image image = images.get(key);
  if (image != null)
    return image;
  
  images.put(key, desc);
  return images.get(key);
}
  
/**
 * Selects the corner of the base image where the overlay is drawn.
 */
public enum OVR {
  BTM_RIGHT(),
  TOP_RIGHT(),
  TOP_LEFT(),
  BTM_LEFT()
}

public static Image createImageWithOverlay(AbstractUIPlugin plugin, String imagepath, 
                                           String overlaypath, OVR ovr_where) {
  ImageRegistry images = plugin.getImageRegistry();
  
  // The cache key joins both paths and the corner's ordinal, e.g. "a.gif|b.gif|0" for BTM_RIGHT,
  // so each combination is merged only once.
  String imgovr = imagepath+'|'+overlaypath+'|'+ovr_where.ordinal();
  
  Image result = images.get(imgovr);
  if (result != null)
    return result;
  
  Image image = createImage(plugin, imagepath);
  Image ovr = createImage(plugin, overlaypath);
  
  return createImageWithOverlay(plugin, image, ovr, ovr_where, imgovr);
}

public static Image createImageWithOverlay(AbstractUIPlugin plugin, Image image, 
    Image overlay, OVR ovr_where, String new_image_name) {
  ImageRegistry images = plugin.getImageRegistry();

  // The merge runs only on a cache miss under new_image_name.
  Image result = images.get(new_image_name);
  if (result != null)
    return result;

  Rectangle ri = image.getBounds();
  Rectangle ro = overlay.getBounds();
  // Offsets are measured in a box as large as the bigger of the two images. For a 16x16 image and
  // a 7x8 overlay at BTM_RIGHT, the overlay starts at (9, 8). If the overlay is the larger one in
  // a dimension, its offset there is 0.
  int width = Math.max(ri.width, ro.width);
  int height = Math.max(ri.height, ro.height);
  ImageData res = null;
  switch (ovr_where) {
    case BTM_RIGHT:
      res = mergeImageData(image.getImageData(), overlay.getImageData(), 
                           width-ro.width, height-ro.height);
      break;
    case TOP_RIGHT:
      res = mergeImageData(image.getImageData(), overlay.getImageData(), 
                           width-ro.width, 0);
      break;
    case TOP_LEFT:
      res = mergeImageData(image.getImageData(), overlay.getImageData(), 
                           0, 0);
      break;
    case BTM_LEFT:
      res = mergeImageData(image.getImageData(), overlay.getImageData(), 
                           0, height-ro.height);
      break;
    default:
      throw new Error("Unhandled OVR: "+ovr_where);
  }

  // The new image goes into the registry under new_image_name, which then holds it.
  result = new Image(image.getDevice(), res);
  images.put(new_image_name, result);
  return result;
}

/**
 * Maps an SWT transparency type to its constant name; other values become e.g.
 * "TRANSPARENCY_?(7)".
 */
private static String strTransparencyType(int tt) {
  switch (tt) {
    case SWT.TRANSPARENCY_NONE:
      return "TRANSPARENCY_NONE";
    case SWT.TRANSPARENCY_ALPHA:
      return "TRANSPARENCY_ALPHA";
    case SWT.TRANSPARENCY_MASK:
      return "TRANSPARENCY_MASK";
    case SWT.TRANSPARENCY_PIXEL:
      return "TRANSPARENCY_PIXEL";
    default:
      return "TRANSPARENCY_?("+tt+")";
  }
}

private static ImageData mergeImageData(ImageData src, ImageData ovr, int x, int y) {
  // If either palette is direct, the result is built in the 24-bit path; only two indexed inputs
  // are merged into an indexed image.
  if (src.palette.isDirect || ovr.palette.isDirect)
    return mergeImageDataDirectPalette(src, ovr, x, y);
  
  int sw = src.width;
  int sh = src.height;
  int ow = ovr.width;
  int oh = ovr.height;
  // The result covers both images and grows by the size of any negative offset. With sw=16, ow=5
  // and x=-2 it is max(16, 3) + 2 = 18 wide, and the source is shifted right by 2.
  int rw = Math.max(sw, x + ow) + ((x < 0) ? -x : 0);
  int rh = Math.max(sh, y + oh) + ((y < 0) ? -y : 0);
  PaletteMerger pm = new PaletteMerger(usedColors(src), src.transparentPixel, 
                                       usedColors(ovr), ovr.transparentPixel);
  PaletteData pal = pm.createPaletteData();
  ImageData res = new ImageData(rw, rh, 8, pal);
  res.transparentPixel = pm.getTransparentPixel();
  // Each byte of an 8-bit image is one pixel, so filling the data with the transparent index makes
  // the whole canvas transparent before painting.
  for (int i = 0 ; i < res.data.length ; i++)
    res.data[i] = (byte)res.transparentPixel;

  int ssx = (x < 0) ? -x : 0;
  int ssy = (y < 0) ? -y : 0;
  
  int iy, ix;
  
  // The source is painted first and the overlay after it, so where both are opaque the overlay
  // pixel wins; each image's own transparent pixel is skipped.
  for (iy = 0 ; iy < sh ; iy++) {
    int dy = ssy + iy;
    for (ix = 0 ; ix < sw ; ix++) {
      int dx = ssx + ix;
      int sp = src.getPixel(ix, iy);
      if (sp != src.transparentPixel) {
        int dp = pm.getPalette1Index(sp);
        res.setPixel(dx, dy, dp);
      }
    }
  }
  for (iy = 0 ; iy < oh ; iy++) {
    int dy = ssy + y + iy;
    for (ix = 0 ; ix < ow ; ix++) {
      int dx = ssx + x + ix;
      int sp = ovr.getPixel(ix, iy);
      if (sp != ovr.transparentPixel) {
        int dp = pm.getPalette2Index(sp);
        res.setPixel(dx, dy, dp);
      }
    }
  }

  return res;
}

/**
 * Copy of the image's palette in which entries no opaque pixel uses repeat a used color.
 */
private static PaletteData usedColors(ImageData img) {
  // The palette is cloned so the caller's image keeps its own palette.
  RGB[] colors = img.palette.colors.clone();
  boolean[] used = new boolean[colors.length];
  RGB fill = null;
  for (int iy = 0 ; iy < img.height ; iy++) {
    for (int ix = 0 ; ix < img.width ; ix++) {
      int p = img.getPixel(ix, iy);
      // Indices outside the palette and the transparent index are not counted as used.
      if (p < used.length && p != img.transparentPixel) {
        used[p] = true;
        if (fill == null)
          fill = colors[p];
      }
    }
  }
  // Filling unused entries with a used color lets the merger map them onto an existing entry
  // instead of adding new ones. For palette [red, green, blue] where only blue is drawn, this
  // gives [blue, blue, blue]. With no opaque pixel at all, entry 0 is repeated.
  for (int i = 0 ; i < colors.length ; i++)
    if (!used[i])
      colors[i] = (fill != null) ? fill : colors[0];
  return new PaletteData(colors);
}

/**
 * Produces 24-bit RGB with per-pixel alpha. An indexed source, which is the case when only the
 * overlay's palette is direct, is read through its palette.
 */
private static ImageData mergeImageDataDirectPalette(ImageData src, ImageData ovr, int x, int y) {
  int sw = src.width;
  int sh = src.height;
  int ow = ovr.width;
  int oh = ovr.height;
  int rw = Math.max(sw, x + ow) + ((x < 0) ? -x : 0);
  int rh = Math.max(sh, y + oh) + ((y < 0) ? -y : 0);
  // The masks give 8 bits each for red, green and blue.
  PaletteData respal = new PaletteData(0xFF0000, 0xFF00, 0xFF);
  ImageData res = new ImageData(rw, rh, 24, respal);
  
  // start fully transparent
  for (int iy = 0 ; iy < rh ; iy++) {
    for (int ix = 0 ; ix < rw ; ix++) {
      res.setAlpha(ix, iy, 0);
    }
  }

  // A negative offset shifts the source right or down so that the overlay still fits at its
  // offset.
  int ssx = (x < 0) ? -x : 0;
  int ssy = (y < 0) ? -y : 0;
  
  int iy, ix;
  
  // Each source pixel is converted through its palette's RGB, which is how an indexed source is
  // read into the direct result.
  for (iy = 0 ; iy < sh ; iy++) {
    int dy = ssy + iy;
    for (ix = 0 ; ix < sw ; ix++) {
      int dx = ssx + ix;
      int sp = src.getPixel(ix, iy);
      RGB  rgb = src.palette.getRGB(sp);
      sp = res.palette.getPixel(rgb);
      res.setPixel(dx, dy, sp);
      int a = src.getAlpha(ix, iy);
      res.setAlpha(dx, dy, a);
    }
  }
  // The source's alpha is then set by its transparency type: a mask value of 0 or the transparent
  // pixel gives alpha 0, and any other pixel gives 255.
  switch (src.getTransparencyType()) {
    case SWT.TRANSPARENCY_NONE:
      break;
    case SWT.TRANSPARENCY_ALPHA:
      for (iy = 0 ; iy < sh ; iy++) {
        int dy = ssy + iy;
        for (ix = 0 ; ix < sw ; ix++) {
          int dx = ssx + ix;
          int a = src.getAlpha(ix, iy);
          res.setAlpha(dx, dy, a);
        }
      }
      break;
    case SWT.TRANSPARENCY_MASK:
      ImageData d = src.getTransparencyMask();
      for (iy = 0 ; iy < sh ; iy++) {
        int dy = ssy + iy;
        for (ix = 0 ; ix < sw ; ix++) {
          int dx = ssx + ix;
          int p = d.getPixel(ix, iy);
          res.setAlpha(dx, dy, (p == 0) ? 0 : 255);
        }
      }
      break;
    case SWT.TRANSPARENCY_PIXEL:
      int tp = src.transparentPixel;
      for (iy = 0 ; iy < sh ; iy++) {
        int dy = ssy + iy;
        for (ix = 0 ; ix < sw ; ix++) {
          int dx = ssx + ix;
          int p = src.getPixel(ix, iy);
          res.setAlpha(dx, dy, (p == tp) ? 0 : 255);
        }
      }
      break;
    default:
      break;
  }
  
  // Under MASK, a masked-out overlay pixel leaves the source pixel untouched. Under PIXEL, a
  // transparent overlay pixel leaves the source pixel untouched.
  switch (ovr.getTransparencyType()) {
    // An opaque overlay replaces the covered pixels and makes them fully opaque.
    case SWT.TRANSPARENCY_NONE: // Opaque overlay
      for (iy = 0 ; iy < oh ; iy++) {
        int dy = ssy + y + iy;
        for (ix = 0 ; ix < ow ; ix++) {
          int dx = ssx + x + ix;
          int sp = ovr.getPixel(ix, iy);
          RGB cc = ovr.palette.getRGB(sp);
          int dp = res.palette.getPixel(cc);
          res.setPixel(dx, dy, dp);
          res.setAlpha(dx, dy, 255);
        }
      }
      break;
    case SWT.TRANSPARENCY_ALPHA: // Alpha
      for (iy = 0 ; iy < oh ; iy++) {
        int dy = ssy + y + iy;
        for (ix = 0 ; ix < ow ; ix++) {
          int dx = ssx + x + ix;
          int sp = ovr.getPixel(ix, iy);
          RGB oc = ovr.palette.getRGB(sp); // ovr color
          int oa = ovr.getAlpha(ix, iy);
          RGB cc = res.palette.getRGB(res.getPixel(dx, dy)); // current color
          int ca = res.getAlpha(dx, dy);
          // Standard "over" compositing: k is the share of the current color that shows through
          // the overlay, and af + k is the resulting coverage.
          float af = oa / 255.0f; // alpha float
          float ab = ca / 255.0f; // current float
          float k = (1.0f - af) * ab; // keep color
          // Zero coverage would divide by zero, so 1 is used instead. With oa=0 over ca=0 the
          // result is color 0 and alpha 0; with oa=255, k is 0 and the overlay color replaces the
          // pixel at alpha 255.
          float ao = (af + k > 0f) ? (af + k) : 1f;
          int r = (int)(255f*(((af * (oc.red / 255f)) + (k * (cc.red / 255f))) / ao)); 
          int g = (int)(255f*(((af * (oc.green / 255f)) + (k * (cc.green / 255f))) / ao));
          int b = (int)(255f*(((af * (oc.blue / 255f)) + (k * (cc.blue / 255f))) / ao));
          int a = (int)(255f*(af + k)); 
          cc.red = r;
          cc.green = g;
          cc.blue = b;
          // The blended RGB is written back as a direct pixel value.
          int dp = res.palette.getPixel(cc);
          res.setPixel(dx, dy, dp);
          res.setAlpha(dx, dy, a);
        }
      }
      break;
    case SWT.TRANSPARENCY_MASK: // Mask
      ImageData msk = ovr.getTransparencyMask();
      for (iy = 0 ; iy < oh ; iy++) {
        int dy = ssy + y + iy;
        for (ix = 0 ; ix < ow ; ix++) {
          int dx = ssx + x + ix;
          int sp = ovr.getPixel(ix, iy);
          int m = msk.getPixel(ix, iy);
          if (m != 0) {
            RGB cc = ovr.palette.getRGB(sp);
            int dp = res.palette.getPixel(cc);
            res.setPixel(dx, dy, dp);
            res.setAlpha(dx, dy, 255);
          }
        }
      }
      break;
    case SWT.TRANSPARENCY_PIXEL:
      int tp = ovr.transparentPixel;
      for (iy = 0 ; iy < oh ; iy++) {
        int dy = ssy + y + iy;
        for (ix = 0 ; ix < ow ; ix++) {
          int dx = ssx + x + ix;
          int sp = ovr.getPixel(ix, iy);
          if (sp != tp) {
            RGB cc = ovr.palette.getRGB(sp);
            int dp = res.palette.getPixel(cc);
            res.setPixel(dx, dy, dp);
            res.setAlpha(dx, dy, 255);
          }
        }
      }
      break;
    default:
      break;
  }
  
  return res;
}

/**
 * Builds one palette of at most 256 colors from two indexed palettes, plus index maps from each
 * original palette into it, with index 0 reserved for transparency.
 */
private static class PaletteMerger {

  public PaletteMerger(PaletteData p1, int transparent_pixel_1, PaletteData p2, int transparent_pixel_2) {
    ArrayList<RGB> pal = new ArrayList<RGB>();
    this.transparent_pixel = -1;
    // Slot 0 is the shared transparent entry that every source's transparent index maps to.
    pal.add(new RGB(0, 0, 0));
    this.transparent_pixel = 0;

    this.p1_to_pal = mergePal(pal, p1, transparent_pixel_1);
    this.p2_to_pal = mergePal(pal, p2, transparent_pixel_2);
    // The merged image is 8 bits per pixel, so more than 256 entries cannot be indexed.
    if (pal.size() > 256)
      throw new Error("Too many color");
    this.colors = pal.toArray(new RGB[pal.size()]);
  }

  public int getTransparentPixel() {
    return this.transparent_pixel;
  }

  public PaletteData createPaletteData() {
    return new PaletteData(colors);
  }

  public int getPalette1Index(int p1_index) {
    return this.p1_to_pal[p1_index];
  }

  public int getPalette2Index(int p2_index) {
    return this.p2_to_pal[p2_index];
  }

  /**
   * Maps every index of the given palette to a merged index and appends colors not yet present.
   * For p1 [white, red] with transparent 0, the result is pal [black, red] and map [0, 1]. For p2
   * [red, black] with no transparent index, red reuses 1 and black is appended at 2.
   */
  private int[] mergePal(ArrayList<RGB> pal, PaletteData p1, int transparent_pixel_1) {
    int[] p1_to_pal = new int[p1.colors.length];

    for (int i = 0; i < p1.colors.length; i++) {
      if (i != transparent_pixel_1) {
        int index = -1;
        for (int j = 0; j < pal.size(); j++) {
          RGB rgb = pal.get(j);
          // Slot 0 is never reused for a real color, so an opaque black gets its own entry and
          // does not become transparent.
          if (rgb.equals(p1.colors[i]) && j != this.transparent_pixel) {
            index = j;
            break;
          }
        }
        if (index >= 0) {
          p1_to_pal[i] = index;
        } else {
          p1_to_pal[i] = pal.size();
          pal.add(p1.colors[i]);
        }
      } else {
        // The transparent index of the input palette is mapped to the reserved slot 0.
        p1_to_pal[i] = this.transparent_pixel;
      }
    }

    return p1_to_pal;
  }

  private int[] p1_to_pal;

  private int[] p2_to_pal;

  private int transparent_pixel;

  private RGB[] colors;

}

}
