/*
 * A checkerboard surface colorizer. It splits the X and Y ranges into x_strip by y_strip cells and
 * alternates two RGBA colours between neighbouring cells, and it has a shadow flag. Its settings
 * are written and read as attributes of one XML element.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;

public class XYSurfaceChecker implements ISaveableXYSurfaceColorizer
{
	private int x_strip;
	private int y_strip;
	private int rgba1;
	private int rgba2;
	private boolean shadow;
	
	public final static String E_TAG = "xy_surface_checker"; //$NON-NLS-1$
	public static final String A_X_STRIP = "x_strip"; //$NON-NLS-1$
	public static final String A_Y_STRIP = "y_strip"; //$NON-NLS-1$
	public static final String A_RGBA_1 = "rgba1"; //$NON-NLS-1$
	public static final String A_RGBA_2 = "rgba2"; //$NON-NLS-1$
	public static final String A_SHADOW = "shadow"; //$NON-NLS-1$
	
	public XYSurfaceChecker(int xs, int ys, int c1, int c2)
	{
		x_strip = xs;
		y_strip = ys;
		rgba1 = c1;
		rgba2 = c2;
		// Shadow starts on for every new checker.
		shadow = true;
	}
	
	public int getNumberStripX()
	{
		return x_strip;
	}
	
	public int getNumberStripY()
	{
		return y_strip;
	}
	
	public int getRGBA1()
	{
		return rgba1;
	}
	
	public int getRGBA2()
	{
		return rgba2;
	}
	
	public void setNumberStripX(int n)
	{
		x_strip = n;
	}
	
	public void setNumberStripY(int n)
	{
		y_strip = n;
	}
	
	public void setRGBA1(int rgba)
	{
		rgba1 = rgba;
	}
	
	public void setRGBA2(int rgba)
	{
		rgba2 = rgba;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.viewers.rtx.config.ISaveableXYSurfaceColorizer#getRGBA(double, double, double, double)
	 */
	@Override
	public int getRGBA(double x, double y, double z, double cos_angle)
	{
		// Scaling by the strip count turns a coordinate into a cell index, e.g. 10 strips and x =
		// 0.25 give ix 2.
		int ix = (int)(x_strip * x);
		int iy = (int)(y_strip * y);
		// == binds tighter than ^, so this is true when exactly one of ix and iy is even; e.g. ix
		// 0, iy 1 gives rgba1, while ix 0, iy 0 gives rgba2.
		if ((ix & 1) == 0^ (iy & 1) ==0) {
			return rgba1;
		}
		else {
			return rgba2;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.viewers.rtx.config.ISaveableXYSurfaceColorizer#isApplyShadow()
	 */
	@Override
	public boolean isApplyShadow() { return shadow;}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.viewers.rtx.config.ISaveableXYSurfaceColorizer#setApplyShadow(boolean)
	 */
	@Override
	public void setApplyShadow(boolean applyShadow) { this.shadow = applyShadow; }

	@Override
	public String getXMLTag()
	{
		return E_TAG;
	}
	
	@Override
	public void toXML(XMLPrintStream p)
	{
		// Attributes stay on the element's line while it is written; the previous indent mode is
		// restored afterwards.
		boolean ia = p.setAttributeIndented(false);
		p.startElement(E_TAG);
		p.printAttr(A_X_STRIP, Integer.valueOf(x_strip));
		p.printAttr(A_Y_STRIP, Integer.valueOf(y_strip));
		p.printAttr(A_RGBA_1, Integer.valueOf(rgba1));
		p.printAttr(A_RGBA_2, Integer.valueOf(rgba2));
		p.printAttr(A_SHADOW, Boolean.valueOf(shadow));
		p.closeElement(E_TAG);
		p.setAttributeIndented(ia);
	}
	@Override
	public void fromXML(Element elm)
	{
		// An element with another tag is ignored; each missing attribute keeps the current field
		// value.
		if (E_TAG.equals(elm.getTagName()))
		{
			x_strip = XMLParser.getAttr(elm, A_X_STRIP, x_strip);
			y_strip = XMLParser.getAttr(elm, A_Y_STRIP, y_strip);
			rgba1 = XMLParser.getAttr(elm, A_RGBA_1, rgba1);
			rgba2 = XMLParser.getAttr(elm, A_RGBA_2, rgba2);
			shadow = XMLParser.getAttr(elm, A_SHADOW, shadow);
		}
	}
}
