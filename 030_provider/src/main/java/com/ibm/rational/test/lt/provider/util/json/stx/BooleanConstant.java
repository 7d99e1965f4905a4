/*
 * Wraps a true or false literal, giving its text and its Java Boolean.
 */
package com.ibm.rational.test.lt.provider.util.json.stx;

public class BooleanConstant extends AbstractJavaWrapper {
	
	private boolean value;

	public BooleanConstant(boolean v, int off) {
		this.value = v;
		// The end offset is the last character, inclusive, so true at 10 spans 10 to 13.
		setOffsets(off, off + (v ? 3 : 4));
	}
	
	public boolean booleanValue() {
		return this.value;
	}

	@Override
	public String str() {
		if(value) {
			return "true";
		} else {
			return "false";
		}
	}

	@Override
	public BooleanConstant eval(Object context, Object rootValue) {
		return this;
	}

	@Override
	public Boolean toJava() {
		return this.value;
	}

}
