/*
 * Writes a named container resource as "tag = {", then its whole child chain, then a closing
 * brace.
 */
package com.ibm.rational.testrt.qares;

import java.io.IOException;
import java.io.OutputStream;

public class QAResGroup extends QAResMultiple {

	/////////////////////////////////////////////////////////
	//	CONSTRUCTOR

	public QAResGroup(String tag, QARes c){
		super(tag, c);
	}

	/////////////////////////////////////////////////////////
	//	I/O ACCESSORS

	protected void writeValue(OutputStream _s) throws IOException{
		_s.write("{\n".getBytes()); //$NON-NLS-1$
		// A null child gives an empty block. Otherwise child().write emits the first child and
		// every sibling linked after it.
		if(child() != null)child().write(_s);
		_s.write("}\n".getBytes()); //$NON-NLS-1$
	}

	protected void writeResource(OutputStream _s) throws IOException{
		_s.write(new String(tag()+" = ").getBytes()); //$NON-NLS-1$
		writeValue(_s);
		// Ends with a newline and no semicolon, unlike single values and lists.
		_s.write("\n".getBytes()); //$NON-NLS-1$
	}
}
