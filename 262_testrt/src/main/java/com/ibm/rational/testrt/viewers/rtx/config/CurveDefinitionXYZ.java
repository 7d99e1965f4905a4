/*
 * Holds a chart definition built from three kinds of data set: one for the X axis, one for the Y
 * axis, and a list of further data sets drawn as curves. Each curve can have its own style index
 * and line width, stored in a map keyed by data set. toXML writes the inherited attributes, then
 * the two axis names, then one curve element per data set. fromXML reads those back and resolves
 * every name against the supplied RTXData. Copies get their own curve list and their own Info
 * objects, so editing a clone's styles leaves the source alone.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CurveDefinitionXYZ extends AbstractCurveDefinition {
	
	private RTXDataSet x_axis;

	private RTXDataSet y_axis;
	
	private RTXData curves;
	
	/**
	 * Entries are created on demand by getInfo or during fromXML, so a curve may have none; toXML
	 * then writes no style or line width for it.
	 */
	private HashMap<RTXDataSet, Info> infos;

	/* XML-Tags */
	public static final String	E_XYZ			= "xyz_curves";

	public static final String	E_CURVE			= "curve";

	public static final String	A_DATA_SET		= "dataset";
	
	public static final String	A_X_AXIS		= "x_axis";

	public static final String	A_Y_AXIS		= "y_axis";

	public static final String	A_STYLE			= "style";

	public static final String	A_LINE_WIDTH	= "line_width";

	public static class Info {
		/**
		 * -1 means no style chosen; toXML writes the style attribute only when this is 0 or more.
		 */
		public int style_index;
		/**
		 * 0 means default width; toXML writes the attribute only when this is above 0.
		 */
		public int line_width;
		
		public Info() {
			this.style_index = -1;
			this.line_width = 0;
		}
		
		/**
		 * Used when cloning so each copy owns separate Info objects.
		 */
		public Info(Info inf) {
			this.style_index = inf.style_index;
			this.line_width = inf.line_width;
		}
	}
	
	public CurveDefinitionXYZ(String nm, boolean en) {
		super(nm, en);
		this.x_axis = null;
		this.y_axis = null;
		this.curves = new RTXData();
		this.infos = new HashMap<RTXDataSet, Info>();
	}

	protected CurveDefinitionXYZ(CurveDefinitionXYZ src) {
		super(src);
		this.x_axis = src.x_axis;
		this.y_axis = src.y_axis;
		this.curves = new RTXData();
		this.curves.addAll(src.curves);
		this.infos = new HashMap<RTXDataSet, Info>();
		for(Map.Entry<RTXDataSet, Info> entry : src.infos.entrySet()) this.infos.put(entry.getKey(), new Info(entry.getValue()));
	}
	
	/**
	 * Splits the data by position. For example, [a, b, c] gives X = a, Y = b and curves = [c].
	 * Empty data leaves both axes null and the curve list empty.
	 */
	public CurveDefinitionXYZ(RTXData data) {
		this(null, true);
		if (data.size() > 0) {
			this.x_axis = data.get(0);
			if(data.size() > 1) this.y_axis = data.get(1);
			this.curves.addAll(data);
			this.curves.remove(this.x_axis);
			this.curves.remove(this.y_axis);
		}
	}
	
	public RTXDataSet getXAxis() { 
		return x_axis; 
	}

	public RTXDataSet getYAxis() { 
		return y_axis; 
	}

	public RTXData getCurves() { 
		return curves; 
	}

	/**
	 * Returns the live stored Info, creating and storing a default one if absent, so the caller's
	 * changes show up in the next toXML. A call for a data set that is not in curves still adds a
	 * map entry.
	 */
	public Info getInfo(RTXDataSet ds) {
		Info inf = this.infos.get(ds);
		if(inf == null) {
			inf = new Info();
			this.infos.put(ds, inf);
		}
		return inf;
	}
	
	public void setXAxis(RTXDataSet ds) {
		this.x_axis = ds;
	}
	
	public void setYAxis(RTXDataSet ds) {
		this.y_axis = ds;
	}

	@Override
	public CurveDefinitionXYZ clone() {
		return new CurveDefinitionXYZ(this);
	}
		
	@Override
	protected void toXMLAttributes(XMLPrintStream ps) {
		super.toXMLAttributes(ps);
		// A null axis writes no attribute, so it reads back as null.
		RTX.toXMLDataSet(ps, this.x_axis, A_X_AXIS);
		RTX.toXMLDataSet(ps, this.y_axis, A_Y_AXIS);
	}

	protected String getElementTag() {
		return E_XYZ;
	}
	
	@Override	
	public void toXML(XMLPrintStream ps) {
		ps.startElement(getElementTag());
		toXMLAttributes(ps);
		for(RTXDataSet ds : this.curves) {
			ps.startElement(E_CURVE);
			RTX.toXMLDataSet(ps, ds, A_DATA_SET);
			Info info = this.infos.get(ds);
			if(info != null) {
				if(info.style_index >= 0) ps.printAttr(A_STYLE, info.style_index);
				if(info.line_width > 0) ps.printAttr(A_LINE_WIDTH, info.line_width);
			}
			ps.closeElement(E_CURVE);
		}
		ps.closeElement(getElementTag());
	}
	
	@Override	
	protected void fromXMLAttributes(Element elm, RTXData datas) {
		super.fromXMLAttributes(elm, datas);
		this.x_axis = RTX.fromXMLDataSet(elm, datas, A_X_AXIS);
		this.y_axis = RTX.fromXMLDataSet(elm, datas, A_Y_AXIS);
	}
	
	@Override
	public void fromXML(Element elm, RTXData datas) {
		// The curve list is not cleared here, so loaded curves are appended after any already
		// held.
		fromXMLAttributes(elm, datas);
		for(Node node = elm.getFirstChild(); node != null; node = node.getNextSibling()) {
			if(node instanceof Element) {
				Element child = (Element)node;
				String name = child.getNodeName();
				if(E_CURVE.equals(name)) {
					RTXDataSet ds = RTX.fromXMLDataSet(child, datas, A_DATA_SET);
					// ds is null when the curve is marked anonymous, has no dataset attribute, or
					// names nothing in datas; such a curve is dropped along with its style.
					if (ds != null) {
						this.curves.add(ds);
						Info info = new Info();
						info.style_index = XMLParser.getAttr(child, A_STYLE, -1);
						info.line_width= XMLParser.getAttr(child, A_LINE_WIDTH, 0);
						this.infos.put(ds, info);
					}
				}
			}
		}
	}		


}
