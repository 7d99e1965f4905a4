package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.jscrib.chart.IXYSurfaceColorizer;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;

/**
 * A surface colorizer that can also save its settings to XML under its own tag and restore them
 * from an element.
 */
public interface ISaveableXYSurfaceColorizer extends IXYSurfaceColorizer {	
	
	public String getXMLTag();
	
	public void toXML(XMLPrintStream ps);
	
	public void fromXML(Element element);
}
