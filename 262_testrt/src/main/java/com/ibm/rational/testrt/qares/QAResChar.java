/*
 * Holds one named character resource, written as "tag = 'c';" after the character is passed
 * through QAResString.encode.
 */
package com.ibm.rational.testrt.qares;

import java.io.IOException;
import java.io.OutputStream;

public class QAResChar extends QAResSingle {

	private char value_;

	/////////////////////////////////////////////////////////
	//	CONSTRUCTOR

	public QAResChar(String tag, char v){
		super(tag);
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	ACCESSORS

	public char value(){
		return value_;
	}

	public void setValue(char v){
		value_ = v;
	}

	/////////////////////////////////////////////////////////
	//	I/O ACCESSORS

	protected void writeValue(OutputStream _s) throws IOException{
		// Turns the char into a one-character string so QAResString.encode can be reused, then
		// wraps the encoded text in single quotes. Lists also write their elements this way, so
		// they are quoted too.
		_s.write(new String("'"+QAResString.encode(Character.toString(value()))+"'").getBytes()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	protected void writeResource(OutputStream _s) throws IOException{
		_s.write(new String(tag()+" = ").getBytes()); //$NON-NLS-1$
		writeValue(_s);
		_s.write(";\n".getBytes()); //$NON-NLS-1$
	}
}
