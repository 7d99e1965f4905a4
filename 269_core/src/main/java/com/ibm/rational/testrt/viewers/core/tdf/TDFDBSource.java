/*
 * Records a source file name, a date value, and whether the source is Txt or Xrd. init sets all
 * three at once; until it is called, the type is Txt and the date is 0.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFDBSource
{
	public enum Type {Txt,  Xrd}
	public TDFDBSource()
	{
		date_ = 0;
	}

	protected String filename_;
	protected long date_;
	protected Type type_ = Type.Txt; 
	public void init(String _filename, long _date, Type _ttype)
	{
		date_ = _date;
		type_ = _ttype;
		filename_ = _filename;
	}

	public String filename() {return filename_;}
	public long date() {return date_;}
	public Type type() {return type_;}
};
