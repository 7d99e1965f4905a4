/*
 * Holds a whole graph configuration: title and display flags, projection flags, the 3D view angles
 * phi and theta, four axis configurations and the XY surface configuration. toXML writes the flags
 * as attributes of an rtxconfig element, then each axis wrapped in its own element, then the
 * surface. fromXML accepts only an rtxconfig element, resets everything to defaults, and then
 * overlays the attributes and child elements it finds. The copy constructor builds new axis and
 * surface objects, so changes to a copy do not reach the source.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represent a graphic configuration.
 *
 */
public class RTXConfig {
	
	// graphic configuration
	private String gtitle;
	
	private boolean antialias;

	private boolean show_title;

	private boolean show_legend;

	private boolean _3d;

	private boolean thin_bar;
	
	private boolean x_proj;

	private boolean y_proj;

	private boolean z_proj;

	/**
	 * Kept as a double but saved and loaded as a float. For example, 0.3 comes back as the float
	 * closest to 0.3, widened to double.
	 */
	private double phi;

	/**
	 * Same float round trip as phi.
	 */
	private double theta;
	
	// axes configuration
	private RTXAxisConfig x_axis;

	private RTXAxisConfig y_axis;
	
	private RTXAxisConfig y2_axis;
	
	private RTXAxisConfig z_axis;

	private XYSurfaceConfig xy_surface;

	/* XML-tags */
	private static final String	A_GRAPHIC_TITLE	= "graphic_title";
	private static final String	A_SHOW_TITLE	= "show_title";
	private static final String	A_SHOW_LEGEND	= "show_legend";
	private static final String	A_3D			= "_3D";
	private static final String	A_THIN_BAR		= "thin_bar";
	private static final String	A_PROJ_X		= "x_proj";
	private static final String	A_PROJ_Y		= "y_proj";
	private static final String	A_PROJ_Z		= "z_proj";
	private static final String	A_PHI			= "phi";
	private static final String	A_THETA			= "theta";
	private static final String	A_ANTIALIAS		= "antialias";
	private static final String	E_X_AXIS		= "x_axis";			
	private static final String	E_Y_AXIS		= "y_axis";			
	private static final String	E_Y2_AXIS		= "y2_axis";			
	private static final String	E_Z_AXIS		= "z_axis";			
		
	public static final String	E_TAG			= "rtxconfig";
	

	public RTXConfig() {
		this.setDefault();
	}

	/**
	 * A null cfg gives a configuration with all defaults. Otherwise the axes and surface are
	 * copied through their copy constructors, not shared.
	 */
	public RTXConfig(RTXConfig cfg) {
		this.setDefault();
		if(cfg != null) {	
			this.show_title = cfg.show_title;
			this.antialias = cfg.antialias;
			this.gtitle =cfg.gtitle;
			this.show_legend = cfg.show_legend;
			this._3d = cfg._3d;
			this.thin_bar = cfg.thin_bar;
			this.phi = cfg.phi;
			this.theta = cfg.theta;
			this.x_proj = cfg.x_proj;
			this.y_proj = cfg.y_proj;
			this.z_proj = cfg.z_proj;
			this.x_axis = new RTXAxisConfig(cfg.x_axis);
			this.y_axis = new RTXAxisConfig(cfg.y_axis);
			this.y2_axis = new RTXAxisConfig(cfg.y2_axis);
			this.z_axis = new RTXAxisConfig(cfg.z_axis);
			this.xy_surface = new XYSurfaceConfig(cfg.xy_surface);	
		}
	}
	
	/**
	 * Replaces the axis and surface objects with new ones. Any reference a caller obtained earlier
	 * from getXAxis and similar getters is no longer part of this configuration afterwards.
	 */
	private void setDefault() {
		// The default title comes from the localized message bundle.
		this.gtitle = MSG.CFG_graphDefaultName;
		this.antialias = true;
		this.show_title = true;
		this.show_legend = true;
	
		this._3d = true;
		this.thin_bar = true;
		this.x_proj = false;
		this.y_proj = false;
		this.z_proj = true;
		this.phi = 0.3;
		this.theta = 0.2;
	
		this.x_axis = new RTXAxisConfig();
		this.y_axis = new RTXAxisConfig();
		this.y2_axis = new RTXAxisConfig();
		this.z_axis = new RTXAxisConfig();
		this.xy_surface = new XYSurfaceConfig();
	}
		
	public String graphicTitle() {
		return this.gtitle;
	}

	public boolean isShowTitle() {
		return this.show_title;
	}

	public boolean isShowLegend() {
		return this.show_legend;
	}

	public boolean isAntialias() {
		return this.antialias;
	}
	
	public boolean is3D() {
		return this._3d;
	}

	public boolean isThinBar() {
		return this.thin_bar;
	}
	
	public RTXAxisConfig getXAxis() {
		return this.x_axis;
	}

	public RTXAxisConfig getYAxis() {
		return this.y_axis;
	}

	public RTXAxisConfig getY2Axis() {
		return this.y2_axis;
	}

	public RTXAxisConfig getZAxis() {
		return this.z_axis;
	}

	public XYSurfaceConfig getXYSurface() {
		return this.xy_surface;
	}

	public double getPhi() {
		return this.phi;
	}

	public double getTheta() {
		return this.theta;
	}
	
	public void setPhi(double value) {
		this.phi = value;
	}

	public void setTheta(double value) {
		this.theta = value;
	}
	
	public boolean hasProjectionX() {
		return this.x_proj;
	}
	
	public boolean hasProjectionY() {
		return this.y_proj;
	}
	
	public boolean hasProjectionZ() {
		return this.z_proj;
	}
	
	public void setProjectionX(boolean proj) {
		this.x_proj = proj;
	}

	public void setProjectionY(boolean proj) {
		this.y_proj = proj;
	}

	public void setProjectionZ(boolean proj) {
		this.z_proj = proj;
	}
	
	public void setGraphicTitle(String ttl) {
		this.gtitle = ttl;
	}
	
	public void setShowLegend(boolean show) {
		this.show_legend = show;
	}

	public void setShowTitle(boolean show) {
		this.show_title = show;
	}

	public void setAntialias(boolean enabled) {
		this.antialias = enabled;
	}
	
	public void set3D(boolean enabled) {
		this._3d = enabled;
	}

	public void setThinBar(boolean enabled) {
		this.thin_bar = enabled;
	}

	public void toXML(XMLPrintStream ps) {
		ps.startElement(E_TAG);
		ps.printAttr(A_GRAPHIC_TITLE, this.gtitle);
		ps.printAttr(A_SHOW_TITLE, this.show_title);
		ps.printAttr(A_SHOW_LEGEND, this.show_legend);
		ps.printAttr(A_ANTIALIAS, this.antialias);
		ps.printAttr(A_3D, this._3d);
		ps.printAttr(A_THIN_BAR, this.thin_bar);
		ps.printAttr(A_PROJ_X, this.x_proj);
		ps.printAttr(A_PROJ_Y, this.y_proj);
		ps.printAttr(A_PROJ_Z, this.z_proj);
		ps.printAttr(A_PHI, (float) this.phi);
		ps.printAttr(A_THETA, (float) this.theta);
		
		ps.startElement(E_X_AXIS);
		this.x_axis.toXML(ps);
		ps.closeElement(E_X_AXIS);
		
		ps.startElement(E_Y_AXIS);
		this.y_axis.toXML(ps);
		ps.closeElement(E_Y_AXIS);
		
		ps.startElement(E_Y2_AXIS);
		this.y2_axis.toXML(ps);
		ps.closeElement(E_Y2_AXIS);

		ps.startElement(E_Z_AXIS);
		this.z_axis.toXML(ps);
		ps.closeElement(E_Z_AXIS);
		
		// Unlike the axes, no wrapping element is opened here. fromXML expects the surface as a
		// child element named xy_surface.
		this.xy_surface.toXML(ps);
		
		ps.closeElement(E_TAG);
	}
	
	public void fromXML(Element element) {
		// A null element, or an element with another tag, leaves the configuration unchanged.
		if(element == null) return;
		if(!E_TAG.equals(element.getTagName())) return;
		// Resetting first means an attribute or axis element missing from the XML goes back to its
		// default, not to its previous value.
		this.setDefault();
		this.gtitle = XMLParser.getAttr(element, A_GRAPHIC_TITLE, this.gtitle);
		this.show_title = XMLParser.getAttr(element, A_SHOW_TITLE, this.show_title);
		this.show_legend = XMLParser.getAttr(element, A_SHOW_LEGEND, this.show_legend);
		this.antialias = XMLParser.getAttr(element, A_ANTIALIAS, this.antialias);
		this._3d = XMLParser.getAttr(element, A_3D, this._3d);
		this.thin_bar = XMLParser.getAttr(element, A_THIN_BAR, this.thin_bar);
		this.x_proj = XMLParser.getAttr(element, A_PROJ_X, this.x_proj);
		this.y_proj = XMLParser.getAttr(element, A_PROJ_Y, this.y_proj);
		this.z_proj = XMLParser.getAttr(element, A_PROJ_Z, this.z_proj);
		this.phi = XMLParser.getAttr(element, A_PHI, (float) this.phi);
		this.theta = XMLParser.getAttr(element, A_THETA, (float) this.theta);
		
		// Each recognized child updates the fresh default object for its axis or the surface.
		// Unknown tags are skipped.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element child = (Element) node;
				String tag = child.getTagName();
				if (E_X_AXIS.equals(tag)) {					
					this.x_axis.fromXML(child);
				}
				else if (E_Y_AXIS.equals(tag)) {				
					this.y_axis.fromXML(child);
				}
				else if (E_Y2_AXIS.equals(tag)) {				
					this.y2_axis.fromXML(child);
				}
				else if (E_Z_AXIS.equals(tag)) {				
					this.z_axis.fromXML(child);
				}
				else if ("xy_surface".equals(tag)) {
					this.xy_surface.fromXML(child);
				}
			}
		}
	}
}
