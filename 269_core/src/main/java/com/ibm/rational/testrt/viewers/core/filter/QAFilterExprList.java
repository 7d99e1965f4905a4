/*
 * List of filter expressions whose clone copies each expression, so a cloned filter never shares
 * expression objects with its source.
 */
package com.ibm.rational.testrt.viewers.core.filter;

import com.ibm.rational.testrt.viewers.core.utils.QArrayList;

public class QAFilterExprList extends QArrayList<QAFilterExpr>{
	private static final long serialVersionUID = 1L;

	@Override
	public QAFilterExprList clone(){
		QAFilterExprList c = new QAFilterExprList();
		for( QAFilterExpr E : this ){
			c.add(E.clone());
		}
		return c;
	}
}
