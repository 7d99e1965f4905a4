/*
 * Describes one filter condition as a type object and a text, with case-sensitive and
 * regular-expression flags. The match method here returns false for any input.
 */
package com.ibm.rational.testrt.viewers.core.filter;

public class QAFilterExpr{
	private Object type_;
	private String text_;
	private boolean case_sensitive_;
	private boolean reg_exp;

	public QAFilterExpr(){
		type_ = null;
		case_sensitive_ = false;
		reg_exp = false;
	}

	/**
	 * Copies every field, which is how clone produces an independent expression with the same
	 * settings.
	 */
	public QAFilterExpr(QAFilterExpr _fe){
		type_ = _fe.type_;
		case_sensitive_ = _fe.case_sensitive_;
		reg_exp = _fe.reg_exp;
		setText(_fe.text_);
	}

	/**
	 * Delegates with case sensitivity off; reg_exp keeps its default of false.
	 */
	public QAFilterExpr(Object _type, String _text){
		this(_type, _text, false);
	}

	public QAFilterExpr(Object _type, String _text, boolean _cs){
		type_ = _type;
		case_sensitive_ = _cs;
		setText(_text);
	}

	public Object getType(){
		return type_;
	}

	public void setType(Object _t){
		type_ = _t;
	}

	public String getText(){
		return text_;
	}

	public void setText(String _text){
		text_ = _text;
	}


	public boolean isCaseSensitive(){
		return case_sensitive_;
	}

	public void setCaseSensitive(boolean _cs){
		case_sensitive_ = _cs;
	}

	public boolean isRegExp(){
		return reg_exp;
	}

	public void setRegExp(boolean _re){
		reg_exp = _re;
	}

	public boolean match(Object _data, Object _context){
		return false;
	}

	@Override
	public QAFilterExpr clone(){
		return new QAFilterExpr(this);
	}
}
