/*
 * Writes indented UTF-8 XML to a stream, tracking open elements in a stack whose top is index 0 of
 * the list. Each element is in one of three states: start tag still open for attributes, child
 * elements written, or text written. startElement, printCData and closeElement use that state to
 * decide whether to end the start tag with '>' or close it with '/>'. Attributes may only be added
 * while the current element's start tag is open, and endXML throws if any started element is still
 * open.
 */
package com.ibm.rational.testrt.util;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class XMLPrintStream
{
	/**
	 * F_IN_ATTR means "<name" is written but not ended, F_IN_CDATA means '>' is written and child
	 * elements follow, and F_HAVE_CDATA means text follows '>' directly.
	 */
	private static final int F_IN_ATTR=0;
	private static final int F_IN_CDATA=1;
	private static final int F_HAVE_CDATA=2;
	
	private static class Element
	{
		String name;
		int flag;
		
		public Element(String n)
		{
			name = n;
			flag = F_IN_ATTR;
		}
	}
	
	private ArrayList<Element> opened_elements;
	private PrintStream ps;
	private boolean indent_attr;
	
	public XMLPrintStream(OutputStream os) throws UnsupportedEncodingException
	{
	    this.ps=new PrintStream(os,false,"UTF-8");
	    opened_elements = new ArrayList<Element>();
	    indent_attr=true;
	    
	    // The declaration is written at construction, so creating the object starts the document.
	    ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	}
	
	public void endXML()
	{
		if(opened_elements.size() > 0)
		{
			String msg="There are "+opened_elements.size()+" element unclosed:\n"; 
			for(Element E:opened_elements)
				msg=msg+"    "+E.name;
			throw new Error(msg);
		}
	}
	
	public void startElement(String name)
	{
		if(opened_elements.size() > 0)
		{
			// A parent whose start tag is still open gets its '>' here, before the child's tag
			// begins.
			Element elm = opened_elements.get(0); 
			if(elm.flag == F_IN_ATTR)
			{
				elm.flag = F_IN_CDATA;
				ps.println(">");
			}
		}
		Element elm = new Element(name);
		opened_elements.add(0,elm);
		indent();
		ps.print("<"+name);
	}
	
	public void printCData(String cdata)
	{
		if(opened_elements.size() > 0)
		{
			Element elm = opened_elements.get(0);
			if(elm.flag == F_IN_ATTR)
				ps.println(">");
			elm.flag = F_HAVE_CDATA;
			ps.print(cdata);
		}
		else
			throw new Error("cannot start CData section: no element opened");
	}
	
	public void closeElement(String name)
	{
		if(opened_elements.size() > 0)
		{
			Element elm = opened_elements.get(0); 
			if(!name.equals(elm.name))
				throw new Error("cannot close element '"+name+"': current element is '"+elm.name+"'");
			// An element with no content becomes a self-closing tag. After child elements the end
			// tag is indented to line up with the start tag; after text it follows the text
			// directly.
			if(elm.flag == F_IN_ATTR)
				ps.println("/>");
			else
			{
				if(elm.flag != F_HAVE_CDATA)
					indent();
				ps.println("</"+name+">");
			}
			opened_elements.remove(0);
		}
		else
			throw new Error("cannot close element '"+name+"': no element opened");
	}
	
	private void indent()
	{
		// Two spaces per level below the root; for example, with three open elements nc is 4.
		if(opened_elements.size() > 1)
		{
			int nc=opened_elements.size()-1;
			nc=2*nc;
			StringBuilder sb=new StringBuilder(nc);
			for(int i=0;i<nc;i++)
				sb.append(' ');
			ps.print(sb.toString());
		}
	}
	
	public boolean setAttributeIndented(boolean b)
	{
		boolean old=indent_attr;
		indent_attr=b;
		return old;
	}
	
	public <T> void addElement(String name, String attr, T value)
	{
		// Attribute indentation is switched off so the whole element fits on one line, then the
		// caller's setting is restored.
		boolean ia=setAttributeIndented(false);
		startElement(name);
		printAttr(attr, value);
		closeElement(name);
		setAttributeIndented(ia);
	}
	
	public <T,U> void addElement(String name, String attr1, T value1, String attr2, T value2)
	{
		boolean ia=setAttributeIndented(false);
		startElement(name);
		printAttr(attr1, value1);
		printAttr(attr2, value2);
		closeElement(name);
		setAttributeIndented(ia);
	}
	
	public String convertToXml(String s)
	{
		//Replace "meta" characters by the XML entity
		s = s.replaceAll("&", "&amp;");
		s = s.replaceAll("\"", "&quot;");
		s = s.replaceAll("'", "&apos;");
		s = s.replaceAll("<", "&lt;");
		return s;
	}
	
	private void checkAttr()
	{
		if(opened_elements.size() > 0)
		{
			Element elm = opened_elements.get(0); 
			if(elm.flag != F_IN_ATTR)
				throw new Error("Cannot add attribute: element '"+elm.name+"' is in CData section");
		}
		else
			throw new Error("Cannot add attribute: no element opened");
	}
	
	public <T> void printAttr(String atr, T value)
	{
		checkAttr();
		
		// When indenting, each attribute goes on its own line, four spaces deeper than its
		// element; otherwise attributes share the line, two spaces apart.
		if(indent_attr)
		{
			ps.print("\n");
			indent();
			ps.print("    ");
		}
		else
			ps.print("  ");
		String val;
		if(value instanceof String)
			val = convertToXml((String)value);
		else
			val = value.toString();
		ps.print(atr+"=\""+val+"\"");
	}
	
	public <T> void printAttr(String atr, T value, T default_value)
	{
		// Autoboxed values can be distinct objects, so equals is checked after identity; for
		// example, style -1 against default -1 writes nothing.
		if(value == default_value || value.equals(default_value))
			return;
		printAttr(atr, value);
	}
}
