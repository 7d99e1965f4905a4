/*
 * Routine filter that is saved to and loaded from XML. xmlSave writes a "qvifilter" element with
 * name, enabled and match_all attributes, plus one "expr" child per expression. xmlLoad reads the
 * same shape back and replaces the current expressions.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;
import com.ibm.rational.testrt.viewers.core.filter.QAFilter;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class QVIFilter extends QAFilter {
	private static final String E_FILTER = "qvifilter";
	private static final String E_EXPR = "expr";
	private static final String A_NAME = "name";
	private static final String A_ENABLED = "enabled";
	private static final String A_REGEXP = "regexp";
	private static final String A_MATCH_ALL = "match_all";
	private static final String A_TYPE = "type";
	private static final String A_TEXT = "text";

	/**
	 * A new filter holds one default expression, so it is not empty when first edited.
	 */
	public QVIFilter() {
		exprs().add(new QVIFilterExpr());
	}

	public QVIFilter(QVIFilter _filter) {
		super(_filter);
	}

	public String getXmlTag() {
		return E_FILTER;
	}

	@Override
    public void xmlSave(XMLPrintStream ps) {
		ps.startElement(getXmlTag());
		ps.printAttr(A_NAME, getFilterName());
		// The third argument is true, the same default that xmlLoad applies when the attribute is
		// missing.
		ps.printAttr(A_ENABLED, Boolean.valueOf(isEnabled()), Boolean.valueOf(true));
		ps.printAttr(A_MATCH_ALL, Boolean.valueOf(isMatchAll()), Boolean.valueOf(true));
		
		for(QAFilterExpr e : exprs()) {
			// The cast assumes every expression is a QVIFilterExpr; any other kind throws
			// ClassCastException.
			QVIFilterExpr expr = (QVIFilterExpr)e;

			// Expression attributes are written without per-attribute indentation, and the
			// previous setting is restored afterwards.
			boolean ai = ps.setAttributeIndented(false);
			ps.startElement(E_EXPR);
			ps.printAttr(A_TYPE, expr.getType().toString());
			ps.printAttr(A_TEXT, expr.getText(), null);
			ps.printAttr(A_REGEXP, Boolean.valueOf(expr.isRegExp()), Boolean.valueOf(true));
			ps.closeElement(E_EXPR);
			ps.setAttributeIndented(ai);
		}
		ps.closeElement(getXmlTag());
    }

    public boolean xmlLoad(Document doc, Element _elm) {
		if(!E_FILTER.equals(_elm.getTagName())) return false;
		setFilterName(XMLParser.getAttr(_elm, A_NAME, getFilterName()));
		setMatchAll(XMLParser.getAttr(_elm, A_MATCH_ALL, true));
		setEnabled(XMLParser.getAttr(_elm, A_ENABLED, true));
		
		// Existing expressions are cleared before reading, so a false return after this point
		// leaves only the expressions read so far.
		exprs().clear();
		for(Node ne = _elm.getFirstChild(); ne != null; ne = ne.getNextSibling()) {
			if(ne instanceof Element) {
				Element ee = (Element)ne;
				if(ee != null && E_EXPR.equals(ee.getTagName())) {
					if(!ee.hasAttribute(A_TYPE)) return false;
					// An unknown type name makes valueOf throw IllegalArgumentException, which
					// propagates out of this method.
					QVIFilterExprType type = QVIFilterExprType.valueOf(ee.getAttribute(A_TYPE));
					boolean ok = type != null;
					if(!ok) return false;
					String text = ee.getAttribute(A_TEXT);
					QVIFilterExpr expr = new QVIFilterExpr(type, text);
					// regexp defaults to true when the attribute is absent.
					expr.setRegExp(XMLParser.getAttr(ee, A_REGEXP, true));
					exprs().add(expr);
				}
			}
		}
		return true;
    }

	@Override
	public QVIFilter clone() {
		return new QVIFilter(this);
	}
}
