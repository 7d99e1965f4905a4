/*
 * Holds one start or stop condition and decides, for each TDFObject, whether it fires. The kind
 * stored in what_ selects the test in isTriggered: an unconditional answer that depends on type_,
 * a time threshold compared with the object's time, or a match against any enabled filter in the
 * event list. xmlSave writes the kind, the threshold and the filters into an element the caller
 * has already opened. xmlLoad reads them back, rebuilding the filters from trcfilter children of
 * an events element.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;
import com.ibm.rational.testrt.viewers.core.filter.QAFilter;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterList;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.ui.trace.filters.TRCFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QATrigger
{
	/////////////////////////////////////////////////////////////////////////////
	static public enum Type { T_START, T_STOP }
	static public enum What { W_ALWAYS, W_TIME, W_EVENT }

	/**
	 * Start or stop; it changes the answer of isTriggered only under W_ALWAYS.
	 */
	private Type				type_;
	private What				what_;
	/**
	 * Threshold for W_TIME; a new trigger starts at 1, but xmlLoad sets 0 when the attribute is
	 * absent.
	 */
	private int					time_;
	private QAFilterList		elist_;

	private static final String	E_EVENTS	= "events";
	private static final String	A_TIME		= "time";
	private static final String	A_WHAT		= "what";

	/////////////////////////////////////////////////////////////////////////////
	public QATrigger()
	{
		type_ = Type.T_START;
		what_ = What.W_ALWAYS;
		time_ = 1;
		elist_ = new QAFilterList();
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public QATrigger(QATrigger t)
	{
		type_ = t.type_;
		what_ = t.what_;
		time_ = t.time_;
		elist_ = new QAFilterList();
		// Each filter is cloned so that editing the copy's filters leaves the source trigger
		// unchanged.
		for( QAFilter f : t.elist_ )
			elist_.add(f.clone());
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public boolean triggerActive()
	{
		// W_ALWAYS counts as inactive whatever type_ is; time and event conditions count as
		// active.
		if( what_ != What.W_ALWAYS ) return true;
		return false;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public Type type()
	{
		return type_;
	}

	public void setType(Type _type)
	{
		type_ = _type;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public What what()
	{
		return what_;
	}

	public void setWhat(What _what)
	{
		what_ = _what;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public int time()
	{
		return time_;
	}

	public void setTime(int _time)
	{
		time_ = _time;
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public QAFilterList eventList()
	{
		return elist_;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here, and
	 * clearEventList empties it for the caller too.
	 */
	public void setEventList(QAFilterList elist)
	{
		elist_ = elist;
	}

	public void clearEventList()
	{
		elist_.clear();
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public boolean isTriggered(TDFObject _obj, TCF _tcf)
	{
		switch( what_ )
		{
		case W_ALWAYS:
			// Under W_ALWAYS a start trigger fires on every object and a stop trigger fires on
			// none.
			if( type_ == Type.T_START ) return true;
			return false;
		case W_TIME:
			// The threshold is inclusive: with time_ 100, an object at time 100 fires and one at
			// 99 does not.
			if( _obj.time() >= time_ ) return true;
			return false;
		case W_EVENT:
			// Fires on the first enabled filter that matches; a disabled filter or an empty list
			// never fires.
			for( QAFilter evt : elist_ )
				if( evt.isEnabled() && evt.match(_obj,_tcf) ) return true;
			return false;
		}
		// Reached only if a What constant exists that has no case above.
		throw new Error("unhandled what: "+what_);
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public void xmlSave(XMLPrintStream ps)
	{
		// Writes attributes only, so it must run while the caller's element is open and before any
		// child content.
		ps.printAttr(A_WHAT, what_.toString());
		ps.printAttr(A_TIME, time_);
		// The events element is left out for an empty list, and xmlLoad then leaves the list
		// empty.
		if( elist_.size() > 0 )
		{
			ps.startElement(E_EVENTS);
			for( QAFilter _f : elist_ )
				_f.xmlSave(ps);
			ps.closeElement(E_EVENTS);
		}
	}
	/////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////////////////////////////////////////////////
	public void xmlLoad(Document _doc, Element _elm)
	{
		String whatName;
		// valueOf below needs the exact constant name that xmlSave writes, such as W_TIME, and
		// throws IllegalArgumentException for any other text.
		whatName = _elm.getAttribute(A_WHAT);
		// a missing attribute is returned as an empty string
		if( whatName == null || whatName.length() == 0 )
			setWhat(What.W_ALWAYS);
		else
			setWhat(What.valueOf(whatName));
		setTime(XMLParser.getAttr(_elm, A_TIME, 0));
		// Cleared first so that loading into an existing trigger replaces its filters instead of
		// appending to them.
		elist_.clear();
		for( Node n = _elm.getFirstChild(); n != null; n = n.getNextSibling() )
			if( n instanceof Element )
			{

				Element ee = (Element) n;
				if( E_EVENTS.equals(ee.getNodeName()) )
					for( Node n2 = ee.getFirstChild(); n2 != null; n2 = n2.getNextSibling() )
						if( n2 instanceof Element )
						{
							Element e2 = (Element) n2;
							// Only trcfilter elements inside events become filters, each loaded as
							// a TRCFilter; other children are skipped.
							if( "trcfilter".equals(e2.getNodeName()) )
							{
								TRCFilter f = new TRCFilter();
								f.xmlLoad(_doc, e2);
								elist_.add(f);
							}
						}
			}
	}
	/////////////////////////////////////////////////////////////////////////////

}
