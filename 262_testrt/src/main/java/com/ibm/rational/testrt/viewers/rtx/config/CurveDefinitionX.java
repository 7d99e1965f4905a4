/*
 * Groups a list of data sets drawn as curves, with optional per-curve display settings kept in a
 * map keyed by data set. toXML writes a container element with the common attributes, followed by
 * one curve child per data set. fromXML rebuilds the list and the settings from those children,
 * resolving each data set reference against the supplied RTXData. getElementTag lets a subclass
 * rename the container while reusing the same writing code.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.jscrib.drawutil.DSymbolRegistry;
import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CurveDefinitionX extends AbstractCurveDefinition
{
	private RTXData data_sets;
	private boolean on_y_axis;
	
	private HashMap<RTXDataSet, Info> infos;
	
	public final static String E_CURVES="curves";
	public final static String E_CURVE="curve";
	public final static String A_DATA_SET="dataset";
	public final static String A_Y_AXIS="y_axis";
	public final static String A_STYLE="style";
	public final static String A_LINE_WIDTH="line_width";
	public final static String A_CURVE_TYPE="type";
	public final static String A_SYMBOL="symbol";
	
	/**
	 * Display settings for one curve. The values set in the no-argument constructor, together with
	 * line width 0, are the defaults that toXML omits and fromXML assumes.
	 */
	public static class Info
	{
		public int style_index;
		public int line_width;
		public String curve_type;
		public String symbol;
		
		public Info()
		{
			style_index=-1;
			curve_type="LINE.DCurve.core.jscrib";
			symbol=DSymbolRegistry.GetSquare().getId();
		}
		
		public Info(Info f)
		{
			style_index=f.style_index;
			line_width=f.line_width;
			curve_type=f.curve_type;
			symbol=f.symbol;
		}
	}
	
	public CurveDefinitionX(String nm, boolean en)
	{
		super(nm, en);
		data_sets = new RTXData();
		on_y_axis=true;
		infos=new HashMap<RTXDataSet, Info>();
	}
	
	/**
	 * The clone gets its own list and map, and copies of each Info, so edits to either side do not
	 * affect the other; the RTXDataSet objects themselves are shared.
	 */
	protected CurveDefinitionX(CurveDefinitionX src)
	{
		super(src);
		this.on_y_axis=src.on_y_axis;
		this.infos=new HashMap<RTXDataSet, Info>();
		this.data_sets = new RTXData();
		for(RTXDataSet s:src.data_sets)
			this.data_sets.add(s);
		for(Map.Entry<RTXDataSet, Info> E:src.infos.entrySet())
			this.infos.put(E.getKey(), new Info(E.getValue()));
	}
	
	public CurveDefinitionX(RTXData data)
	{
		super(null, true);
		this.on_y_axis=true;
		this.infos=new HashMap<RTXDataSet, Info>();
		data_sets = new RTXData();
		data_sets.addAll(data);
	}
	
	public RTXData getDataSets()
	{
		return data_sets;
	}
	
	public boolean isAlongYAxis()
	{
		return on_y_axis;
	}
	
	public Info getInfo(RTXDataSet ds)
	{
		// An unknown data set gets a default Info that is stored in the map, so later edits to the
		// returned object persist.
		Info inf=infos.get(ds);
		if(inf==null)
		{
			inf=new Info();
			infos.put(ds, inf);
		}
		return inf;
	}
	
	public void setDataSets(RTXData d)
	{
		// The given list itself is stored, not a copy.
		data_sets = d;
	}
	
	public void setAlongYAxis(boolean b)
	{
		on_y_axis = b;
	}
	
	public void setInfo(RTXDataSet ds, Info inf)
	{
		infos.put(ds, inf);
	}

	@Override
	public CurveDefinitionX clone()
	{
		return new CurveDefinitionX(this);
	}

	@Override
	protected void toXMLAttributes(XMLPrintStream ps)
	{
		super.toXMLAttributes(ps);
		
		if(!on_y_axis) ps.printAttr(A_Y_AXIS, on_y_axis);
	}

	protected String getElementTag()
	{
		return E_CURVES;
	}
	
	@Override
	public void toXML(XMLPrintStream ps)
	{
		ps.startElement(getElementTag());
		toXMLAttributes(ps);
		
		for(RTXDataSet ds:data_sets)
		{
			ps.startElement(E_CURVE);
			
			RTX.toXMLDataSet(ps, ds, A_DATA_SET);
			// infos.get is used rather than getInfo, so writing never adds entries; a data set
			// without an Info gets only its dataset attribute.
			Info info=infos.get(ds);
			if(info!=null)
			{
				// only values that differ from the defaults are saved
				if(info.style_index >= 0) ps.printAttr(A_STYLE, info.style_index);
				if(!"LINE.DCurve.core.jscrib".equals(info.curve_type)) ps.printAttr(A_CURVE_TYPE, info.curve_type);
				if(info.line_width != 0)
					ps.printAttr(A_LINE_WIDTH, info.line_width);
				if(!DSymbolRegistry.GetSquare().getId().equals(info.symbol)) ps.printAttr(A_SYMBOL, info.symbol);
			}
			
			ps.closeElement(E_CURVE);
		}
		
		ps.closeElement(getElementTag());
	}

	@Override
	protected void fromXMLAttributes(Element elm, RTXData datas)
	{
		super.fromXMLAttributes(elm, datas);
		
		on_y_axis=XMLParser.getAttr(elm, A_Y_AXIS, true);
	}
	
	@Override
	public void fromXML(Element elm, RTXData datas)
	{
		fromXMLAttributes(elm, datas);
		
		// Existing curves and settings are discarded first, so the result reflects only this
		// element's children.
		this.data_sets.clear();
		this.infos.clear();
		Node N = elm.getFirstChild();
		while(N != null)
		{
			if(N instanceof Element)
			{
				Element E = (Element)N;
				String name = E.getNodeName();
				if(E_CURVE.equals(name))
				{
					// A curve whose data set reference resolves to null is skipped along with its
					// settings.
					RTXDataSet ds=RTX.fromXMLDataSet(E, datas, A_DATA_SET);
					if(ds!=null)
					{
						data_sets.add(ds);
						Info info=new Info();
						info.style_index = XMLParser.getAttr(E, A_STYLE,-1);
						info.line_width = XMLParser.getAttr(E, A_LINE_WIDTH,0);
						info.curve_type = XMLParser.getAttr(E, A_CURVE_TYPE,"LINE.DCurve.core.jscrib");
						info.symbol = XMLParser.getAttr(E, A_SYMBOL,DSymbolRegistry.GetSquare().getId());
						this.infos.put(ds, info);
					}
				}
			}
			N = N.getNextSibling();
		}
	}
}
