/*
 * List of filters whose clone calls each filter's own clone and returns the results in a new list
 * in the same order.
 */
package com.ibm.rational.testrt.viewers.core.filter;

import java.util.ArrayList;

public class QAFilterList extends ArrayList<QAFilter>{
	private static final long serialVersionUID = 1L;

	public QAFilter fromName(String _name){
		throw new Error("Please read comment above");
	}

	@Override
	public QAFilterList clone(){
		QAFilterList c = new QAFilterList();
		for( QAFilter F : this ){
			c.add(F.clone());
		}
		return c;
	}
}
