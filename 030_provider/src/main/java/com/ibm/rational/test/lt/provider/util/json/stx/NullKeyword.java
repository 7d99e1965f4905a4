/*
 * Represents the null literal, whose toJava gives Java null.
 */
package com.ibm.rational.test.lt.provider.util.json.stx;

public class NullKeyword extends AbstractJavaWrapper {
	
	public NullKeyword(int _offset) {
		// The end is inclusive, as for booleans, so null at 5 spans 5 to 8.
		setOffsets(_offset, _offset + 3);
	}

	@Override
	public String str() {
		return "null";
	}

	@Override
	public Object eval(Object context, Object rootValue) {
		return this;
	}

	@Override
	public Object toJava() {
		return null;
	}

}
