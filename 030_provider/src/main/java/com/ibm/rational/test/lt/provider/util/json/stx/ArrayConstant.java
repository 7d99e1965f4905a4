/*
 * Holds the elements of an array literal and renders them back as bracketed, comma-separated text.
 */
package com.ibm.rational.test.lt.provider.util.json.stx;

import com.ibm.rational.test.lt.provider.util.json.JSONUtil;

public class ArrayConstant extends AbstractJavaWrapper {
	
	private Object[] values;
	
	public ArrayConstant(Object[] vals, int _start_offset, int _end_offset) {
		this.values = vals;
		setOffsets(_start_offset, _end_offset);
	}
	
	public Object[] getValues() {
		return this.values;
	}

	@Override
	public String str() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ ");
		int i = 0;
		for(Object o : values) {
			// The counter only suppresses the separator before the first element, so an empty
			// array gives "[  ]".
			if(i > 0) {
				sb.append(", ");
			}
			String str;
			// Nested expressions render themselves, and other elements go through
			// JSONUtil.strValue; for example, two BooleanConstants give "[ true, false ]".
			if(o instanceof AbstractExpr) {
				str = ((AbstractExpr)o).str();
			} else {
				str = JSONUtil.strValue(o);
			}
			sb.append(str);
			i++;
		}
		sb.append(" ]");
		return sb.toString();
	}

	@Override
	public ArrayConstant eval(Object context, Object rootValue) {
		// @TODO eval values
		return this;
	}

	@Override
	public Object[] toJava() {
		// @TODO not sure it is the proper way we want to mimic here...
		return values;
	}

}
