/*
 * Builds a MetElement tree from metric XML documents and appends everything under the root given
 * at construction. parseInputStream parses a stream with the XSD parser and logs any diagnostics;
 * if there are none, it passes the document element to parseFile. parseItemsAndMetrics and
 * parseItem recurse through nested ITEMS lists, and parseMetrics turns METRIC children into
 * MetMetric leaves. One reader can serve many files, and each file adds its own FILE subtree to
 * the same root.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.viewers.ui.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.eclipse.xsd.XSDDiagnostic;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MetReader
{
	private MetElement root_;
	
	/**
	 * A null root is rejected at once with an Error rather than failing later inside parseFile.
	 */
	public MetReader(MetElement _root)
	{
		if (_root == null)
			throw new Error("root cannot be null");
		root_ = _root;
	}
	
	/**
	 * Bad content never throws out of this method. Diagnostics and structural errors are logged
	 * and the call returns, and any nodes already attached stay in the tree.
	 */
	@SuppressWarnings("unchecked")
	public void parseInputStream(InputStream is, String filename)
	{
		XSDParser parser = new XSDParser(new HashMap());
		parser.parse(is);
		try { is.close(); } catch (IOException x) 
		{
			Log.log(Log.TSVU0016E_FAILED_TO_LOAD_METRIC_FILE, x);
		}
    	// Even one diagnostic skips tree building for this file. All diagnostics are joined into
    	// one message of the filename followed by line:column:message entries.
    	if (parser.getDiagnostics().size() > 0)
    	{
    		String msg = filename + ":";
    		for (XSDDiagnostic diagnostic : parser.getDiagnostics())
    			msg += "\n" + diagnostic.getLine() + ":" + diagnostic.getColumn() + ":" + diagnostic.getMessage(); 
    		Log.log(Log.TSVU0016E_FAILED_TO_LOAD_METRIC_FILE, msg);
    		return;
    	}
    	Element elm = parser.getDocument().getDocumentElement();
    	try {parseFile(elm);} catch (ParseException x) 
    	{
    		Log.log(Log.TSVU0016E_FAILED_TO_LOAD_METRIC_FILE, x);
    	}
	}
	
	@SuppressWarnings("serial")
	static private class ParseException extends Exception
	{
		ParseException(String msg) {super(msg);}
	}
		
	private void parseFile(Element xelm) throws ParseException
	{
		if ("FILE".equals(xelm.getTagName()))
		{
			MetElement me = new MetElement(null, TagType.FILE);
	    	me.setFileName(XMLParser.getAttr(xelm, "Name", null));
	    	me.setName(me.getFileName());
	    	me.setPath(XMLParser.getAttr(xelm, "Dir", null));
	    	me.setLine(XMLParser.getAttr(xelm, "Line", 1));
	    	// The node is attached before its children are read. A ParseException raised deeper
	    	// for an unknown tag therefore leaves this FILE node, and the items read before that
	    	// tag, in the tree.
	    	root_.addChild(me);
	    	parseItemsAndMetrics(me, xelm);
		}
		else
		{
			throw new ParseException("document element is not 'FILE'");
		}
	}
	
	/**
	 * Only direct children are walked. ITEMS and METRICS may appear in any order or more than
	 * once, and other elements and text nodes are ignored.
	 */
	private void parseItemsAndMetrics(MetElement me, Element xelm) throws ParseException
	{
		for(Node node = xelm.getFirstChild(); node != null; node = node.getNextSibling()) 
		{
			if (node instanceof Element)
			{
    			final Element element = (Element)node;
    			final String e_name = element.getTagName();
            	if ("ITEMS".equals(e_name)) 
            	{
                	for(Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) 
                		if (child instanceof Element) 
                			parseItem(me, (Element)child);
            	}
				else if ("METRICS".equals(e_name))
				{
					parseMetrics(me, element);
				}
			}
		}
	}

	/**
	 * A METRIC is kept only when it has a Key and a non-empty Value. Under DOM rules a missing
	 * Value reads as the empty string, so the value stays NaN and the metric is dropped.
	 */
	private void parseMetrics(MetElement me, Element xelm) 
	{
		for(Node node = xelm.getFirstChild(); node != null; node = node.getNextSibling()) 
		{
			if (node instanceof Element)
			{
    			final Element element = (Element)node;
				if ("METRIC".equals(element.getTagName()))
				{
					String key = XMLParser.getAttr(element, "Key", null);
					String svalue = element.getAttribute("Value");
					float value = Float.NaN;
					if (svalue != null && svalue.length() != 0)
						value = stringToFloat(svalue);
					if (key != null && ! Float.isNaN(value))
					{
						MetMetric met = new MetMetric(me, key, value);
						me.addChild(met);
					}
				}
			}
		}
	}

	private MetElement parseItem(MetElement parent, Element xelm) throws ParseException
	{
		// An unknown tag aborts the rest of the file. Each item takes its parent's file name, and
		// the recursion makes its own ITEMS and METRICS its children.
		TagType tt = TagType.Get(xelm.getTagName());
		if (tt == null)
			throw new ParseException("Unknown tag: " + xelm.getTagName());
		
		MetElement me = new MetElement(parent, tt);
		parent.addChild(me);
		me.setFileName(parent.getFileName());
		me.setName(XMLParser.getAttr(xelm, "Name", null));
		me.setLine(XMLParser.getAttr(xelm, "Line", 1));
		me.setParentClass(XMLParser.getAttr(xelm, "Class", null));
		
    	parseItemsAndMetrics(me, xelm);
		return me;
	}

	/**
	 * Accepts an optional sign, digits, a fraction after '.' or ',', and an optional exponent, and
	 * stops at the first character that fits none of these. For example "-1,5e2" gives sign -1 and
	 * integer 1, the fraction adds 0.1*5 to make 1.5, and exponent 2 multiplies by 10 twice to
	 * give 150, so the result is -150. A string with no digits gives 0. The first character is
	 * read without a length check, which the caller's non-empty test covers.
	 */
	private float stringToFloat(String str)
	{
		float val = 0;
		int sgn = 1;
		int idx = 0;
		
		if (str.charAt(idx) == '-')
		{
			sgn = -1;
			idx++;
		}
		else if (str.charAt(idx) == '+')
		{
			idx++;
		}
		while (idx < str.length() && Character.isDigit(str.charAt(idx)))
		{
			val = val * 10 + Character.digit(str.charAt(idx), 10);
			idx++;
		}
		if (idx < str.length() && (str.charAt(idx) == '.' || str.charAt(idx) == ','))
		{
			float dec = 0.1f;
			idx++;
			while (idx < str.length() && Character.isDigit(str.charAt(idx)))
			{
				val = val + dec * Character.digit(str.charAt(idx), 10);
				dec *= 0.1f;
				idx++;
			}
		}
		if (idx < str.length() && (str.charAt(idx) == 'E' || str.charAt(idx) == 'e'))
		{
			int exp_sgn = 1;
			int exp = 0;
			idx++;
			if (idx < str.length())
			{
				if (str.charAt(idx) == '-')
				{
					exp_sgn = -1;
					idx++;
				}
				else if (str.charAt(idx) == '+')
				{
					idx++;
				}
				while (idx < str.length() && Character.isDigit(str.charAt(idx)))
				{
					exp = 10*exp + Character.digit(str.charAt(idx), 10);
					idx++;
				}
			}
			// The exponent is applied by repeated multiplication by 10 or 0.1. An 'e' with no
			// digits leaves exp at 0 and the value unchanged.
			if (exp_sgn == 1)
			{
				while (exp > 0)
				{
					val = val * 10;
					exp --;
				}
			}
			else
			{
				while (exp > 0)
				{
					val = val * 0.1f;
					exp --;
				}
			}
		}
		val = val*sgn;
		return val;
	}

}
