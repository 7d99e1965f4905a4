/*
 * Shared type and tag constants, plus two helpers that store a reference to a data set as an XML
 * attribute holding its name and later look it up again by that name.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;

public class RTX {

	/**
	 * Curve type.
	 */
	public static final String  T_CURVE = "curve@RTX";

	/**
	 * Horizontal bar chart type.
	 */
	public static final String	T_HBARS_2						= "hbars2@RTX";

	/**
	 * Link kind for a curve definition.
	 */
	public static final String	LK_CURVE_DEFINITION	= "curveDef:";

	public static final String	A_TYPE	= "type";
	
	/* XML-Tags */
	public static final String	E_GRAPHIC_TYPE	= "graphic_type";

	public static final String	E_RTXCFG		= "RTXCFG";

	/**
	 * A null data set writes nothing. An unnamed one writes only a flag named after the attribute
	 * with "_anonymous" added, for example x_axis_anonymous="true".
	 */
	public static void toXMLDataSet(XMLPrintStream ps, RTXDataSet ds, String name_attribute) {
		if (ds != null) {
			if (ds.getName() == null) {
				ps.printAttr(name_attribute + "_anonymous", true);
			}
			else {
				ps.printAttr(name_attribute, ds.getName());
			}
		}
	}

	/**
	 * The anonymous flag, a missing attribute, or a name not found in datas all lead to null, so
	 * unnamed data sets cannot be restored.
	 */
	public static RTXDataSet fromXMLDataSet(Element elm, RTXData datas, String name_attribute) {
		String name;
		if (XMLParser.getAttr(elm, name_attribute + "_anonymous", false)) {
			name = null;
		}
		else {
			name = XMLParser.getAttr(elm, name_attribute, (String) null);
		}
		RTXDataSet ds = name == null ? null : datas.getByName(name);
		return ds;
	}

}
