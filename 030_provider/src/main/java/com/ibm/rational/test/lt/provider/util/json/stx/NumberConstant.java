/*
 * Wraps a numeric literal and keeps its source text when given, so str can echo it as written.
 */
package com.ibm.rational.test.lt.provider.util.json.stx;

public class NumberConstant extends AbstractJavaWrapper {
	
	private Number value;
	private String input;

	/**
	 * Neither constructor sets offsets, so they stay 0 until setOffsets is called.
	 */
	public NumberConstant(Number v) {
		this.value = v;
	}
	
	public NumberConstant(Integer v, String _input) {
		this.value = v;
		this.input = _input;
	}

	@Override
	public String str() {
		// Input text wins over value.toString(), so input "007" with value 7 prints "007".
		if(this.input != null) {
			return this.input;
		}
		return value.toString();
	}

	@Override
	public NumberConstant eval(Object context, Object rootValue) {
		return this;
	}

	@Override
	public Number toJava() {
		return this.value;
	}
	
	public void setValue(Number v) {
		this.value = v;
	}
	
	public void setInput(String _input) {
		this.input = _input;
	}
	
	public String getInput() {
		return this.input;
	}

}
