/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a figure drawn as a shape.
 */
package org.eclipse.draw2d;

public abstract class Shape extends Figure {

	protected int lineWidth = 1;
	private int lineStyle = org.eclipse.swt.SWT.LINE_SOLID;
	private boolean fill = true;
	private boolean outline = true;

	protected abstract void fillShape(Graphics graphics);

	protected abstract void outlineShape(Graphics graphics);

	@Override
	protected void paintFigure(Graphics graphics) {
		if (fill) fillShape(graphics);
		if (outline) outlineShape(graphics);
	}

	public void setLineWidth(int width) {
		lineWidth = width;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineStyle(int style) {
		lineStyle = style;
	}

	public int getLineStyle() {
		return lineStyle;
	}

	private float[] lineDash;

	/** The dash pattern of the outline: lengths of dashes and gaps. */
	public void setLineDash(float[] dash) {
		lineDash = dash;
		lineStyle = org.eclipse.swt.SWT.LINE_CUSTOM;
	}

	public float[] getLineDash() {
		return lineDash;
	}

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public void setOutline(boolean outline) {
		this.outline = outline;
	}
}
