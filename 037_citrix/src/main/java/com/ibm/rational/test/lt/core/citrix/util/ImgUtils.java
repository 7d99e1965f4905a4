package com.ibm.rational.test.lt.core.citrix.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Images of the client's screen shots, which it saves as bitmaps.
 */
public class ImgUtils {

	/**
	 * Writes the image read from the stream (a bitmap, or any format that ImageIO reads) as PNG.
	 * @throws UncheckedIOException if the stream holds no image or can't be read or written
	 */
	public static void convertToPNG(InputStream is, OutputStream os) {
		try {
			BufferedImage image = ImageIO.read(is);
			if (image == null) {
				throw new IOException("Not an image"); //$NON-NLS-1$
			}
			ImageIO.write(image, "png", os); //$NON-NLS-1$
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
