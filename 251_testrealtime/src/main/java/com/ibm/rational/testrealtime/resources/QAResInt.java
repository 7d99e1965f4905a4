/*
 * Stores an int resource and writes it as "tag = value;" plus a newline; QARes.write calls
 * writeResource on each chained node, which writes the tag, then writeValue's decimal text.
 */
package com.ibm.rational.testrealtime.resources;

import java.io.IOException;
import java.io.OutputStream;

public class QAResInt extends QAResSingle {
	private int value_;
	
	public QAResInt(String tag, int v) {
		super(tag);
		value_ = v;
	}
	
	public int   value()          { return value_; }
	public void setValue(int v)  { value_ = v; }
	
	@Override
	protected void writeValue(OutputStream _s) throws IOException {
		_s.write(Integer.toString(value()).toString().getBytes());
	}
	
	@Override
	protected void writeResource(OutputStream _s) throws IOException {
		_s.write(new String(tag() + " = ").getBytes());
		writeValue(_s);
		_s.write(";\n".getBytes());
		
	}
}
