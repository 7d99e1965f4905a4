/*
 * Filter expression for synchronisations, which are tested as TDFNote objects. It accepts every
 * note, or only those whose name matches the text.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;

public class TRCFilterExprSynchronisation extends TRCFilterExpr {
	
	public static final Object[] TYPES = {Ex_ALL, Ex_NAME};
	
	
	public TRCFilterExprSynchronisation() {
		// The default is Ex_ALL with no text, so a new expression accepts every note.
		super(Ex_ALL, null);
	}
	
	public TRCFilterExprSynchronisation(int _type, String _text) {
		super(_type, _text);
	}
	
	public TRCFilterExprSynchronisation(TRCFilterExpr _expr) {
		super(_expr);
	}
	
	public QAFilterExpr clone() {
		return new TRCFilterExprSynchronisation(this);
	}
	
	public boolean match(Object _data, Object _context) {
		if(_data instanceof TDFNote == false) return false;
		TDFNote _note = (TDFNote)_data;
		boolean matched = false;
		switch(getType()) {
		case Ex_ALL:
			matched = true;
			break;
		case Ex_NAME:
			matched = super.match(_note.name(), null);
			break;
		default:
			// Type codes other than Ex_ALL and Ex_NAME end matching with an Error.
			throw new Error();
		}
		return matched;
	}

}
