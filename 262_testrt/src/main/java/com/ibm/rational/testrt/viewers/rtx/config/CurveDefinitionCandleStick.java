/*
 * Extends the envelope definition with open and close data sets, a line flag and a separate style
 * index for falling candles. It serializes all of them as a candlestick element carrying both the
 * envelope's attributes and its own. Reading uses the inherited fromXML, which reaches this
 * class's fromXMLAttributes through the override.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;

public class CurveDefinitionCandleStick extends CurveDefinitionEnvelope
{
	private RTXDataSet open;
	private RTXDataSet close;
	private boolean is_line;
	private int fall_candle_style_index;
	
	public final static String E_CANDLESTICK="candlestick";
	public final static String A_OPEN="open";
	public final static String A_CLOSE="close";
	public final static String A_LINE="line";
	public final static String A_FALL_CANDLE_STYLE_INDEX="fall_style_index";
	
	public CurveDefinitionCandleStick()
	{
		super();
		// -1 means no fall style is set: toXMLAttributes writes only non-negative values, and
		// fromXMLAttributes reads -1 back when the attribute is absent.
		fall_candle_style_index=-1;
	}
	
	public CurveDefinitionCandleStick(String nm, boolean en)
	{
		super(nm, en);
		fall_candle_style_index=-1;
	}
	
	/**
	 * The copy refers to the same RTXDataSet objects as the source rather than copies of them.
	 */
	public CurveDefinitionCandleStick(CurveDefinitionCandleStick src)
	{
		super(src);
		open = src.open;
		close = src.close;
		is_line = src.is_line;
		fall_candle_style_index = src.fall_candle_style_index;
	}
	
	public RTXDataSet getOpen()
	{
		return open;
	}
	public RTXDataSet getClose()
	{
		return close;
	}
	public boolean isLine()
	{
		return is_line;
	}
	public int getFallCandleStyleIndex()
	{
		return fall_candle_style_index;
	}
	
	public void setOpen(RTXDataSet ds)
	{
		open = ds;
	}
	public void setClose(RTXDataSet ds)
	{
		close = ds;
	}
	public void setLine(boolean l)
	{
		is_line = l;
	}
	public void setFallCandleStyleIndex(int si)
	{
		fall_candle_style_index = si;
	}
	
	@Override
	public CurveDefinitionCandleStick clone()
	{
		return new CurveDefinitionCandleStick(this);
	}

	@Override
	protected void toXMLAttributes(XMLPrintStream ps)
	{
		// The common attributes and the envelope ones (min, max, axis, style) come first, then the
		// candlestick ones, all on a single start tag.
		super.toXMLAttributes(ps);
		
		RTX.toXMLDataSet(ps, open, A_OPEN);
		RTX.toXMLDataSet(ps, close, A_CLOSE);
		if(is_line)
			ps.printAttr(A_LINE, is_line);
		if(fall_candle_style_index >=0)
			ps.printAttr(A_FALL_CANDLE_STYLE_INDEX, fall_candle_style_index);
	}

	@Override
	public void toXML(XMLPrintStream ps)
	{
		ps.startElement(E_CANDLESTICK);
		toXMLAttributes(ps);
		ps.closeElement(E_CANDLESTICK);
	}

	@Override
	protected void fromXMLAttributes(Element elm, RTXData datas)
	{
		super.fromXMLAttributes(elm, datas);
		
		open = RTX.fromXMLDataSet(elm, datas, A_OPEN);
		close = RTX.fromXMLDataSet(elm, datas, A_CLOSE);
		is_line = XMLParser.getAttr(elm, A_LINE, false);
		fall_candle_style_index = XMLParser.getAttr(elm, A_FALL_CANDLE_STYLE_INDEX, -1);
	}
	
}
