package com.ibm.rational.ttt.common.ui.lighthtml;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Maps a source path to images. mustDisposeImage tells the caller whether it owns, and must
 * dispose, an image returned here.
 */
public interface IImageResolver{

	/**
	 * Returns an image descriptor for the path
	 */
	public ImageDescriptor resolveImageDescriptor(String src);
	
	/**
	 * Returns an image for the path
	 */
	public Image resolveImage(String src);

	/**
	 * This method is called by the renderer to know if it is necessary to dispose
	 * the image.
	 * 
	 * @param image The image to dispose or not
	 * @return true if it is necessary to dispose the image
	 */
	public boolean mustDisposeImage(Image image);

}
