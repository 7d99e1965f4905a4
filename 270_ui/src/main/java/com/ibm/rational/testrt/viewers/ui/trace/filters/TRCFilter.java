/*
 * Holds one named trace filter as an ordered list of typed expressions and converts it to and from
 * XML. xmlSave writes a trcfilter element with enabled, name and opened attributes, plus one child
 * element per expression whose tag depends on the expression's concrete class. xmlLoad reverses
 * this: the child tag picks the class, and the type, regexp, case_sensitive and text attributes
 * are restored. The bit constants and what_* arrays list the expression types each kind of trace
 * element offers, and they match the TYPES arrays of the expression classes. isActive tells
 * whether the filter is enabled and holds any expression.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;
import com.ibm.rational.testrt.viewers.core.filter.QAFilter;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TRCFilter extends QAFilter {
	
	/**
	 * Type codes are distinct powers of two, so they can be combined or tested as bits.
	 * TRCFilterExpr declares the same values, and each expression's match switch compares against
	 * them.
	 */
	public static final int Ex_NAME = 1;
	public static final int Ex_FROM_INS = 2;
	public static final int Ex_TO_INS = 4;
	public static final int Ex_FROM_WORLD = 8;
	public static final int Ex_TO_WORLD = 16;
	public static final int Ex_INS_CHILD_OF = 32;
	public static final int Ex_ALL = 64;
	public static final int Ex_ALL_MSG_NOTE = 128;
	public static final int Ex_ALL_INS_NOTE = 256;
	public static final int Ex_NOTE_ON_MSG_NAME = 512;
	public static final int Ex_INTERNAL_MSG = 1024;
	public static final int Ex_STYLE_NAME = 2048;
	
	/**
	 * This is the complement of the types that ignore the expression text, so a bitwise test is
	 * non-zero only for text-driven types. For example, has_regexp & Ex_NAME gives 1 and
	 * has_regexp & Ex_ALL gives 0.
	 */
	public static final int has_regexp = ~(Ex_FROM_WORLD | Ex_TO_WORLD | Ex_ALL | Ex_ALL_MSG_NOTE | Ex_ALL_INS_NOTE | Ex_INTERNAL_MSG);
	
	/**
	 * Each array equals the TYPES array of the matching expression class, in the same order.
	 */
	public static final int[] what_message = {  Ex_NAME, Ex_INTERNAL_MSG, Ex_FROM_INS, Ex_TO_INS, Ex_FROM_WORLD, Ex_TO_WORLD };
	public static final int[] what_instance = { Ex_NAME, Ex_INS_CHILD_OF };
	public static final int[] what_synchronisation = { Ex_ALL, Ex_NAME };
	public static final int[] what_action = { Ex_ALL, Ex_NAME, Ex_FROM_INS, Ex_FROM_WORLD, Ex_INS_CHILD_OF, Ex_STYLE_NAME };
	public static final int[] what_loop = {Ex_ALL, Ex_NAME };
	public static final int[] what_note = { Ex_ALL, Ex_NAME, Ex_ALL_MSG_NOTE, Ex_ALL_INS_NOTE, 
		   Ex_FROM_WORLD, Ex_FROM_INS, Ex_INS_CHILD_OF, Ex_NOTE_ON_MSG_NAME, Ex_STYLE_NAME };
	
	public static final String E_FILTER = "trcfilter";
	
	private static final String E_MSG = "trcExprMsg";
	private static final String E_INS = "trcExprIns";
	private static final String E_NTE = "trcExprNte";
	private static final String E_ACT = "trcExprAct";
	private static final String E_SYN = "trcExprSyn";
	private static final String E_LPE = "trcExprLpe";

	private static final String A_NAME = "name";
	
	/**
	 * These attribute names are package-visible so other classes in this package can share them.
	 */
	static final String A_ENABLED = "enabled";
	static final String A_OPENED = "opened";
	
	static final String A_TYPE = "type";
	static final String A_REGEX = "regexp";
	static final String A_CASE_SENS = "case_sensitive";
	static final String A_TEXT = "text";

	public TRCFilter() {
		super();
	}
	
	public TRCFilter(TRCFilter _filter) {
		super(_filter);
	}
	
	public String getXmlTag() {
		return E_FILTER;
	}
	
	/**
	 * Each attribute is written with the same default that xmlLoad passes to XMLParser.getAttr for
	 * it, which keeps saving and loading consistent.
	 */
	public void xmlSave(XMLPrintStream ps) {
		String et;
		ps.startElement(getXmlTag());
		ps.printAttr(A_ENABLED, isEnabled(), true);
		ps.printAttr(A_NAME, getFilterName(), null);
		ps.printAttr(A_OPENED, isEditorOpened(), true);
		for(QAFilterExpr e : exprs()) {
			// Each of the six expression classes maps to its own tag, and any other expression
			// class aborts the save with an Error.
			if(e instanceof TRCFilterExprMessage) et = E_MSG;
			else if(e instanceof TRCFilterExprInstance) et = E_INS;
			else if(e instanceof TRCFilterExprNote) et = E_NTE;
			else if(e instanceof TRCFilterExprSynchronisation) et = E_SYN;
			else if(e instanceof TRCFilterExprAction) et = E_ACT;
			else if(e instanceof TRCFilterExprLoop) et = E_LPE;
			else throw new Error();
			ps.startElement(et);
			// The type is stored as its integer code, which xmlLoad reads back with a default of
			// 0.
			ps.printAttr(A_TYPE, Integer.valueOf((Integer) e.getType()));
			ps.printAttr(A_REGEX, e.isRegExp(), true);
			ps.printAttr(A_CASE_SENS, e.isCaseSensitive(), true);
			ps.printAttr(A_TEXT, e.getText(), null);
			ps.closeElement(et);
		}
		ps.closeElement(getXmlTag());
	}
	
	public boolean xmlLoad(Document doc, Element _elm) {
		String et;
		// Any other element is rejected before the filter is changed, so the caller can treat it
		// as a load failure.
		if(!E_FILTER.equals(_elm.getTagName())) return false;
		setEnabled(XMLParser.getAttr(_elm, A_ENABLED, true));
		setFilterName(XMLParser.getAttr(_elm, A_NAME, null));
		setEditorOpened(XMLParser.getAttr(_elm, A_OPENED, true));
		// Loaded expressions replace the current ones rather than being appended to them.
		exprs().clear();
		Node ne = _elm.getFirstChild();
		while(ne != null) {
			// Text, whitespace and comment nodes between expression elements are skipped.
			if(ne instanceof Element) {
				Element ee = (Element) ne;
				et = ee.getNodeName();
				QAFilterExpr e = null;
				// An unknown tag ends the load with an Error, but by then the header attributes
				// have already been applied and the list cleared.
				if(E_MSG.equals(et))
					e = new TRCFilterExprMessage();
				else if(E_INS.equals(et))
					e = new TRCFilterExprInstance();
				else if(E_NTE.equals(et))
					e = new TRCFilterExprNote();
				else if(E_SYN.equals(et))
					e = new TRCFilterExprSynchronisation();
				else if(E_ACT.equals(et))
					e = new TRCFilterExprAction();
				else if(E_LPE.equals(et))
					e = new TRCFilterExprLoop();
				else throw new Error();
				// These setters overwrite the defaults chosen by the no-argument constructor. A
				// missing type attribute yields 0, which no match switch accepts, so matching with
				// that expression throws an Error.
				e.setRegExp(XMLParser.getAttr(ee, A_REGEX, true));
				e.setCaseSensitive(XMLParser.getAttr(ee, A_CASE_SENS, true));
				e.setText(XMLParser.getAttr(ee, A_TEXT, null));
				e.setType(XMLParser.getAttr(ee, A_TYPE, 0));
				exprs().add(e);
			}
			ne = ne.getNextSibling();
		}
		return true;
	}
	
	public TRCFilter clone() {
		return new TRCFilter(this);
	}

	/**
	 * A disabled filter counts as inactive, and so does one without expressions.
	 */
	public boolean isActive() {
		if(isEnabled()) {
			if(exprs() != null && exprs().size() > 0)
				return true;
		}
		return false;
	}
	
}
