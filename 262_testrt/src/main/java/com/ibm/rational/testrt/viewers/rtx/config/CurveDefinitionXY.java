/*
 * Specialises the curve list so that one data set is held apart as the X axis. It is written under
 * an xy_curves element with an extra x_axis attribute.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;

public class CurveDefinitionXY extends CurveDefinitionX
{
	private RTXDataSet x_axis;
	
	public final static String E_XY="xy_curves";
	public final static String A_X_AXIS="x_axis";
	
	public CurveDefinitionXY(String nm, boolean en)
	{
		super(nm, en);
		x_axis=null;
	}
	
	protected CurveDefinitionXY(CurveDefinitionXY src)
	{
		super(src);
		this.x_axis=src.x_axis;
	}
	
	/**
	 * The first data set becomes the X axis and the rest become the curves; for example, [t, a, b]
	 * gives x_axis t and curves [a, b], while empty data leaves x_axis null and no curves.
	 */
	public CurveDefinitionXY(RTXData data)
	{
		super(null, true);
		if(data.size() > 0)
		{
			this.x_axis = data.get(0);
			this.getDataSets().addAll(data);
			this.getDataSets().remove(this.x_axis);
		}
	}
	
	public RTXDataSet getXAxis()
	{
		return x_axis;
	}
	
	public void setXAxis(RTXDataSet ds)
	{
		x_axis = ds;
	}
	
	@Override
	public CurveDefinitionXY clone()
	{
		return new CurveDefinitionXY(this);
	}

	@Override
	protected String getElementTag()
	{
		return E_XY;
	}
	
	@Override
	protected void toXMLAttributes(XMLPrintStream ps)
	{
		super.toXMLAttributes(ps);
		
		RTX.toXMLDataSet(ps, x_axis, A_X_AXIS);
	}

	@Override
	protected void fromXMLAttributes(Element elm, RTXData datas)
	{
		super.fromXMLAttributes(elm, datas);
		
		x_axis=RTX.fromXMLDataSet(elm, datas, A_X_AXIS);
	}
}
