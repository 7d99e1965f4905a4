/*
 * Filter expression for trace actions; its type code chooses which property of a TDFAction to
 * test. It can test the action's name, its instance's name, whether it has no instance, its
 * instance's model hierarchy, or its style name, and Ex_ALL accepts every action.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;
import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFAction;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBInstance;

public class TRCFilterExprAction extends TRCFilterExpr {

	public static final Object[] TYPES = { 			
		Ex_ALL, Ex_NAME, Ex_FROM_INS, Ex_FROM_WORLD, Ex_INS_CHILD_OF, Ex_STYLE_NAME };

	
	public TRCFilterExprAction() {
		super(Ex_ALL, null);
	}
	
	public TRCFilterExprAction(int _type, String _text) {
		super(_type, _text);
	}
	
	public TRCFilterExprAction(TRCFilterExpr _expr) {
		super(_expr);
	}
	
	public QAFilterExpr clone() {
		return new TRCFilterExprAction(this);
	}
	
	public boolean match(Object _data, Object _context) {
		// Elements that are not actions never match.
		if(_data instanceof TDFAction == false) return false;
		TDFAction _act = (TDFAction)_data;
		// The context must be a TCF or null, and it is used only to find a default style.
		TCF _tcf = (TCF) _context;
		boolean matched = false;
		switch(getType()) {
		case Ex_NAME:
			matched = super.match(_act.name(), null);
			break;
		case Ex_FROM_INS:
			// An action without an instance fails this test.
			if(_act.instance() != null)
				matched = super.match(_act.instance().name(), null);
			break;
		case Ex_FROM_WORLD:
			matched = _act.instance() == null;
			break;
		case Ex_INS_CHILD_OF:
			if(_act.instance() == null)
				break;
			// Walks from the instance's model up through superInstance and stops at the first
			// model whose name matches. With plain text "Base", a model Derived whose super is
			// Base matches on the second step.
			for(TDFDBInstance model=_act.instance().model(); model!=null&&!matched; model=model.superInstance())
				matched = super.match(model.name(), null);
			break;
		case Ex_ALL:
			matched = true;
			break;
		case Ex_STYLE_NAME:
			Style sty = _act.style();
			// An action without its own style is tested against the TCF's default action style,
			// and with neither it fails.
			if(sty == null && _tcf != null)
				sty = _tcf.defaultStyle(TCF.Type.ACTION);
			if(sty == null) {
				matched = false;
				break;
			}
			matched = super.match(sty.name(), null);
			break;
		default:
			// Any type code outside TYPES ends matching with an Error.
			throw new Error();
		}
		return matched;
	}

}
