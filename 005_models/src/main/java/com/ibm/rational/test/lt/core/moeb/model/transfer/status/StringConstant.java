package com.ibm.rational.test.lt.core.moeb.model.transfer.status;

/** A text that a service answers, such as a help page's address. */
public class StringConstant {
	public String text;

	public static StringConstant create(String text) {
		StringConstant c = new StringConstant();
		c.text = text;
		return c;
	}
}
