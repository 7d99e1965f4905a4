/*
 * Holds the surface rendering settings: whether and how contour lines are drawn, their step,
 * colour or gradient and projection, and which of two owned colorizers, a checker or a gradient,
 * paints the surface. The constructor fills in defaults. toXML writes the flags as attributes,
 * then the contour gradient, the checker and the surface gradient as child elements. fromXML reads
 * them back and then picks the current colorizer from the saved flag.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XYSurfaceConfig
{
	private boolean draw_contour_line;
	private boolean contour_line_uses_z_step_line;
	private float cl_step;
	private boolean project_contour_line;
	private int contour_line_color;
	private boolean cl_uses_solid_color;
	private XYSurfaceGradient cl_gradient;

	private ISaveableXYSurfaceColorizer curr_colorizer;
	private XYSurfaceChecker clr_checker;
	private XYSurfaceGradient clr_gradient;
	
	public final static String E_TAG = "xy_surface"; //$NON-NLS-1$
	private static final String A_DRAW_CL = "draw_cl"; //$NON-NLS-1$
	private static final String A_CL_USES_ZSL = "z_step_line"; //$NON-NLS-1$
	private static final String A_CL_USES_CLR = "cl_uses_clr"; //$NON-NLS-1$
	private static final String A_Z_PROJECT = "z_project"; //$NON-NLS-1$
	private static final String A_CL_CLR = "color"; //$NON-NLS-1$
	private static final String A_STEP = "step"; //$NON-NLS-1$
	private static final String A_COLORIZER = "colorizer"; //$NON-NLS-1$
	private static final String E_CL_GRADIENT = "cl_gradient"; //$NON-NLS-1$

	
	public XYSurfaceConfig()
	{
		setDefault();
	}
	
	/**
	 * Shallow copy: the colorizer and gradient objects are shared with c, so editing one through
	 * either config changes both; a null c leaves the defaults.
	 */
	public XYSurfaceConfig(XYSurfaceConfig c)
	{
		setDefault();
		if (c != null)
		{
			this.draw_contour_line = c.draw_contour_line;
			this.contour_line_uses_z_step_line = c.contour_line_uses_z_step_line;
			this.project_contour_line = c.project_contour_line;
			this.contour_line_color = c.contour_line_color;
			this.cl_step = c.cl_step;
			this.curr_colorizer = c.curr_colorizer;
			this.clr_checker = c.clr_checker;
			this.clr_gradient = c.clr_gradient;
			this.cl_uses_solid_color = c.cl_uses_solid_color;
			this.cl_gradient = c.cl_gradient;
		}
	}
	
	private void setDefault()
	{
		this.draw_contour_line = true;
		this.contour_line_uses_z_step_line = true;
		this.cl_step = 1;
		this.project_contour_line = false;
		this.contour_line_color = 0xFF;
		this.cl_uses_solid_color = true;
		this.cl_gradient = new XYSurfaceGradient();
		
		this.clr_checker = new XYSurfaceChecker(10, 10, 0xFFA000FF, 0xFFFF);
		this.clr_gradient = new XYSurfaceGradient();
		// The gradient is the default current colorizer, so the colorizer attribute starts out
		// true.
		this.curr_colorizer = this.clr_gradient;
	}
	
	public ISaveableXYSurfaceColorizer getColorizer()
	{
		return curr_colorizer;
	}
	
	public XYSurfaceChecker getCheckerColorizer()
	{
		return clr_checker;
	}
	
	public XYSurfaceGradient getGradientColorizer()
	{
		return clr_gradient;
	}
	
	public boolean isDrawContourLines()
	{
		return this.draw_contour_line;
	}
	
	public boolean isContourLineAsZStepLine()
	{
		return this.contour_line_uses_z_step_line;
	}

	public boolean hasContourLineProjection()
	{
		return this.project_contour_line;
	}
	
	public int getContourLineRGBA()
	{
		return this.contour_line_color;
	}
	
	public float getContourLineStep()
	{
		return this.cl_step;
	}
	
	public boolean isContourLineSolidColor()
	{
		return this.cl_uses_solid_color;
	}
	
	public XYSurfaceGradient getCountourLineGradient()
	{
		return this.cl_gradient;
	}
	
	public void setColorizer(ISaveableXYSurfaceColorizer c)
	{
		this.curr_colorizer = c;
	}
	
	public void setDrawContourLines(boolean b)
	{
		this.draw_contour_line = b;
	}
	
	public void setContourLineAsZStepLine(boolean b)
	{
		this.contour_line_uses_z_step_line = b;
	}
	
	public void setContourLineProjection(boolean b)
	{
		this.project_contour_line = b;
	}
	
	public void setContourLineRGBA(int rgba)
	{
		this.contour_line_color = rgba;
	}

	public void setContourLineStep(float f)
	{
		this.cl_step = f;
	}
	
	public void setContourLineSolidColor(boolean b)
	{
		this.cl_uses_solid_color = b;
	}
	
	public void setCountourLineGradient(XYSurfaceGradient g)
	{
		this.cl_gradient = g;
	}
	
	protected void toXML(XMLPrintStream p)
	{
		p.startElement(E_TAG);
		p.printAttr(A_DRAW_CL, Boolean.valueOf(draw_contour_line));
		p.printAttr(A_CL_USES_ZSL, Boolean.valueOf(contour_line_uses_z_step_line));
		p.printAttr(A_CL_USES_CLR, Boolean.valueOf(cl_uses_solid_color));
		p.printAttr(A_Z_PROJECT, Boolean.valueOf(project_contour_line));
		p.printAttr(A_CL_CLR, Integer.valueOf(contour_line_color));
		p.printAttr(A_STEP, Float.valueOf(cl_step));
		// Records only whether the current colorizer is this config's own gradient; any other
		// colorizer, including one set through setColorizer, is read back as the checker.
		p.printAttr(A_COLORIZER, Boolean.valueOf(curr_colorizer == clr_gradient));
		// The wrapper keeps the contour gradient out of the direct children, where fromXML would
		// take a gradient tag to be the surface gradient.
		p.startElement(E_CL_GRADIENT);
		cl_gradient.toXML(p);
		p.closeElement(E_CL_GRADIENT);
		clr_checker.toXML(p);
		clr_gradient.toXML(p);
		p.closeElement(E_TAG);
	}
	
	protected void fromXML(Element element)
	{
		// Each missing attribute keeps the value already in the field.
		this.draw_contour_line = XMLParser.getAttr(element, A_DRAW_CL, draw_contour_line);
		this.contour_line_uses_z_step_line = XMLParser.getAttr(element, A_CL_USES_ZSL, contour_line_uses_z_step_line);
		this.cl_uses_solid_color = XMLParser.getAttr(element, A_CL_USES_CLR, cl_uses_solid_color);
		this.project_contour_line = XMLParser.getAttr(element, A_Z_PROJECT, project_contour_line);
		this.contour_line_color = XMLParser.getAttr(element, A_CL_CLR, contour_line_color);
		this.cl_step = XMLParser.getAttr(element, A_STEP, cl_step);
		for(Node node = element.getFirstChild(); node != null; node=node.getNextSibling())
		{
			if (node instanceof Element)
			{
				Element child = (Element)node;
				if (XYSurfaceChecker.E_TAG.equals(child.getTagName()))
				{
					// The checker and the surface gradient are replaced by new objects, so
					// references taken earlier from the getters no longer belong to this config;
					// the contour gradient, by contrast, is updated in place.
					clr_checker = new XYSurfaceChecker(0, 0, 0, 0);
					clr_checker.fromXML(child);
				}
				else if (XYSurfaceGradient.E_TAG.equals(child.getTagName()))
				{
					clr_gradient = new XYSurfaceGradient();
					clr_gradient.fromXML(child);
				}
				else if (E_CL_GRADIENT.equals(child.getTagName()))
				{
					NodeList nl = child.getElementsByTagName(XYSurfaceGradient.E_TAG);
					// Only a wrapper holding exactly one gradient element is read; otherwise the
					// contour gradient keeps its current settings.
					if (nl != null && nl.getLength() == 1)
					{
						cl_gradient.fromXML((Element)nl.item(0));
					}
				}
			}
		}
		// Runs after the children are read so the current colorizer points at the newly loaded
		// objects; a missing attribute selects the gradient.
		if (XMLParser.getAttr(element, A_COLORIZER, true))
		{
			curr_colorizer = clr_gradient;
		}
		else
		{
			curr_colorizer = clr_checker;
		}
	}
}
