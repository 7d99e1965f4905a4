/*
 * Holds one named float resource, written as "tag = value;" in Java's float-to-text form.
 */
package com.ibm.rational.testrt.qares;

import java.io.IOException;
import java.io.OutputStream;

public class QAResFloat extends QAResSingle {

	private float value_;

	/////////////////////////////////////////////////////////
	//	CONSTRUCTOR

	public QAResFloat(String tag, float v){
		super(tag);
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	ACCESSORS

	public float value(){
		return value_;
	}

	public void setValue(float v){
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	I/O ACCESSORS

	protected void writeValue(OutputStream _s) throws IOException{
		// Float.toString writes 1.5f as 1.5 and 1f as 1.0. Values of 10^7 or more use exponent
		// form, so 1e10f is written as 1.0E10.
		_s.write(Float.toString(value()).toString().getBytes());
	}

	protected void writeResource(OutputStream _s) throws IOException{
		_s.write(new String(tag()+" = ").getBytes()); //$NON-NLS-1$
		writeValue(_s);
		_s.write(";\n".getBytes()); //$NON-NLS-1$
	}
}
