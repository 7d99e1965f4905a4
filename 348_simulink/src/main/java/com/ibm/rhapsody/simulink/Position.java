/*
 * Builds a graphical element's bounding box from its Position, Width and Height properties. Ports
 * get a fixed 30 by 15 size instead of their own. Position is read as "x,y" for the top-left
 * corner.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPGraphElement;

/**
 * This class represents the position of a block
 */
public class Position
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2011, 2012. All rights reserved.";

    public static final int PORT_WIDTH = 30;
    public static final int PORT_HEIGHT = 15;

    private int xLeft = 0;
    private int yTop = 0;
    private int xRight = 0;
    private int yBottom = 0;

    public Position(IRPGraphElement graphElement, boolean isPort) {
        String position = graphElement.getGraphicalProperty("Position").getValue();
        // Example: Position "100,40" with Width 80 and Height 20 gives left 100, top 40, right 180
        // and bottom 60. A non-numeric part throws NumberFormatException.
        String[] xy = position.split(",");
        xLeft = Integer.parseInt(xy[0]);
        yTop = Integer.parseInt(xy[1]);

        int width = 0, height = 0;
        // Width and Height are not read for ports.
        if (isPort) {
            width = PORT_WIDTH;
            height = PORT_HEIGHT;
        } else {
            width = Integer.parseInt(graphElement.getGraphicalProperty("Width").getValue());
            height = Integer.parseInt(graphElement.getGraphicalProperty("Height").getValue());
        }
        xRight = xLeft + width;
        yBottom = yTop + height;
    }

    public int getXLeft() {
        return xLeft;
    }

    public int getYTop() {
        return yTop;
    }

    public int getXRight() {
        return xRight;
    }

    public int getYBottom() {
        return yBottom;
    }
}
