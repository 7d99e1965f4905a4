/*
 * Holds one named int resource, written in decimal as "tag = value;".
 */
package com.ibm.rational.testrt.qares;

import java.io.IOException;
import java.io.OutputStream;

public class QAResInt extends QAResSingle {

	private int value_;

	/////////////////////////////////////////////////////////
	//	CONSTRUCTOR

	public QAResInt(String tag, int v){
		super(tag);
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	ACCESSORS

	public int value(){
		return value_;
	}

	public void setValue(int v){
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	I/O ACCESSORS

	protected void writeValue(OutputStream _s) throws IOException{
		// Integer.toString writes base 10 with a leading minus, so -42 is written as -42. List
		// elements use this method and so appear without a tag or semicolon.
		_s.write(Integer.toString(value()).toString().getBytes());
	}

	protected void writeResource(OutputStream _s) throws IOException{
		_s.write(new String(tag()+" = ").getBytes()); //$NON-NLS-1$
		writeValue(_s);
		_s.write(";\n".getBytes()); //$NON-NLS-1$
	}

}
