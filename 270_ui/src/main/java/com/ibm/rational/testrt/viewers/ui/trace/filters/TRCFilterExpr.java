/*
 * Base for trace filter expressions. It stores an integer type code and a text, and compiles the
 * text as a regular expression every time the text is set. It then matches a string either by full
 * regex match or by substring search, depending on the regexp flag.
 */
package com.ibm.rational.testrt.viewers.ui.trace.filters;

import com.ibm.rational.testrt.viewers.core.filter.QAFilterExpr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class TRCFilterExpr extends QAFilterExpr {
	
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
	 * Compiled form of the text, refreshed by setText. pattern_valid is false when the text is
	 * null or is not a valid regex.
	 */
	private Pattern pattern;
	private boolean pattern_valid;
	
	public TRCFilterExpr(TRCFilterExpr _expr) {
		super(_expr);
	}
	
	public TRCFilterExpr(int _type, String _text) {
		setType(Integer.valueOf(_type));
		setText(_text);
	}
	
	public void setText(String _text) {
		super.setText(_text);
		if(_text != null) {
			try {
				pattern = Pattern.compile(_text);
				pattern_valid = true;
			} catch (PatternSyntaxException e) {
				pattern_valid = false;
			}
		}
		else {
			pattern_valid = false; pattern = null;
		}
	}
	
	/**
	 * Subclasses call this with the string taken from the trace element, and the data must be a
	 * String.
	 */
	public boolean match(Object _data, Object _context) {
		return regexpMatch((String)_data);
	}
	
	public Integer getType() {
		return (Integer) super.getType();
	}
	
	/**
	 * Only Integer codes are accepted, because subclasses switch on the unboxed getType().
	 */
	public void setType(Object _t) {
		if(_t instanceof Integer)
			super.setType(_t);
		else
			throw new Error("invalid type");
	}
	
	private boolean regexpMatch(String _str) {
		if(isRegExp()) {
			// A text that failed to compile matches nothing in regex mode.
			if(pattern_valid) {
				Matcher m = pattern.matcher(_str);
				// matches() requires the whole string to match: text "init" rejects "do_init",
				// while ".*init.*" accepts it.
				return m.matches();
			}
			else return false;
		}
		else {
			// Plain mode is a substring search, so text "init" accepts "do_init".
			if(_str.indexOf(getText()) >= 0)
				return true;
			else
				return false;
		}
	}

}
