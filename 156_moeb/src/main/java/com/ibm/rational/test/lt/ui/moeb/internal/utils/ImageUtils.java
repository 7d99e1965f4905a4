package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The mobile and web UI plug-ins' images: the recorder UI's (images kept in the plug-in's image
 * registry, overlays), with the keyed, grayed and rotated images that these plug-ins add.
 */
public class ImageUtils extends com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils {

	/** The image of the descriptor, kept in the plug-in's registry under the key. */
	public static Image createImage(AbstractUIPlugin plugin, String key, ImageDescriptor desc) {
		ImageRegistry images = plugin.getImageRegistry();
		if (images.getDescriptor(key) == null)
			images.put(key, desc);
		return images.get(key);
	}

	/** The grayed (disabled) rendering of the plug-in's image at that path. */
	public static Image createImageGrayed(AbstractUIPlugin plugin, String filepath) {
		return createImageGrayed(plugin, createImage(plugin, filepath), "grayed#" + filepath); //$NON-NLS-1$
	}

	/** The grayed rendering of the image, kept under the key (or the image's own, when null). */
	public static Image createImageGrayed(AbstractUIPlugin plugin, Image image, String key) {
		String k = key != null ? key : "grayed#" + image.hashCode(); //$NON-NLS-1$
		ImageRegistry images = plugin.getImageRegistry();
		Image grayed = images.get(k);
		if (grayed == null) {
			grayed = new Image(image.getDevice(), image, SWT.IMAGE_GRAY);
			images.put(k, grayed);
		}
		return grayed;
	}

	/** The image turned a quarter to the left (SWT.LEFT), the right (SWT.RIGHT) or upside down (SWT.DOWN). */
	public static ImageData rotate(ImageData src, int direction) {
		boolean quarter = direction == SWT.LEFT || direction == SWT.RIGHT;
		int w = quarter ? src.height : src.width, h = quarter ? src.width : src.height;
		ImageData dst = new ImageData(w, h, src.depth, src.palette);
		for (int y = 0; y < src.height; y++) {
			for (int x = 0; x < src.width; x++) {
				int pixel = src.getPixel(x, y);
				switch (direction) {
				case SWT.LEFT:
					dst.setPixel(y, src.width - 1 - x, pixel);
					break;
				case SWT.RIGHT:
					dst.setPixel(src.height - 1 - y, x, pixel);
					break;
				case SWT.DOWN:
					dst.setPixel(src.width - 1 - x, src.height - 1 - y, pixel);
					break;
				default:
					dst.setPixel(x, y, pixel);
				}
			}
		}
		return dst;
	}

	/** The frames of an animated GIF of the plug-in, or null when it cannot be read. */
	public static org.eclipse.swt.graphics.ImageLoader createAnimatedGIF(AbstractUIPlugin plugin, String path) {
		org.eclipse.swt.graphics.ImageLoader loader = new org.eclipse.swt.graphics.ImageLoader();
		try (java.io.InputStream in = org.eclipse.core.runtime.FileLocator.openStream(plugin.getBundle(), new org.eclipse.core.runtime.Path(path), false)) {
			loader.load(in);
			return loader;
		} catch (java.io.IOException | org.eclipse.swt.SWTException e) {
			return null;
		}
	}

	/** A new image of the image scaled down to fit width by height, keeping its proportions. */
	public static Image scaleToLabel(Image image, int width, int height) {
		ImageData data = image.getImageData();
		double ratio = Math.min(1.0, Math.min(width / (double) data.width, height / (double) data.height));
		return new Image(image.getDevice(), data.scaledTo(Math.max(1, (int) (data.width * ratio)), Math.max(1, (int) (data.height * ratio))));
	}
}
