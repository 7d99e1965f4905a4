package com.ibm.rational.test.lt.provider.util.json.stx;

public class StringConstant extends AbstractJavaWrapper {
	
	String value;
	String input;

	public StringConstant(String v, String raw_string) {
		this.value = v;
		this.input = raw_string;
	}

	@Override
	public String str() {
		// Returns the raw quoted source text, while toJava() returns the decoded value.
		return this.input; // input is already quoted...
	}

	@Override
	public StringConstant eval(Object context, Object rootValue) {
		// @TODO need to interprete the unicode character if any.
		return this;
	}

	@Override
	public String toJava() {
		// @TODO maybe use the one computed in constructor instead in a lazy manner ?
		return this.value;
	}

}
