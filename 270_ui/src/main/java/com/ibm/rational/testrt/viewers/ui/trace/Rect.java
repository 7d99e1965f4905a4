/*
 * Integer rectangle stored as an origin plus a width and height that may be negative, in which
 * case it extends left of or above the origin. left, right, top and bottom turn this into ordered
 * edges, and the edge setters, the containment tests and intersection all work through them.
 * toRectangle hands out the raw values unchanged.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import org.eclipse.swt.graphics.Rectangle;

public class Rect
{
	/////////////////////////////////////////////////////////////////////////////
	// Variables
	private int x, y, w, h;
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	// Constructeur
	public Rect()
	{}
	public Rect(int _x, int _y, int _w, int _h)
	{
		x = _x;
		y = _y;
		w = _w;
		h = _h;
	}

	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	// Renvoient les 4 parametres
	public int x()
	{
		return x;
	}
	public int y()
	{
		return y;
	}
	public int w()
	{
		return w;
	}
	public int h()
	{
		return h;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	// Renvoie la pos de la droite Haute Basse Gauche
	public int left()
	{
		// With x 30 and w -20, left is 10 and right is 30; with w 0 both equal x.
		return w < 0 ? x + w : x;
	}
	public int right()
	{
		return w > 0 ? x + w : x;
	}
	public int top()
	{
		return h > 0 ? y : y + h;
	}
	public int bottom()
	{
		return h < 0 ? y : y + h;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public int cx()
	{
		// Integer division truncates toward zero: a width of 5 puts the center at x + 2, and a
		// width of -5 puts it at x - 2.
		return x + (w / 2);
	}
	public int cy()
	{
		return y + (h / 2);
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	// Renvoie le rect
	public Rectangle toRectangle(Rectangle r)
	{
		// Fills a given Rectangle in place and returns it, allocating only when r is null; a
		// negative w or h is copied as is.
		if( r == null ) return new Rectangle(x, y, w, h);
		r.x = x;
		r.y = y;
		r.width = w;
		r.height = h;
		return r;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	// Acces
	public void setRect(int _x, int _y, int _w, int _h)
	{
		x = _x;
		y = _y;
		w = _w;
		h = _h;
	}
	public void setLeft(int l)
	{
		// The opposite edge is read before x changes, so it stays put: for Rect(10,0,20,5),
		// setLeft(15) keeps right at 30 and gives x 15, w 15. A negative width comes out positive.
		int r = right();
		w = r - l;
		x = l;
	}
	public void setRight(int r)
	{
		// Keeps the left edge fixed; a value below it leaves w negative, which left() and right()
		// still order.
		int l = left();
		w = r - l;
		x = l;
	}
	public void setTop(int t)
	{
		// Same scheme as setLeft along y, keeping the bottom edge fixed.
		int b = bottom();
		h = b - t;
		y = t;
	}
	public void setBottom(int b)
	{
		// Keeps the top edge fixed while the height changes.
		int t = top();
		h = b - t;
		y = t;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public boolean contains(int _x, int _y)
	{
		// Edges are inclusive, so a point on the right or bottom edge counts as inside.
		if( _x < left() || _x > right() || _y < top() || _y > bottom() ) return false;
		return true;
	}

	public boolean contains(Rect r)
	{
		// True when r lies wholly within this rect; shared edges count as inside.
		if( r.left() < left() || r.right() > right() || r.top() < top() || r.bottom() > bottom() ) return false;
		return true;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public static boolean Contains(int _px, int _py, int _rx, int _ry, int _rw, int _rh)
	{
		int rx, ry;
		int rw, rh;
		// A negative width or height is first turned into a shifted origin and a positive extent,
		// then tested inclusively, like the instance contains.
		if( _rw >= 0 )
		{
			rx = _rx;
			rw = _rw;
		}
		else
		{
			rx = _rx + _rw;
			rw = -_rw;
		}
		if( _rh >= 0 )
		{
			ry = _ry;
			rh = _rh;
		}
		else
		{
			ry = _ry + _rh;
			rh = -_rh;
		}
		if( _px < rx || _px > rx + rw || _py < ry || _py > ry + rh ) return false;
		return true;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public void translate(int dx, int dy)
	{
		x += dx;
		y += dy;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public void intersection(Rect _r)
	{
		// Keeps the inner edge of each pair, for example (0,0,10,10) with (5,5,10,10) gives
		// (5,5,5,5). With no overlap the size is clamped to 0 at the larger left and top, and the
		// result is always normalized.
		int l = Math.max(left(), _r.left());
		int r = Math.min(right(), _r.right());
		int t = Math.max(top(), _r.top());
		int b = Math.min(bottom(), _r.bottom());
		x = l;
		w = r >= l ? r - l : 0;
		y = t;
		h = b >= t ? b - t : 0;
	}
	/////////////////////////////////////////////////////////////////////////////
}
