/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a figure of a text and an icon.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Image;

public class Label extends Figure {

	private String text = "";
	private Image icon;

	public Label() {
	}

	public Label(String text) {
		setText(text);
	}

	public Label(Image icon) {
		this.icon = icon;
	}

	public Label(String text, Image icon) {
		setText(text);
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public Image getIcon() {
		return icon;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if (icon != null) graphics.drawImage(icon, getBounds().x, getBounds().y);
		graphics.drawText(text, getBounds().x + (icon == null ? 0 : icon.getBounds().width + 2), getBounds().y);
	}
}
