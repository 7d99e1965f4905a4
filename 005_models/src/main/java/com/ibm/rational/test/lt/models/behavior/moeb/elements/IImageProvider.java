package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import org.eclipse.swt.graphics.ImageData;

/**
 * Maps a frame geometry to the ImageData drawn for its non-opaque background.
 */
public interface IImageProvider {

	/**
	 * Return an image data for the non opaque background of the provided geometry.
	 * This is used as a convenient way to show a white frame when windows transparent background
	 * is used. This transparent-white-background information is not used when the translusend
	 * background information is used.
	 */
	public abstract ImageData getImageData(Geometry frameGeo);

}
