package com.ibm.rational.test.rtw.webgui.execution.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/** Turns screenshots into image data and cuts the part that an element covers. */
public class ImageUtils {

	private ImageUtils() {
	}

	/** The screenshot's pixels; with a device emulated, scaled by the device's pixel ratio. */
	public static ImageData getImageData(BufferedImage image, boolean deviceMode, float ratio) {
		ImageData data = getImageData(image);
		if (deviceMode && ratio > 0 && ratio != 1f) {
			data = data.scaledTo(Math.round(data.width * ratio), Math.round(data.height * ratio));
		}
		return data;
	}

	public static ImageData getImageData(BufferedImage image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out); //$NON-NLS-1$
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new ImageLoader().load(new ByteArrayInputStream(out.toByteArray()))[0];
	}

	/** The part of the image inside geo, cut to the image's edges. */
	public static ImageData getImageData(ImageData image, Geometry geo) {
		int x0 = Math.max(0, geo.x);
		int y0 = Math.max(0, geo.y);
		int w = Math.min(image.width, geo.x + geo.width) - x0;
		int h = Math.min(image.height, geo.y + geo.height) - y0;
		if (w <= 0 || h <= 0) {
			return null;
		}
		ImageData part = new ImageData(w, h, 24, new org.eclipse.swt.graphics.PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				part.setPixel(x, y, part.palette.getPixel(image.palette.getRGB(image.getPixel(x0 + x, y0 + y))));
			}
		}
		return part;
	}

	/** The part of the image inside geo as PNG, or null when geo is off the image. */
	public static byte[] getImageBytes(ImageData image, Geometry geo) {
		if (image == null) {
			return null;
		}
		ImageData part = getImageData(image, geo);
		if (part == null) {
			return null;
		}
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { part };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		loader.save(out, SWT.IMAGE_PNG);
		return out.toByteArray();
	}
}
