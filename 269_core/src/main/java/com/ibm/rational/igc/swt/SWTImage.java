// IGC, the report writer's graphics utilities (the program's own): an SWT image.
package com.ibm.rational.igc.swt;

import org.eclipse.swt.graphics.Image;

import com.ibm.rational.igc.IImage;

public class SWTImage implements IImage {
	private final Image image;

	public SWTImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public int getWidth() {
		return image.getBounds().width;
	}

	public int getHeight() {
		return image.getBounds().height;
	}

	public void disposeImage() {
		image.dispose();
	}
}
