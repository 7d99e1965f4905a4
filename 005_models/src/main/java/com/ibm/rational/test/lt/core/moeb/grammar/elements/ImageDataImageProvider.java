package com.ibm.rational.test.lt.core.moeb.grammar.elements;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;

/** The images of elements cut from a step's snapshot (an annotation holding the screen's image). */
public class ImageDataImageProvider implements IImageProvider {

	private final LTAnnotation snapshot;
	private ImageData screen;

	public ImageDataImageProvider(LTAnnotation snapshot) {
		this.snapshot = snapshot;
	}

	/** The images cut from a screen's image. */
	public ImageDataImageProvider(ImageData screen) {
		this.snapshot = null;
		this.screen = screen;
	}

	/** The part of the snapshot inside the geometry; null without a snapshot or outside it. */
	public ImageData getImageData(Geometry frameGeo) {
		if ((screen == null && (snapshot == null || snapshot.getBytes() == null)) || frameGeo == null)
			return null;
		if (screen == null) {
			try {
				screen = new ImageData(new ByteArrayInputStream(snapshot.getBytes()));
			} catch (SWTException e) {
				return null;
			}
		}
		int x0 = Math.max(0, frameGeo.x), y0 = Math.max(0, frameGeo.y);
		int w = Math.min(screen.width, frameGeo.x + frameGeo.width) - x0;
		int h = Math.min(screen.height, frameGeo.y + frameGeo.height) - y0;
		if (w <= 0 || h <= 0)
			return null;
		ImageData part = new ImageData(w, h, screen.depth, screen.palette);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				part.setPixel(x, y, screen.getPixel(x0 + x, y0 + y));
		return part;
	}
}
