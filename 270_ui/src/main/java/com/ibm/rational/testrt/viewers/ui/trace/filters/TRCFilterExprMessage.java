/*
 * Filter expression for trace messages; its type code chooses what is tested. It can test the
 * displayed text, the sender or receiver instance name, a missing sender or receiver, or whether
 * sender and receiver are the same.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.ui.trace.tdf.GTDFMessage;

public class TRCFilterExprMessage extends TRCFilterExpr {

	public static final Object[] TYPES = { 			
		Ex_NAME, Ex_INTERNAL_MSG, Ex_FROM_INS, Ex_TO_INS, Ex_FROM_WORLD, Ex_TO_WORLD };

	
	public TRCFilterExprMessage() {
		super(Ex_NAME, ".*");
	}
	
	public TRCFilterExprMessage(int _type, String _text) {
		super(_type, _text);
	}
	
	public TRCFilterExprMessage(TRCFilterExpr _expr) {
		super(_expr);
	}
	
	public QAFilterExpr clone() {
		return new TRCFilterExprMessage(this);
	}
	
	public boolean match(Object _data, Object _context) {
		if(_data instanceof TDFMessage == false) return false;
		TDFMessage _msg = (TDFMessage)_data;
		if(_msg == null) return false;
		boolean matched = false;
		switch(getType()) {
		case Ex_NAME:
			// The name comes from the message's graphic text, so the element's g() must be a
			// GTDFMessage.
			matched = super.match(((GTDFMessage)_msg.g()).text(), null);
			break;
		case Ex_FROM_INS:
			// A message without a sender fails this test, and Ex_TO_INS does the same on the
			// receiver.
			if(_msg.from() != null)
				matched = super.match(_msg.from().name(), null);
			break;
		case Ex_TO_INS:
			if(_msg.to() != null)
				matched = super.match(_msg.to().name(), null);
			break;
		case Ex_FROM_WORLD:
			// A message without a sender counts as coming from outside all instances, and
			// Ex_TO_WORLD applies the same test to the receiver.
			matched = _msg.from() == null;
			break;
		case Ex_TO_WORLD:
			matched = _msg.to() == null;
			break;
		case Ex_INTERNAL_MSG:
			// This is a reference comparison, so a message with both ends missing also counts as
			// internal.
			matched = _msg.from() == _msg.to();
			break;
		default:
			throw new Error();
		}
		return matched;
	}

}
