/*
 * Filter expression for trace instances. It matches either the instance's own name or the name of
 * any model in its model's superInstance chain.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;

public class TRCFilterExprInstance extends TRCFilterExpr {
	
	public static final Object[] TYPES = {Ex_NAME, Ex_INS_CHILD_OF};
	
	public TRCFilterExprInstance() {
		// The default is a name test with text ".*", which accepts any name in regex mode.
		super(Ex_NAME, ".*");
	}
	
	public TRCFilterExprInstance(int _type, String _text) {
		super(_type, _text);
	}
	
	public TRCFilterExprInstance(TRCFilterExpr _expr) {
		super(_expr);
	}
	
	public QAFilterExpr clone() {
		return new TRCFilterExprInstance(this);
	}
	
	public boolean match(Object _data, Object _context) {
		// Elements that are not instances never match.
		if(_data instanceof TDFInstance == false) return false;
		TDFInstance _ins = (TDFInstance)_data;
		if(_ins == null) return false;
		boolean matched = false;
		switch(getType()) {
		case Ex_NAME:
			matched = super.match(_ins.name(), null);
			break;
		case Ex_INS_CHILD_OF:
			// The walk starts at the instance's model, not the instance itself, and stops at the
			// first matching name.
			for(TDFDBInstance model=_ins.model(); model!=null&&!matched; model=model.superInstance())
				matched = super.match(model.name(), null);
			break;
		default:
			throw new Error();
		}
		return matched;
	}

}
