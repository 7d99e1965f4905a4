/*
 * Builds a composite image whose size comes from the background ImageData. The background is drawn
 * at the top-left, and an optional foreground is drawn aligned to the bottom-left corner.
 */
package com.ibm.rational.test.lt.ui.citrix.util;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

public class OverlayImage extends CompositeImage {

		private ImageData backgroundImage;
		private ImageData foregroundImage;
		
		public OverlayImage(ImageData background) {
			this.backgroundImage = background;
		}
		
		public void setForegroundImage(ImageData image) {
			this.foregroundImage = image;
			getImageData();
		}
		public void drawCompositeImage(int width, int height) {
			if (backgroundImage != null) {
				drawImage(backgroundImage, 0, 0);
			}
			if (foregroundImage != null) {
				// Bottom-aligns the foreground; for example, a height of 16 and a foreground 6
				// pixels high draws it at y=10.
				drawImage(foregroundImage, 0, height - foregroundImage.height);
			}
		}

		protected Point getSize() {
	        Point size = new Point(backgroundImage.width, backgroundImage.height);
	        return size;
	    }

}
