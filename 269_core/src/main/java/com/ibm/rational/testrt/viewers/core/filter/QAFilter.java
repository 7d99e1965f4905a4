/*
 * Holds a named filter built from a list of expressions, along with enabled, match-all and
 * editor-opened flags. The match method combines the expressions either as all-must-match or
 * any-may-match. Subclasses supply the XML tag, saving, loading and cloning.
 */
package com.ibm.rational.testrt.viewers.core.filter;

import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class QAFilter{
	private String filter_name_;
	private boolean enabled_;
	private boolean match_all, editor_opened;
	private QAFilterExprList exprs;

	public QAFilter(){
		this(null, false);
	}

	public QAFilter(String _name){
		this(_name, true);
	}

	public QAFilter(String _name, boolean _enabled){
		filter_name_ = _name;
		enabled_     = _enabled;
		match_all = false;
		editor_opened = true;
		exprs = new QAFilterExprList();
	}

	/**
	 * Copies every field from _F and clones the expression list, so editing the copy's expressions
	 * leaves the source untouched. A null _F keeps the no-argument defaults: no name and disabled.
	 */
	public QAFilter(QAFilter _F){
		this();
		if( _F != null ){
			filter_name_  = _F.filter_name_;
			enabled_      = _F.enabled_;
			match_all     = _F.match_all;
			editor_opened = _F.editor_opened;
			exprs         = _F.exprs.clone();
		}
	}

	public String getFilterName(){
		return filter_name_;
	}
	
	public void setFilterName(String _name){
		filter_name_ = _name;
	}
	
	public boolean isEnabled(){
		return enabled_;
	}

	public void setEnabled(boolean _e){
		enabled_ = _e;
	}

	public boolean isMatchAll(){
		return match_all;
	}

	public void setMatchAll(boolean _m){
		match_all = _m;
	}

	public boolean isEditorOpened(){
		return editor_opened;
	}

	public void setEditorOpened(boolean _o){
		editor_opened = _o;
	}

	public QAFilterExprList exprs(){
		return exprs;
	}

	/**
	 * An empty list never matches. With match_all, the first failing expression gives false and
	 * reaching the end gives true. Otherwise the first passing expression gives true and reaching
	 * the end gives false. Example: results false then true, with match_all false, return true at
	 * the second expression.
	 */
	public boolean match(Object _data, Object _context){
		if( exprs == null || exprs.size() <= 0 ){
			return false;
		}
		for( QAFilterExpr expr : exprs ){
			boolean m = expr.match(_data, _context);
			if( match_all ){
				if( !m ) return false;
			}else{
				if( m ) return true;
			}
		}
		return match_all;
	}
	
	public abstract String getXmlTag();
	public abstract void xmlSave(XMLPrintStream xmlStream);
	public abstract boolean xmlLoad(Document doc, Element node);
	
	@Override
	public abstract QAFilter clone();
}
