/*
 * Holds one named boolean resource and writes it as "tag = true;" or "tag = false;" plus a
 * newline. QARes.write calls writeResource on this node and on each sibling after it.
 */
package com.ibm.rational.testrt.qares;

import java.io.IOException;
import java.io.OutputStream;

public class QAResBoolean extends QAResSingle {

	private boolean value_;

	/////////////////////////////////////////////////////////
	//	CONSTRUCTOR

	public QAResBoolean(String tag, boolean v){
		super(tag);
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	ACCESSORS

	public boolean value(){
		return value_;
	}

	public void setValue(boolean v){
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	I/O ACCESSORS

	protected void writeValue(OutputStream _s) throws IOException{
		// Writes the bare words without quotes. A list writes its elements through this same
		// method.
		_s.write(new String(value() ? "true" : "false").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void writeResource(OutputStream _s) throws IOException{
		_s.write(new String(tag()+" = ").getBytes()); //$NON-NLS-1$
		writeValue(_s);
		_s.write(";\n".getBytes()); //$NON-NLS-1$
	}
}
