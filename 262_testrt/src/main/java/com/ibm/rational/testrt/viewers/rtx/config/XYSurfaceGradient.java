/*
 * A surface colorizer that reduces a point to one number, chosen by the flags bitmask, and looks
 * that number up in a colour gradient. The flags pick a single coordinate, the mean of two or
 * three coordinates, or the absolute cosine of the surface angle. It also carries a shadow flag
 * and saves the flags, the shadow flag and the gradient stops to XML.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.igc.util.GradientGenerator;
import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XYSurfaceGradient implements ISaveableXYSurfaceColorizer
{
	/**
	 * The coordinate bits combine into the F_XY, F_XZ, F_YZ and F_XYZ masks below; getRGBA handles
	 * F_R only when it is the sole bit set.
	 */
	public final static int F_X = 0x01;
	public final static int F_Y = 0x02;
	public final static int F_Z = 0x04;
	public final static int F_R = 0x08;
	public final static int F_XY = F_X | F_Y;
	public final static int F_XZ = F_X | F_Z;
	public final static int F_YZ = F_Y | F_Z;
	public final static int F_XYZ = F_X | F_Y | F_Z;
	
	private GradientGenerator gradient = new GradientGenerator(0xFF0000FF, 0xFFFF00FF, 0x00FF00FF);
	/**
	 * Colours by height alone by default.
	 */
	private int flags = F_Z;
	private boolean shadow = true;
	
	public final static String E_TAG = "xy_surface_gradient"; //$NON-NLS-1$
	public final static String A_FLAGS = "flags"; //$NON-NLS-1$
	public final static String A_SHADOW = "shadow"; //$NON-NLS-1$
	public final static String E_GRADIENT = "gradient"; //$NON-NLS-1$
	public final static String A_RGBA = "rgba"; //$NON-NLS-1$
	public final static String A_AT = "at"; //$NON-NLS-1$

    	public XYSurfaceGradient()
    	{
    	}
	
	public GradientGenerator getGradient()
	{
		return gradient;
	}
	
	public int getFlags()
	{
		return flags;
	}
	
	public void setGradient(GradientGenerator g)
	{
		this.gradient = g;
	}
	
	public void setFlags(int f)
	{
		this.flags = f;
	}
	
	public void addFlags(int f)
	{
		this.flags |= f;
	}
	
	public void removeFlags(int f)
	{
		this.flags &= ~f;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.viewers.rtx.config.ISaveableXYSurfaceColorizer#getRGBA(double, double, double, double)
	 */
	@Override
	public int getRGBA(double x, double y, double z, double cos_angle)
	{
		double k = z;
		// flags must equal a case exactly; any other value, such as 0 or F_R | F_X, falls back to
		// z. E.g. F_XZ with x 0.2 and z 0.6 gives k 0.4.
		switch(flags)
		{
			case F_X: k = x; break;
			case F_Y: k = y; break;
			case F_XY: k = 0.5*(x+y); break;
			case F_Z: k = z; break;
			case F_XZ: k = 0.5*(x+z); break;
			case F_YZ: k = 0.5*(y+z); break;
			case F_XYZ: k = (x+y+z)/3; break;
			case F_R: k = Math.abs(cos_angle); break;
		}
		return this.gradient.getRGBA(k);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.viewers.rtx.config.ISaveableXYSurfaceColorizer#isApplyShadow()
	 */
	@Override
	public boolean isApplyShadow()
	{
		return shadow;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.viewers.rtx.config.ISaveableXYSurfaceColorizer#setApplyShadow(boolean)
	 */
	@Override
	public void setApplyShadow(boolean s)
	{
		this.shadow = s;
	}
	
	/**
	 * Holds one stop read from XML until all stops are collected into the parallel arrays.
	 */
	private static class GData
	{
		int rgba;
		double at;
	}

	@Override
	public String getXMLTag()
	{
		return E_TAG;
	}
	
	@Override
	public void toXML(XMLPrintStream p)
	{
		boolean ia = p.setAttributeIndented(false);
		p.startElement(E_TAG);
		p.printAttr(A_FLAGS, Integer.valueOf(flags));
		p.printAttr(A_SHADOW, Boolean.valueOf(shadow));
		for(int i = 0; i < gradient.size(); i++)
		{
			// Writes one gradient child per stop, with its colour and position, in the generator's
			// index order.
			p.addElement(E_GRADIENT, A_RGBA, Integer.valueOf(gradient.getColorAt(i)), A_AT, Double.valueOf(gradient.getValueAt(i)));
		}
		p.closeElement(E_TAG);
		p.setAttributeIndented(ia);
	}
	@Override
	public void fromXML(Element element)
	{
		if (E_TAG.equals(element.getTagName()))
		{
			this.flags = XMLParser.getAttr(element, A_FLAGS, flags);
			this.shadow = XMLParser.getAttr(element, A_SHADOW, shadow);
			ArrayList<GData> ar = new ArrayList<GData>();
			for(Node node = element.getFirstChild(); node != null; node=node.getNextSibling())
			{
				if (node instanceof Element)
				{
					Element e = (Element)node;
					if (E_GRADIENT.equals(e.getTagName()))
					{
						// A stop that lacks either attribute is skipped, so the -1 default for
						// rgba below is never used.
						if (e.hasAttribute(A_AT) &&
							e.hasAttribute(A_RGBA))
						{
							GData data = new GData();
							data.rgba = XMLParser.getAttr(e, A_RGBA, -1);
							data.at = XMLParser.getAttr(e, A_AT, 0.0F);
							ar.add(data);
						}
					}
				}
			}
			// Positions and colours share indices and keep document order when handed to the
			// generator.
			double[] positions = new double[ar.size()];
			int[] rgba = new int[ar.size()];
			for(int i = 0; i < ar.size(); i++)
			{
				GData data = ar.get(i);
				positions[i] = data.at;
				rgba[i] = data.rgba;
			}
			this.gradient.setGradient(positions, rgba);
		}
	}
}
