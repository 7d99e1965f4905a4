/*
 * Composes two SWT images into one image descriptor by drawing an overlay image on top of a base
 * image at the same origin.
 */
package com.ibm.rational.ui.common;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

public class OverlayImage extends CompositeImageDescriptor
{
  private ImageData backImage;
  private ImageData frontImage;
 
  public OverlayImage(ImageData base_image, ImageData overlay_image)
  {
    backImage = base_image;
    frontImage = overlay_image;
  }
 
  protected void drawCompositeImage( int width, int aheight )
  {
    drawImage( backImage, 0, 0);
    // Drawn second, so it is painted over the base image.
    drawImage( frontImage, 0 , 0);
  }
  
  protected Point getSize()
  {
    // The composite is sized from the base image alone, whatever the overlay's dimensions.
    return new Point( backImage.width, backImage.height);
  }
}
