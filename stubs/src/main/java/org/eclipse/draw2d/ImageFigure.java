/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a figure of an image.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Image;

public class ImageFigure extends Figure {

	private Image image;

	public ImageFigure() {
	}

	public ImageFigure(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		if (image != null) graphics.drawImage(image, getBounds().x, getBounds().y);
	}
}
