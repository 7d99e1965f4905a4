/*
 * Describes an envelope bounded by a min and a max data set, with an axis flag and a style index,
 * and reads and writes them as attributes of a single envelope element. The no-argument
 * constructor relies on the implicit super(), so the result is enabled with a null name, which
 * makes it a default definition.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;

public class CurveDefinitionEnvelope extends AbstractCurveDefinition
{
	private RTXDataSet min;
	private RTXDataSet max;
	private boolean on_y_axis;
	private int style_index;
	
	public final static String E_ENVELOPE="envelope";
	public final static String A_MIN="min";
	public final static String A_MAX="max";
	public final static String A_Y_AXIS="y_axis";
	public final static String A_STYLE="style";
	
	public CurveDefinitionEnvelope()
	{
		// These defaults (Y axis, style -1) are the same values that toXMLAttributes omits and
		// fromXMLAttributes falls back to.
		on_y_axis = true;
		style_index = -1;
	}
	
	public CurveDefinitionEnvelope(String nm, boolean en)
	{
		super(nm, en);
		on_y_axis = true;
		style_index = -1;
	}
	
	public CurveDefinitionEnvelope(CurveDefinitionEnvelope src)
	{
		super(src);
		min = src.min;
		max = src.max;
		on_y_axis = src.on_y_axis;
		style_index = src.style_index;
	}
	
	public RTXDataSet getMin()
	{
		return min;
	}
	
	public RTXDataSet getMax()
	{
		return max;
	}
	
	public boolean isAlongYAxis()
	{
		return on_y_axis;
	}
	
	public int getStyleIndex()
	{
		return style_index;
	}
	
	public void setMin(RTXDataSet ds)
	{
		min = ds;
	}
	
	public void setMax(RTXDataSet ds)
	{
		max = ds;
	}
	
	public void setAlongYAxis(boolean y)
	{
		on_y_axis = y;
	}
	
	public void setStyleIndex(int si)
	{
		style_index = si;
	}
	
	@Override
	public CurveDefinitionEnvelope clone()
	{
		return new CurveDefinitionEnvelope(this);
	}

	@Override
	protected void toXMLAttributes(XMLPrintStream ps)
	{
		super.toXMLAttributes(ps);
		
		RTX.toXMLDataSet(ps, min, A_MIN);
		RTX.toXMLDataSet(ps, max, A_MAX);
		// Both attributes are skipped when they equal their defaults; for example, style_index -1
		// writes nothing, while style_index 2 writes style="2".
		ps.printAttr(A_Y_AXIS, on_y_axis, true);
		ps.printAttr(A_STYLE, style_index, -1);
	}

	@Override
	public void toXML(XMLPrintStream ps)
	{
		ps.startElement(E_ENVELOPE);
		toXMLAttributes(ps);
		ps.closeElement(E_ENVELOPE);
	}

	@Override
	protected void fromXMLAttributes(Element elm, RTXData datas)
	{
		super.fromXMLAttributes(elm, datas);
		
		min=RTX.fromXMLDataSet(elm, datas, A_MIN);
		max=RTX.fromXMLDataSet(elm, datas, A_MAX);
		on_y_axis=XMLParser.getAttr(elm, A_Y_AXIS, true);
		style_index=XMLParser.getAttr(elm, A_STYLE, -1);
	}

	@Override
	public void fromXML(Element elm, RTXData datas)
	{
		// fromXMLAttributes is virtual, so subclasses such as the candlestick definition read
		// their extra attributes through this same call.
		fromXMLAttributes(elm, datas);
	}
}
