/*
 * Holds an integer bounding box plus a kind that decides how hit tests and area work. Rectangles
 * use the box directly, circles are stored as the box around the circle, and shapes keep a closed
 * list of polygon points. The constructors go through one of three init methods, which set the
 * box, kind, point list and cached area together. isInside dispatches on kind, while intersects,
 * crop, center and distance use only the bounding box.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Geometry implements Serializable{

	private static final long serialVersionUID = -5150997494166158875L;

	public int x, y, width, height;
	
	private GeometryKind kind; // 0:rect, 1:circle, 2:shape
	
	private List<Point> coords; // used for shape geometry kind
	private double area;

	public Geometry(){
		
		init(0, 0, 0, 0);
		
	}
	
	public Geometry(int x, int y, int width, int height){
		
		init(x, y, width, height);
		
	}
	
	public Geometry(int cx, int cy, int r){
		
		init(cx, cy, r);
		
	}
	
	public Geometry(int[] coords){
		
		init(coords);
		
	}
	
	public Geometry(Geometry g){
		
		if(g==null){
			
			init(0, 0, 0, 0);
			
		}else{
			
			x = g.x;
			y = g.y;
			width = g.width;
			height = g.height;
			
			kind = g.kind;
			
			if(g.coords!=null){
				
				List<Point> c = new ArrayList<Point>();
				coords = c;
				for (Point p : g.coords) {
					c.add(new Point(p));
				}
				
			}
			
			area = g.area;
			
		}
		
	}
	
	protected void init(int x, int y, int width, int height){
		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		kind = GeometryKind.rectangle;
		coords = Collections.emptyList();
		area = width * height;
		
	}
	
	/**
	 * Stores a circle as its bounding square: center (5,5) with radius 3 gives x=2, y=2,
	 * width=height=6 and an area of about 28.27.
	 */
	protected void init(int cx, int cy, int r){
		
		x = cx - r;
		y = cy - r;
		width = 2 * r;
		height = 2 * r;
		kind = GeometryKind.circle;
		coords = Collections.emptyList();
		area = Math.PI * r * r;
		
	}
	
	/**
	 * Reads the array as x,y pairs and drops a trailing odd value. It sets the box to the extent
	 * of the points and closes the polygon by repeating the first point when needed. An array with
	 * fewer than two values leaves the list empty, and coords.get(0) then throws
	 * IndexOutOfBoundsException.
	 */
	protected void init(int[] ints){
		
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		x = Integer.MAX_VALUE;
		y = Integer.MAX_VALUE;
		kind = GeometryKind.shape;
		coords = new ArrayList<Point>();
		for (int i = 0; i < ints.length && ints.length - i >= 2; i += 2) {
			coords.add(new Point(ints[i], ints[i+1]));
			x = Math.min(x, ints[i]);
			maxX = Math.max(maxX, ints[i]);
			y = Math.min(y, ints[i+1]);
			maxY = Math.max(maxY, ints[i+1]);
		}
		width = maxX - x;
		height = maxY - y;
		Point first = coords.get(0);
		if (!first.equals(coords.get(coords.size() - 1))) {
			coords.add(first);
		}
		area = computeArea();
		
	}
	
	/**
	 * Works on the closed list, whose last point repeats the first, so n counts distinct vertices.
	 * For (0,0),(4,0),(4,3),(0,0), n=3, the terms are 4*(3-0)=12 and 4*(0-0)=0, the wrap term is
	 * 0, and the result is 6. Clockwise points give a negative result.
	 */
	private double computeArea(){
		// Shoelace formula
		double area = 0;
		
		int n = coords.size()-1;
		
		if( n < 3 )
			return 0;  // a degenerate polygon
		
		int i,j,k;  // indices
		
		for (i=1, j=2, k=0; i<n; i++, j++, k++)
			area += coords.get(i).x * (coords.get(j).y - coords.get(k).y);

		area += coords.get(n).x * (coords.get(1).y - coords.get(n-1).y); // wrap-around term

		return area / 2.0;
		
	}
	
	/**
	 * Rectangles and a null kind test the half-open box, so (x, y) is inside and (x+width, y) is
	 * not; circles need a distance strictly below the radius from the box center.
	 */
	public boolean isInside(int xx, int yy){

		if(kind==null){
			if(!(xx<x || xx>=x+width || yy<y || yy>=y+height))
				return true;
			return false;
		}
		
		switch(kind){
		
		case rectangle:
			if(!(xx<x || xx>=x+width || yy<y || yy>=y+height))
				return true;
			return false;
		case circle:
			int r = width / 2;
			int cx = x + r;
			int cy = y + r;
			if(Math.sqrt((cx - xx) * (cx - xx) + (cy - yy) * (cy - yy)) < r)
				return true;
			return false;
		case shape:
			// Any nonzero winding number counts as inside; a polygon wound the other way
			// yields negative values.
			if (computeWindingNumber(xx, yy) != 0) {
				return true;
			}
			return false;
			
		default:
			return false;
			
		}
		
	}
	
    private int computeLeftRightPosition(int v1x, int v1y, int v2x, int v2y, int px, int py) {
        return (v2x - v1x) * (py - v1y) - (px - v1x) * (v2y - v1y);
    }
    
    private boolean isLeft(int v1x, int v1y, int v2x, int v2y, int px, int py) {
        if (computeLeftRightPosition(v1x, v1y, v2x, v2y, px, py) > 0)
            return true;
        return false;
    }

    private boolean isRight(int v1x, int v1y, int v2x, int v2y, int px, int py) {
        if (computeLeftRightPosition(v1x, v1y, v2x, v2y, px, py) < 0)
            return true;
        return false;
    }
    
	/**
	 * Counts edges that cross the horizontal line through the point: an upward edge with the point
	 * on its left adds one, and a downward edge with the point on its right subtracts one. For the
	 * triangle above and point (3,1), edge (4,0)-(4,3) gives +1 and the other edges add nothing,
	 * so wn=1.
	 */
	private int computeWindingNumber(int xx, int yy){
		
	    if(kind != GeometryKind.shape)
	        return 0;
	    
	    int wn = 0;
	    for(int i=0; i<coords.size()-1; i++){
	    	Point v1 = coords.get(i);
	    	Point v2 = coords.get(i+1);
	        if (v1.y <= yy) {
	            if (v2.y > yy)
	                if (isLeft(v1.x, v1.y, v2.x, v2.y, xx, yy))
	                    wn++;
	        }
	        else {
	            if (v2.y <= yy)
	                if (isRight(v1.x, v1.y, v2.x, v2.y, xx, yy))
	                    wn--;
	        }
	    }
	    return wn;
	    
	}
	
	public boolean isEmpty(){
		
		if(width>0 && height>0)
			return false;
		
		return true;
		
	}
	
	public boolean intersects(Geometry with){
		
		if(x < (with.x + with.width) && with.x < (x + width)
				&& y < (with.y + with.height) && with.y < (y + height))
			return true;
		
		return false;
		
	}
	
	/**
	 * Intersects the two boxes: (0,0,10,10) and (5,5,10,10) give (5,5,5,5). Boxes that don't
	 * overlap give a zero or negative size, which isEmpty reports as empty.
	 */
	public Geometry crop(Geometry geometry){
		
		int cropX = Math.max(x, geometry.x);
		int cropY = Math.max(y, geometry.y);
		int cropWidth = Math.min(x + width, geometry.x + geometry.width) - cropX;
		int cropHeight = Math.min(y + height, geometry.y + geometry.height) - cropY;
		return new Geometry(cropX, cropY, cropWidth, cropHeight);
		
	}
	
	public int[] center(){
		return new int[]{x+width/2, y+height/2};		
	}
	
	public double distance(Geometry from){
		
		int[] center = center();
		int[] centerFrom = from.center();
		return Math.sqrt((center[0] - centerFrom[0])*(center[0] - centerFrom[0])
				+ (center[1] - centerFrom[1])*(center[1] - centerFrom[1]));
		
	}
	
	public String toString(){
		String text = "Geo(";
		text += x + ", " + y + ", " + width + ", " + height + ')';
		return text;
	}
	
	/**
	 * Returns the cached area unless it is zero; in that case the area is recomputed from the
	 * current kind and fields.
	 */
	public double area(){
		
		if(area==0)
			if(kind==null || kind==GeometryKind.rectangle)
				return height * width;
			else if(kind==GeometryKind.circle){
				return Math.PI * (width/2d) * (width/2d);
			}else
				return computeArea();
		else
			return area;

	}
	
	/**
	 * Returns true is the geometry is entirely in the current geometry
	 */
	public boolean covers(Geometry geometry){
		
		// Tests only the top-left and bottom-right pixels of the other box; max(0, size-1) makes a
		// zero-size box test its own corner.
		if(isInside(geometry.x, geometry.y)
				&& isInside(geometry.x + Math.max(0, geometry.width - 1), geometry.y + Math.max(0, geometry.height - 1)))
				return true;
		
		return false;
		
	}
	
}
