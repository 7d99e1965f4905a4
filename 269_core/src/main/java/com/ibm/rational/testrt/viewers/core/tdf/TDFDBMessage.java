/*
 * A definition-block message entry with a coverage flag that stays false until setCovered is
 * called; covered() is package-private.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFDBMessage extends TDFDBObject 
{
	protected boolean covered_ = false;
	public TDFDBMessage(int _id, String _name) 
	{
		super(_id, _name);
	}
	boolean covered(){return covered_;}
	public void setCovered(boolean _covered){covered_ = _covered;}
	public void setCovered(){covered_ = true;}
}
