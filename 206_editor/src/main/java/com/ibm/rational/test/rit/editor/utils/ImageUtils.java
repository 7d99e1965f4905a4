/*
 * Loads plugin images through the plugin's JFace ImageRegistry and derives new images from them:
 * corner overlays, grayed, darkened or lightened copies, scaled and rotated copies, and animated
 * GIF frames. Paths resolve against the root of the plugin's bundle, and a path that cannot be
 * opened becomes the missing-image descriptor. Each registry-backed method looks up a string key
 * first (the path, "image|overlay|ordinal" or "path|GREY") and stores its result under that key,
 * so repeated calls share one Image that the registry holds. Overlays go through mergeImageData,
 * which builds an 8-bit indexed result via PaletteMerger when both images are indexed and a 24-bit
 * RGB result with per-pixel alpha otherwise.
 */
package com.ibm.rational.test.rit.editor.utils;

import com.ibm.rational.test.rit.editor.RITActivator;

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
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

public class ImageUtils {
	
	/**
	 * Plugin id reported in the error statuses logged by getImageURL and createAnimatedGIF.
	 */
	private final static String PLUGIN_ID = "com.ibm.rational.test.rit.editor";
	
	/**
	 * Corner of the base image where an overlay is placed; the ordinal is part of the overlay
	 * cache key, so reordering the constants changes the keys.
	 */
	public enum OVR { 
		BTM_RIGHT, 
		TOP_RIGHT, 
		TOP_LEFT, 
		BTM_LEFT 
	};

    /**
     * Resolves the path against the bundle's root entry and opens and closes a stream once, only
     * to prove the resource is readable; an unreadable resource yields null, and a malformed URL
     * is logged and also yields null because url was never assigned.
     */
    private static URL getImageURL(Bundle bundle, String filepath) {
    	URL url = null;
    	try {
			url = new URL(bundle.getEntry("/"), filepath);
			try {
				InputStream is = url.openStream();
				is.close();
			} catch (IOException e) {
				return null;
			}
		} catch (MalformedURLException e) {
			IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, "", e); //$NON-NLS-1$
			RITActivator.getDefault().getLog().log(status);
		}
		return url;
    }

    /**
     * Falls back to the shared missing-image descriptor, so callers always receive a non-null
     * descriptor.
     */
    private static ImageDescriptor getImageDescriptor(Bundle bundle, String filepath) {
	   	URL url = getImageURL(bundle, filepath);
		if (url == null)
			return ImageDescriptor.getMissingImageDescriptor();
		return ImageDescriptor.createFromURL(url);
	}

	/**
	 * The registry lookup comes first so that each path is put into the registry only once; later
	 * calls return the stored descriptor.
	 */
	public static ImageDescriptor createImageDescriptor(AbstractUIPlugin plugin, String filepath) {
		ImageRegistry images = plugin.getImageRegistry();
		ImageDescriptor desc = images.getDescriptor(filepath);
		if (desc != null)
			return desc;
		ImageDescriptor id = getImageDescriptor(plugin.getBundle(), filepath);
		images.put(filepath, id);
		return id;
	}

	/**
	 * Registering the descriptor first lets the registry build the Image lazily on the following
	 * get, so the registry holds it.
	 */
	public static Image createImage(AbstractUIPlugin plugin, String filepath) {
		ImageRegistry images = plugin.getImageRegistry();
		Image image = images.get(filepath);
		if (image != null)
			return image;
		createImageDescriptor(plugin, filepath);
		return images.get(filepath);
	}
	/**
	 * The given descriptor is used only when nothing is registered under the key yet; otherwise it
	 * is ignored.
	 */
	public static Image createImage(AbstractUIPlugin plugin, String key, ImageDescriptor desc) {
		ImageRegistry images = plugin.getImageRegistry();
		Image image = images.get(key);
		if (image != null)
			return image;
		images.put(key, desc);
		return images.get(key);
	}

	public static Image createImageWithOverlay(AbstractUIPlugin plugin, String imagepath, String overlaypath, OVR ovr_where) {
		ImageRegistry images = plugin.getImageRegistry();
		// The key joins both paths and the corner ordinal, e.g. "a.gif|o.gif|0" for BTM_RIGHT, so
		// each combination is built once.
		String imgovr = new StringBuilder(String.valueOf(imagepath)).append('|').append(overlaypath).append('|').append(ovr_where.ordinal()).toString();
		Image result = images.get(imgovr);
		if (result != null)
			return result;
		Image image = createImage(plugin, imagepath);
		Image ovr = createImage(plugin, overlaypath);
		return createImageWithOverlay(plugin, image, ovr, ovr_where, imgovr);
	}
	/**
	 * Places the overlay against a canvas as large as the larger of the two images on each axis
	 * and caches the merged image under new_image_name.
	 */
	public static Image createImageWithOverlay(AbstractUIPlugin plugin, Image image, Image overlay, OVR ovr_where, String new_image_name) {

		ImageRegistry images = plugin.getImageRegistry();
		Image result = images.get(new_image_name);
		if (result != null)
			return result;

		Rectangle ri = image.getBounds();
		Rectangle ro = overlay.getBounds();
		// Example: a 16x16 image with a 7x8 overlay at BTM_RIGHT gives offsets x = 16 - 7 = 9 and
		// y = 16 - 8 = 8.
		int width = Math.max(ri.width, ro.width);
		int height = Math.max(ri.height, ro.height);
		ImageData res = null;
		switch (ovr_where) {
		case TOP_LEFT:
			res = mergeImageData(image.getImageData(), overlay.getImageData(), 0, 0);
			break;
		case TOP_RIGHT:
			res = mergeImageData(image.getImageData(), overlay.getImageData(), width - ro.width, 0);
			break;
		case BTM_RIGHT:
			res = mergeImageData(image.getImageData(), overlay.getImageData(), width - ro.width, height - ro.height);
			break;
		case BTM_LEFT:
			res = mergeImageData(image.getImageData(), overlay.getImageData(), 0, height - ro.height);
			break;
		default:
			throw new Error("Unhandled "+OVR.class.getSimpleName()+": "+ovr_where);
		}
		// The new image lives on the base image's device and, once registered, is held by the
		// registry rather than the caller.
		result = new Image(image.getDevice(), res);
		images.put(new_image_name, result);
		return result;
	}

	private static String strTransparencyType(int tt) {
		switch (tt) {
		case SWT.TRANSPARENCY_ALPHA:
			return "TRANSPARENCY_ALPHA";
		case SWT.TRANSPARENCY_MASK:
			return "TRANSPARENCY_MASK";
		case SWT.TRANSPARENCY_PIXEL:
			return "TRANSPARENCY_PIXEL";
		case SWT.TRANSPARENCY_NONE:
			return "TRANSPARENCY_NONE";
		default:
			return "TRANSPARENCY_?("+tt+")";
		}
	}
	
	// Merges two indexed palettes into one, index 0 being reserved for the transparent pixel
	private static class PaletteMerger {
		private int[] p1_to_pal;
		private int[] p2_to_pal;
		private int transparent_pixel;
		private RGB[] colors;
		/**
		 * Index 0 is reserved first for the transparent pixel; the field must be 0 before mergePal
		 * runs so its search skips that slot. Example: p1 {red, white (transparent), blue} and p2
		 * {blue, green} give the palette [black, red, blue, green], with maps [1, 0, 2] and [2,
		 * 3].
		 */
		public PaletteMerger(PaletteData p1, int transparent_pixel_1, PaletteData p2, int transparent_pixel_2) {
			ArrayList<RGB> pal = new ArrayList<RGB>();
			this.transparent_pixel = -1;
			pal.add(new RGB( 0, 0, 0));
			transparent_pixel = 0;
			p1_to_pal = mergePal(pal, p1, transparent_pixel_1);
			p2_to_pal = mergePal(pal, p2, transparent_pixel_2);
			// The merged palette feeds an 8-bit image, so more than 256 distinct entries cannot be
			// indexed.
			if (pal.size() > 256)
				throw new Error("Too many color");
			this.colors = pal.toArray(new RGB[pal.size()]);
		}
		public int getTransparentPixel() { 
			return transparent_pixel; 
		}
		public PaletteData createPaletteData() {
			return new PaletteData(this.colors);
		}
		public int getPalette1Index(int p1_index) {
			return this.p1_to_pal[p1_index];
		}
		public int getPalette2Index(int p2_index) {
			return this.p2_to_pal[p2_index];
		}
		/**
		 * Maps each index of the given palette to the shared list, reusing an equal color already
		 * present and appending otherwise; the transparent index maps to 0.
		 */
		private int[] mergePal(ArrayList<RGB> pal, PaletteData p1, int transparent_pixel_1) {
			int[] l_p1_to_pal = new int[p1.colors.length];
			for(int i = 0; i < p1.colors.length; ++i) {
				if (i != transparent_pixel_1) {
					// FIXME : optimize search, possible HASH
					int index = -1;
					for(int j = 0; j < pal.size(); ++j) {
						RGB rgb = pal.get(j);
						// An equal color in slot 0 is not reused, because slot 0 always means
						// transparent in the result.
						if (rgb.equals(p1.colors[i]) && j != this.transparent_pixel) {
							index = j;
							break;
						}
					}
					if (index >= 0)
						l_p1_to_pal[i] = index;
					else {
						l_p1_to_pal[i] = pal.size();
						pal.add(p1.colors[i]);
					}
				} else {
					l_p1_to_pal[i] = 0;
				}
			}
			return l_p1_to_pal;
		}
	}

	/**
	 * x and y may be negative; the canvas then grows on that side and the source shifts right or
	 * down by the same amount.
	 */
	private static ImageData mergeImageData(ImageData src, ImageData ovr, int x, int y) {
		// A direct palette on either side switches to 24-bit merging.
		if((src.palette.isDirect) || (ovr.palette.isDirect)) 
			return mergeImageDataDirectPalette(src, ovr, x, y);
		int sw = src.width;
		int sh = src.height;
		int ow = ovr.width;
		int oh = ovr.height;
		// Example: sw = 16, ow = 7, x = -2 gives max(16, 5) + 2 = 18 columns, with the source
		// starting at column 2 and the overlay at 0.
		int rw = Math.max(sw, x + ow) + ((x < 0) ? -x : 0);
		int rh = Math.max(sh, y + oh) + ((y < 0) ? -y : 0);
		
		// Passing usedColors rather than the raw palettes collapses unused entries into one color,
		// which keeps the merged palette within 256 entries.
		PaletteMerger pm = new PaletteMerger(usedColors(src), src.transparentPixel, usedColors(ovr), ovr.transparentPixel);
		PaletteData pal = pm.createPaletteData();
		ImageData res = new ImageData(rw, rh, 8, pal);
		res.transparentPixel = pm.getTransparentPixel();
		// At depth 8 each byte is one pixel, so this starts every pixel, padding included, as
		// transparent index 0.
		for(int i = 0; i < res.data.length; ++i)
			res.data[i] = (byte)res.transparentPixel; 
		
		// Copy the source pixels, skipping transparent ones
		{
			int ssx = (x < 0) ? -x : 0;
			int ssy = (y < 0) ? -y : 0;
			for(int iy = 0; iy < sh; ++iy) {
				int dy = ssy + iy;
				for(int ix = 0; ix < sw; ++ix) {
					int dx = ssx + ix;
					int sp = src.getPixel(ix, iy);

					if (sp == src.transparentPixel) 
						continue;
					int dp = pm.getPalette1Index(sp);
					res.setPixel(dx, dy, dp);
				}
			}
		}
		
		// Draw the overlay pixels on top
		{
			for(int iy = 0; iy < oh; ++iy) {
				// The leading shift cancels a negative offset, so the overlay lands at column and
				// row 0 or beyond; it is drawn after the source and so wins where both are opaque.
				int dy = ((y < 0) ? -y : 0) + y + iy;
				for(int ix = 0; ix < ow; ++ix) {
					int dx = ((x < 0) ? -x : 0) + x + ix;
					int sp = ovr.getPixel(ix, iy);
					if (sp == ovr.transparentPixel) {  // Check transparent aka skip
						continue;
					}
					int dp = pm.getPalette2Index(sp);
					res.setPixel(dx, dy, dp);
				}
			}
		}

		return res;
	}
	// Copy of the image's palette in which entries no opaque pixel uses repeat a used color.
	private static PaletteData usedColors(ImageData img) {
		RGB[] colors = img.palette.colors.clone();
		boolean[] used = new boolean[colors.length];
		RGB fill = null;
		for(int iy = 0; iy < img.height; ++iy)
			for(int ix = 0; ix < img.width; ++ix) {
				int p = img.getPixel(ix, iy);
				// Pixel values beyond the palette length are ignored, and the transparent index
				// never counts as used.
				if (p < used.length && p != img.transparentPixel) {
					used[p] = true;
					if (fill == null)
						fill = colors[p];
				}
			}
		// Unused entries get the first opaque color seen, or entry 0 when nothing is opaque, so
		// they all match one existing color during merging.
		for(int i = 0; i < colors.length; ++i)
			if (!used[i])
				colors[i] = (fill != null) ? fill : colors[0];
		return new PaletteData(colors);
	}
	// An indexed source, which is the case when only the overlay's palette is direct, is read
	// through its palette.
	private static ImageData mergeImageDataDirectPalette(ImageData src, ImageData ovr, int x, int y) {
		final int sw = src.width;
		final int sh = src.height;
		final int ow = ovr.width;
		final int oh = ovr.height;
		final int rw = Math.max(sw, x + ow) + (x < 0 ? -x : 0);
		final int rh = Math.max(sh, y + oh) + (y < 0 ? -y : 0);
		
		PaletteData respal = new PaletteData(0xFF0000, 0x00FF00, 0x0000FF); 
		final ImageData res = new ImageData(rw, rh, 24, respal);
		for(int iy = 0; iy < rh; ++iy)
			for(int ix = 0; ix < rw; ++ix){
				res.setAlpha(ix, iy, 0);
			}
		final int ssx = (x < 0 ? -x : 0);
		final int ssy = (y < 0 ? -y : 0);
		for(int iy = 0; iy < sh; ++iy) {
			final int dy = ssy + iy;
			for(int ix = 0; ix < sw; ++ix) {
				final int dx = ssx + ix;
				// Each source pixel is converted to RGB through its own palette and then
				// re-encoded for the result's direct palette.
				int sp = src.getPixel(ix, iy);
				RGB rgb = src.palette.getRGB(sp);
				sp = res.palette.getPixel(rgb);
				res.setPixel(dx, dy, sp);
				int a = src.getAlpha(ix, iy);
				res.setAlpha(dx, dy, a);
			}
		}
		// add the transparency if any
		switch (src.getTransparencyType()) {
		default:
		case SWT.TRANSPARENCY_NONE:
			break;
		case SWT.TRANSPARENCY_ALPHA:
			for(int iy = 0; iy < sh; ++iy) {
				final int dy = ssy + iy;
				for(int ix = 0; ix < sw; ++ix) {
					final int dx = ssx + ix;
					int a = src.getAlpha(ix, iy);
					res.setAlpha(dx, dy, a);
				}
			}
			break;
		case SWT.TRANSPARENCY_MASK:
			final ImageData d = src.getTransparencyMask();
			for(int iy = 0; iy < sh; ++iy) {
				final int dy = ssy + iy;
				for(int ix = 0; ix < sw; ++ix) {
					final int dx = ssx + ix;
					final int p = d.getPixel(ix, iy);
					res.setAlpha(dx, dy, p == 0 ? 0 : 255);
				}
			}
			break;
		case SWT.TRANSPARENCY_PIXEL:
			final int tp = src.transparentPixel;
			for(int iy = 0; iy < sh; ++iy) {
				final int dy = ssy + iy;
				for(int ix = 0; ix < sw; ++ix) {
					final int dx = ssx + ix;
					final int p = src.getPixel(ix, iy);
					res.setAlpha(dx, dy, p == tp ? 0 : 255);
				}
			}
			break;
		}

		// The overlay uses the same origin shift as the source plus its offset; how it is drawn
		// depends on its transparency type.
		switch (ovr.getTransparencyType()) {
		case SWT.TRANSPARENCY_NONE:
			for(int iy = 0; iy < oh; ++iy) {
				final int dy = ssy + y + iy;
				for(int ix = 0; ix < ow; ++ix) {
					final int dx = ssx + x + ix;
					final int sp = ovr.getPixel(ix, iy);
					final RGB cc = ovr.palette.getRGB(sp);
					final int dp = res.palette.getPixel(cc);
					res.setPixel(dx, dy, dp);
					res.setAlpha(dx, dy, 255);
				}
			}
			break;
		case SWT.TRANSPARENCY_ALPHA:
			for(int iy = 0; iy < oh; ++iy) {
				final int dy = ssy + y + iy;
				for(int ix = 0; ix < ow; ++ix) {
					final int dx = ssx + x + ix;
					final int sp = ovr.getPixel(ix, iy);
					final RGB oc = ovr.palette.getRGB(sp);
					final int oa = ovr.getAlpha(ix, iy);

					RGB cc = res.palette.getRGB(res.getPixel(dx, dy));
					int ca = res.getAlpha(dx, dy);
					// "over" compositing: O = (Ao.Co + (1-Ao).Ac.Cc) / (Ao + (1-Ao).Ac)
					float af = oa / 255f;
					float ab = ca / 255f;
					float k = ((1f-af) * ab);
					// When both alphas are 0 the divisor becomes 1 to avoid dividing by zero, and
					// the pixel stays black with alpha 0.
					float ao = (af + k > 0f) ? (af + k) : 1f;
					int r = (int) (255f * (af*(oc.red  /255f) + k*(cc.red  /255f)) / ao);
					int g = (int) (255f * (af*(oc.green/255f) + k*(cc.green/255f)) / ao);
					int b = (int) (255f * (af*(oc.blue /255f) + k*(cc.blue /255f)) / ao);
					int a = (int) (255f * (af + k));
					cc.red = r;
					cc.green = g;
					cc.blue = b;
					final int dp = res.palette.getPixel(cc);
					res.setPixel(dx, dy, dp);
					res.setAlpha(dx, dy, a);
				}
			}
			break;
		case SWT.TRANSPARENCY_MASK:
			final ImageData msk = ovr.getTransparencyMask();
			for(int iy = 0; iy < oh; ++iy) {
				final int dy = ssy + y + iy;
				for(int ix = 0; ix < ow; ++ix) {
					final int dx = ssx + x + ix;
					final int sp = ovr.getPixel(ix, iy);
					final int m = msk.getPixel(ix, iy);
					// Where the mask is 0 the source shows through.
					if (m != 0) {
						final RGB cc = ovr.palette.getRGB(sp);
						final int dp = res.palette.getPixel(cc);
						res.setPixel(dx, dy, dp);
						res.setAlpha(dx, dy, 255);
					}
				}
			}
			break;
		case SWT.TRANSPARENCY_PIXEL:
			final int tp = ovr.transparentPixel;
			for(int iy = 0; iy < oh; ++iy) {
				final int dy = ssy + y + iy;
				for(int ix = 0; ix < ow; ++ix) {
					final int dx = ssx + x + ix;
					final int sp = ovr.getPixel(ix, iy);
					if (sp != tp) {
						final RGB cc = ovr.palette.getRGB(sp);
						final int dp = res.palette.getPixel(cc);
						res.setPixel(dx, dy, dp);
						res.setAlpha(dx, dy, 255);
					}

				}
			}
			break;
		}
		
		return res;
	}
	
	/**
	 * Builds the "path|GREY" key from the path so a cached grayed image is returned without
	 * loading the original.
	 */
	public static Image createImageGrayed(AbstractUIPlugin plugin, String imagepath) {
		ImageRegistry images = plugin.getImageRegistry();
		String imggrey = new StringBuilder(String.valueOf(imagepath)).append("|GREY").toString();
		Image result = images.get(imggrey);
		if (result != null)
			return result;
		Image image = createImage(plugin, imagepath);
		return createImageGrayed(plugin, image, imagepath);
	}
	public static Image createImageGrayed(AbstractUIPlugin plugin, Image image, String imagepath) {
		return createImageGrayed(plugin, image, imagepath, 1);
	}
	/**
	 * grayen below 1 darkens, 1 keeps plain gray and above 1 lightens toward white; it is clamped
	 * to 0..2 after darken is decided. A null path falls back to the image's hash code as key.
	 */
	public static Image createImageGrayed(AbstractUIPlugin plugin, Image image, String imagepath, float grayen) {
		ImageRegistry images = plugin.getImageRegistry();
		if (imagepath == null) 
			imagepath = Integer.toString(image.hashCode());
		String imggrey = new StringBuilder(String.valueOf(imagepath)).append("|GREY").toString();
		Image result = images.get(imggrey);
		if (result != null)
			return result;
		
		Rectangle ri = image.getBounds();
		ImageData id = image.getImageData();
		final int sh = ri.height;
		final int sw = ri.width;
		
		PaletteData respal = new PaletteData(0xFF0000, 0x00FF00, 0x0000FF); 
		final ImageData res = new ImageData(sw, sh, 24, respal);
		for(int y = 0; y < sh; ++y)
			for(int x = 0; x < sw; ++x)
				res.setAlpha(x, y, 0);
		
		boolean darken = grayen < 1; 
		if (grayen < 0)
			grayen = 0;
		else if (grayen > 2)
			grayen = 2;
		float lighten = 0; //if > 1
		if (grayen > 1)
			lighten = grayen - 1;
		for(int y = 0; y < sh; ++y) {
			for(int x = 0; x < sw; ++x) {
				int sp = id.getPixel(x, y);
				RGB rgb = id.palette.getRGB(sp);
				// 30-59-11
				float v = 0.3f * rgb.red + 0.59f * rgb.green + 0.11f * rgb.blue;
				if (darken)
					v = grayen * v; 
				else
					v = v + (255-v) * lighten; 
				int g = Math.round(v);
				rgb.red = rgb.green = rgb.blue= g;
				sp = res.palette.getPixel(rgb);
				res.setPixel(x, y, sp);
			}
		}
		// Alpha is rebuilt from the source's transparency: fully opaque, copied alpha, mask bit or
		// transparent index.
		switch (id.getTransparencyType()) {
		case SWT.TRANSPARENCY_NONE:
			for(int y = 0; y < sh; ++y) {
				for(int x = 0; x < sw; ++x) {
					res.setAlpha(x, y, 255);
				}
			}
			break;
		case SWT.TRANSPARENCY_ALPHA:
			for(int y = 0; y < sh; ++y) {
				for(int x = 0; x < sw; ++x) {
					int a = id.getAlpha(x, y);
					res.setAlpha(x, y, a);
				}
			}
			break;
		case SWT.TRANSPARENCY_MASK:
			final ImageData d = id.getTransparencyMask();
			for(int y = 0; y < sh; ++y) {
				for(int x = 0; x < sw; ++x) {
					int p = d.getPixel(x, y);
					res.setAlpha(x, y, p == 0 ? 0 : 255);
				}
			}
			break;
		case SWT.TRANSPARENCY_PIXEL:
			final int tp = id.transparentPixel;
			for(int y = 0; y < sh; ++y) {
				for(int x = 0; x < sw; ++x) {
					int p = id.getPixel(x, y);
					res.setAlpha(x, y, p == tp ? 0 : 255);
				}
			}
			break;
		default:
			break;
		}
		
		// The grayed image is created on the default display and held by the registry under the
		// grey key.
		Image grey = new Image(Display.getDefault(), res);
		images.put(imggrey, grey);
		return grey;
	}

	/**
	 * Fits the image into width by height, keeping its aspect ratio; a source with the exact size
	 * or a zero dimension is returned as is.
	 */
	public static Image scaleToLabel(Image source, int width, int height) {
		Rectangle r = source.getBounds();
		if (r.width == width && r.height == height)
			return source;
		if (r.width != 0 && r.height != 0) {
			int new_h, new_w;
			// Landscape sources fill the width and square or portrait ones the height. Example:
			// 32x16 into 16x16 gives 16 wide and 16 * 16 / 32 = 8 high.
			if (r.width > r.height) {
				new_h = (height * r.height) / r.width;
				new_w = width;
			} else {
				new_w = (width * r.width) / r.height;
				new_h = height;
			}
			// The scaled image is not registered, so the caller owns it and must dispose it.
			Image i = new Image(source.getDevice(), new_w, new_h);
			GC gc = new GC(i);
			try {
				gc.drawImage(source, 0, 0, r.width, r.height, 0, 0, new_w, new_h);
			} finally {
				gc.dispose();
			}
			return i;
		}
		return source;
	}

	/**
	 * Rotates by copying whole pixels byte by byte; SWT.LEFT and SWT.RIGHT swap width and height,
	 * and SWT.DOWN turns the image by 180 degrees.
	 */
	public static ImageData rotate(ImageData srcData, int direction) {
		int bytesPerPixel = srcData.bytesPerLine / srcData.width;
		int destBytesPerLine = (direction == SWT.DOWN) ? srcData.width * bytesPerPixel: srcData.height * bytesPerPixel;
		// Rounds the row length up to the scanline pad. Example: 5 rows of 3-byte pixels rotated
		// left give 15 bytes, padded to 16 when scanlinePad is 4.
		destBytesPerLine = ((destBytesPerLine + srcData.scanlinePad - 1) / srcData.scanlinePad) * srcData.scanlinePad;
		byte[] newData = new byte[(direction == SWT.DOWN) ? srcData.height * destBytesPerLine : srcData.width * destBytesPerLine];
		int width = 0, height = 0;
		for (int srcY = 0; srcY < srcData.height; srcY++) {
			for (int srcX = 0; srcX < srcData.width; srcX++) {
				int destX = 0, destY = 0, destIndex = 0, srcIndex = 0;
				switch (direction) {
					case SWT.LEFT: // left 90 degrees
						destX = srcY;
						destY = srcData.width - srcX - 1;
						width = srcData.height;
						height = srcData.width;
						break;
					case SWT.RIGHT: // right 90 degrees
						destX = srcData.height - srcY - 1;
						destY = srcX;
						width = srcData.height;
						height = srcData.width;
						break;
					case SWT.DOWN: // 180 degrees
						destX = srcData.width - srcX - 1;
						destY = srcData.height - srcY - 1;
						width = srcData.width;
						height = srcData.height;
						break;
				}
				// Both indexes use bytes per line and bytes per pixel, so padding at the end of
				// rows is never read or written as pixel data.
				destIndex = (destY * destBytesPerLine) + (destX * bytesPerPixel);
				srcIndex = (srcY * srcData.bytesPerLine) + (srcX * bytesPerPixel);
				System.arraycopy(srcData.data, srcIndex, newData, destIndex, bytesPerPixel);
			}
		}
		// The result is built from depth, palette, pad and pixel bytes only, so transparency
		// settings of the source are not carried over.
		return new ImageData(width, height, srcData.depth, srcData.palette, srcData.scanlinePad, newData);
	}

	/**
	 * Returns an ImageLoader with every decoded frame of the GIF, or null when the file cannot be
	 * found, read or decoded; failures are logged.
	 */
	public static ImageLoader createAnimatedGIF(AbstractUIPlugin plugin, String filepath) {
	   	URL url = getImageURL(plugin.getBundle(), filepath);
	   	if (url == null)
	   		return null;
		ImageLoader loader = new ImageLoader();
		try {
		   	InputStream strm = url.openStream();
			loader.load(strm);
	        strm.close();
		} catch (SWTException x) {
			IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, "", x); //$NON-NLS-1$
			RITActivator.getDefault().getLog().log(status);
	        return null;
	    } catch (IOException x) {
			IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, "", x); //$NON-NLS-1$
			RITActivator.getDefault().getLog().log(status);
	        return null;
	    }
	    return loader;
	}

}
