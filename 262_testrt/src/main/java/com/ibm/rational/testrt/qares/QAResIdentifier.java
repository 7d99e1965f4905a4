/*
 * Holds one named identifier resource whose text is written as is, as "tag = value;".
 */
package com.ibm.rational.testrt.qares;

import java.io.IOException;
import java.io.OutputStream;

public class QAResIdentifier extends QAResSingle {

	private String value_;

	/////////////////////////////////////////////////////////
	//	CONSTRUCTOR

	public QAResIdentifier(String tag, String v){
		super(tag);
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	ACCESSORS

	public String value(){
		return value_;
	}

	public void setValue(String v){
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	I/O ACCESSORS

	protected void writeValue(OutputStream _s) throws IOException{
		// The text is written without quotes or encoding, unlike QAResChar. A null value throws
		// NullPointerException here.
		_s.write(value().getBytes());
	}

	protected void writeResource(OutputStream _s) throws IOException{
		_s.write(new String(tag()+" = ").getBytes()); //$NON-NLS-1$
		writeValue(_s);
		_s.write(";\n".getBytes()); //$NON-NLS-1$
	}
}
