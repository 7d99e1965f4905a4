/*
 * Project-scoped manager for trace filters. It reads a list of TRCFilter objects from XML, reports
 * whether any of them is active, and copies filters on request.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.viewers.core.filter.QAFilter;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterList;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TRCFilterManager extends QAFilterManager {

	TRCFilterManager(IProject p) {
		super(p);
	}
	
	protected String getFileName() {
		// The base manager uses this file name for this kind of filter.
		return ".trcfilters";
	}
	
	protected QAFilterList xmlLoad(Document _doc, Element _elm) {
		QAFilterList _loaded = new QAFilterList();
		Node ne = _elm.getFirstChild();
		while(ne != null) {
			if(ne instanceof Element) {
				Element e = (Element) ne;
				TRCFilter f = new TRCFilter();
				// If one child is not a trcfilter element, the whole load returns null and the
				// filters read so far are dropped.
				if(f.xmlLoad(_doc, e))
					_loaded.add(f);
				else return null;
			}
			ne = ne.getNextSibling();
		}
		return _loaded;
	}
	
	public boolean hasFilterActive() {
		// Each entry is cast to TRCFilter, so the list must hold only trace filters.
		for(Object f : getFilters())
			if(((TRCFilter)f).isActive())
				return true;
		return false;
	}
	
	public QAFilter createFilter(QAFilter _deep_copy_me) {
		return new TRCFilter((TRCFilter)_deep_copy_me);
	}

}
