/*
 * Stores a project's QVI filters in a file named .qvifilters and rebuilds them from XML. xmlLoad
 * makes one QVIFilter per child element in document order, and returns null, dropping everything
 * already read, as soon as any child fails to load.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.testrt.viewers.core.filter.QAFilter;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterList;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QVIFilterManager extends QAFilterManager {
    QVIFilterManager(IProject p) {
		super(p);
	}

	@Override
	protected String getFileName() {
		return ".qvifilters";
	}

	@Override
	protected QAFilterList xmlLoad(Document _doc, Element _elm) {
        QAFilterList loaded = new QAFilterList();
        // Text, comment and other non-element children are skipped.
        for( Node ne = _elm.getFirstChild(); ne != null; ne=ne.getNextSibling()) {
        	if (ne instanceof Element) {
        		Element e = (Element)ne;
        		QVIFilter filter = new QVIFilter();
            	if (filter.xmlLoad(_doc, e)) {
            		loaded.add(filter);
            	} else {
            		return null;
            	}
        	}
        }    	
		return loaded;
	}
	
	@Override
	public QAFilter createFilter(QAFilter _deep_copy_me) {
		// The argument must be a QVIFilter, or the cast throws.
		return new QVIFilter((QVIFilter)_deep_copy_me);
	}
}
