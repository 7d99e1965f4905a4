/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a rectangle of a figure's coordinates.
 */
package org.eclipse.draw2d.geometry;

public class Rectangle implements Translatable {

	/** A rectangle that callers may use as a scratch value. */
	public static final Rectangle SINGLETON = new Rectangle();

	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
	}

	public Rectangle(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public Rectangle(Point p, Dimension d) {
		this(p.x, p.y, d.width, d.height);
	}

	public Rectangle(org.eclipse.swt.graphics.Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public Rectangle setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}

	public Rectangle setBounds(Rectangle r) {
		return setBounds(r.x, r.y, r.width, r.height);
	}

	public Point getLocation() {
		return new Point(x, y);
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public Point getCenter() {
		return new Point(x + width / 2, y + height / 2);
	}

	public Point getTopLeft() {
		return new Point(x, y);
	}

	public Point getBottomRight() {
		return new Point(x + width, y + height);
	}

	public int right() {
		return x + width;
	}

	public int bottom() {
		return y + height;
	}

	public Rectangle translate(int dx, int dy) {
		x += dx;
		y += dy;
		return this;
	}

	public Rectangle resize(int dw, int dh) {
		width += dw;
		height += dh;
		return this;
	}

	public Rectangle shrink(int h, int v) {
		x += h;
		y += v;
		width -= 2 * h;
		height -= 2 * v;
		return this;
	}

	public Rectangle expand(int h, int v) {
		return shrink(-h, -v);
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public boolean contains(Point p) {
		return contains(p.x, p.y);
	}

	public boolean intersects(Rectangle r) {
		return r.x < x + width && r.y < y + height && r.x + r.width > x && r.y + r.height > y;
	}

	public Rectangle union(Rectangle r) {
		int right = Math.max(x + width, r.x + r.width), bottom = Math.max(y + height, r.y + r.height);
		x = Math.min(x, r.x);
		y = Math.min(y, r.y);
		width = right - x;
		height = bottom - y;
		return this;
	}

	public Rectangle getCopy() {
		return new Rectangle(this);
	}

	public boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Rectangle)) return false;
		Rectangle r = (Rectangle) o;
		return r.x == x && r.y == y && r.width == width && r.height == height;
	}

	@Override
	public int hashCode() {
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

	@Override
	public String toString() {
		return "Rectangle(" + x + ", " + y + ", " + width + ", " + height + ")";
	}
}
