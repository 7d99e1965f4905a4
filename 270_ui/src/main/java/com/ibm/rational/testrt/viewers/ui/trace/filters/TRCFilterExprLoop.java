/*
 * Filter expression for trace loops that accepts either a loop start or a loop end. It matches all
 * loops, or matches by name using the name of the loop start.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopEnd;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopStart;

public class TRCFilterExprLoop extends TRCFilterExpr {
	
	public static final Object[] TYPES = {Ex_ALL, Ex_NAME};
	
	
	public TRCFilterExprLoop() {
		super(Ex_ALL, null);
	}
	
	public TRCFilterExprLoop(int _type, String _text) {
		super(_type, _text);
	}
	
	public TRCFilterExprLoop(TRCFilterExpr _expr) {
		super(_expr);
	}
	
	public QAFilterExpr clone() {
		return new TRCFilterExprLoop(this);
	}
	
	public boolean match(Object _data, Object _context) {
		TDFLoopStart lps = null; TDFLoopEnd lpe = null;
		// A loop end is resolved to its start, so both ends of one loop give the same result for a
		// name test.
		if(_data instanceof TDFLoopStart) {
			lps = (TDFLoopStart)_data;
			lpe = lps.loopEnd();
		}
		else if(_data instanceof TDFLoopEnd){
			lpe = (TDFLoopEnd) _data;
			lps = lpe.loopStart();
		}
		else return false;
		boolean matched = false;
		switch(getType()) {
		case Ex_ALL:
			matched = true;
			break;
		case Ex_NAME:
			// A loop end whose start is missing fails a name test, although Ex_ALL still accepts
			// it.
			if(lps == null) return false;
			matched = super.match(lps.name(), null);
			break;
		default:
			throw new Error();
		}
		return matched;
	}

}
