package com.ibm.rational.testrt.qares;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Ordered list written in parentheses, e.g. "tag = (1,2,3);"; only the children's values are
 * written, not their tags.
 */
public class QAResList extends QAResMultiple {

	/////////////////////////////////////////////////////////
	//	CONSTRUCTOR

	public QAResList(String tag, QARes c){
		super(tag, c);
	}

	/////////////////////////////////////////////////////////
	//	TYPE FLAG OPERATION

	public boolean isListOf(Class<?> _type){
		//
		//	check if all element are instance the same _type
		for(QARes P = child(); P != null; P = P.next()){
			// The test matches instanceof: it passes when the element is an instance of
			// _type or of a subclass of it. An empty list always passes.
			if(!(_type.isInstance(P)))return false;
		}
		return true;
	}

	public boolean isNtupleOf(int _ntuple, Class<?> _type){
		// Compares the cached count first, then the element types.
		if( _ntuple != count() )return false;
		return isListOf(_type);
	}

	/////////////////////////////////////////////////////////
	//	INDEX ACCESSOR

	public QARes at(int index){
		int i = 0;
		// Zero-based; a negative or out-of-range index returns null.
		for(QARes P = child(); P != null && i <= index; P = P.next(), i++){
			if( i == index )return P;
		}
		return null;
	}

	/////////////////////////////////////////////////////////
	//	CONVERTORS

	public QARes[] toArray(){
		// Recounts first so the array size matches the current child chain.
		processCount();
		QARes[] array = new QARes[count()];

		int i = 0;
		for(QARes P = child(); P != null; P = P.next()){
			array[i] = P;
			i++;
		}
		return array;
	}

	/////////////////////////////////////////////////////////
	//	I/O ACCESSORS

	protected void writeValue(OutputStream _s) throws IOException{
		_s.write("(".getBytes()); //$NON-NLS-1$
		for(QARes c = child(); c != null; c = c.next()){
			c.writeValue(_s);
			if(c.next() != null)_s.write(",".getBytes()); //$NON-NLS-1$
		}
		_s.write(")".getBytes()); //$NON-NLS-1$
	}

	protected void writeResource(OutputStream _s) throws IOException{
		_s.write(new String(tag()+" = ").getBytes()); //$NON-NLS-1$
		writeValue(_s);
		_s.write(";\n".getBytes()); //$NON-NLS-1$
	}
}
