/*
 * Saves each data set's name, style index and list position under one datasets element. On load it
 * applies style and order back to data sets already in the list, matched by name; sets with no
 * saved element keep their style.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RTXDataSetInfo
{
	public final static String E_TAG = "datasets"; //$NON-NLS-1$

	public final static String E_DATASET = "dataset"; //$NON-NLS-1$
	public final static String A_NAME = "name"; //$NON-NLS-1$
	public final static String A_STYLE = "style"; //$NON-NLS-1$
	public final static String A_INDEX = "index"; //$NON-NLS-1$

	public static void toXML(XMLPrintStream ps, RTXData data)
	{
		// An empty list writes no element at all.
		if (data.size() == 0) return ;
		ps.startElement(E_TAG);
		boolean save = ps.setAttributeIndented(false);
		int index=0;
		for(RTXDataSet ds: data)
		{
			ps.startElement(E_DATASET);
			if (ds.getName() !=  null)
			{
				ps.printAttr(A_NAME, ds.getName());
			}
			ps.printAttr(A_STYLE, Integer.valueOf(ds.getStyleIndex()));
			ps.printAttr(A_INDEX, Integer.valueOf(index));
			ps.closeElement(E_DATASET);
			index++;
		}
		ps.setAttributeIndented(save);
		ps.closeElement(E_TAG);
	}
	
	public static void fromXML(Element elm, RTXData data)
	{
		for(Node node = elm.getFirstChild(); node!=null; node=node.getNextSibling())
		{
			if (node instanceof Element)
			{
				Element element = (Element)node;
				String name = element.getTagName();
				if (E_DATASET.equals(name))
				{
					// A missing style attribute yields -1, which is still stored on the matched
					// set.
					int si = XMLParser.getAttr(element, A_STYLE, -1);
					int index = XMLParser.getAttr(element, A_INDEX, -1);
					String dsname = XMLParser.getAttr(element, A_NAME, null);
					RTXDataSet ds = data.getByName(dsname);
					if (ds != null)
					{
						ds.setStyleIndex(si);
						if (index >= 0)
						{
							int dsi = data.indexOf(ds);
							// Moves the set to its saved position, clamped to the list end; e.g.
							// [A, B, C] with C saved at index 0 becomes [A, B], then [C, A, B].
							// Elements apply in document order, so a later move can shift sets
							// placed earlier.
							if (dsi != index)
							{
								data.remove(dsi);
								int ndsi = Math.min(index, data.size());
								data.add(ndsi, ds);
							}
						}
					}
				}
			}
		}
	}
}
