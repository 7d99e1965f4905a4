/*
 * Holds the enabled, error and name state shared by every curve definition and writes or reads it
 * as XML attributes. Subclasses call these attribute methods from their own toXML and fromXML and
 * add their own fields.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;

public abstract class AbstractCurveDefinition
{
	private boolean enabled;
	private boolean error;
	private String name;
	
	public final static String A_ENABLED="enabled";
	public final static String A_ERROR="error";
	public final static String A_NAME="name";
	
	public AbstractCurveDefinition()
	{
		enabled=true;
		name=null; 
	}
	
	public AbstractCurveDefinition(String nm, boolean en)
	{
		enabled = en;
		name = nm;
	}
	
	protected AbstractCurveDefinition(AbstractCurveDefinition src)
	{
		enabled = src.enabled;
		name = src.name;
		error = src.error;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean en)
	{
		enabled = en;
	}
	
	/**
	 * A null name marks the default definition; the no-argument constructor produces one.
	 */
	public boolean isDefault()
	{
		if(name == null)
			return true;
		return false;
	}

	public String getName()
	{
		return name;
	}
	
	public void setName(String nm)
	{
		name = nm;
	}
	
	public boolean hasError()
	{
		return error;
	}
	
	public void setError(boolean e)
	{
		error = e;
	}
	
	@Override
	public abstract AbstractCurveDefinition clone();
	
	public abstract void toXML(XMLPrintStream ps);
	protected void toXMLAttributes(XMLPrintStream ps)
	{
		// Each attribute is written only when it differs from the default that fromXMLAttributes
		// uses, so reading back an omitted attribute restores the same value.
		if(!enabled) ps.printAttr(A_ENABLED, enabled);
		if(error) ps.printAttr(A_ERROR, error);
		if(name != null) ps.printAttr(A_NAME, name);
	}
	
	public abstract void fromXML(Element elm, RTXData datas);
	protected void fromXMLAttributes(Element elm, RTXData datas)
	{
		enabled=XMLParser.getAttr(elm,A_ENABLED,true);
		error=XMLParser.getAttr(elm, A_ERROR, false);
		name=XMLParser.getAttr(elm,A_NAME,null);
	}
}
