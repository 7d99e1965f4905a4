package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Path;

/**
 * Implements the rounded rectangle as a path
 *
 */
public class Roundtangle extends Path {
	

    
	/**
	 * arc is the corner radius, and each corner is drawn in a 2*arc square. The -1 keeps the right
	 * and bottom edges inside width x height: with x=0 and width=10, the right edge is at 9.
	 */
	public Roundtangle(final Device device, float x, float y, float width, float height, float arc) {
	
		super(device);
		
        // Edges clockwise from the top line, with a rounded corner after each one:
		moveTo(x+arc, y);
        lineTo(x+width-1-arc, y);
        addArc(x+width-1-2*arc, y, 2*arc, 2*arc, 90, -90);

        lineTo(x+width-1, y+height-1-arc);
        addArc(x+width-1-2*arc, y+height-1-2*arc, 2*arc, 2*arc, 0, -90);

        lineTo(x+arc, y+height-1);
        addArc(x, y+height-1-2*arc, 2*arc, 2*arc, 270, -90);

        lineTo(x, y+arc);
        addArc(x, y, 2*arc, 2*arc, 180, -90);

        close();
	}


}
