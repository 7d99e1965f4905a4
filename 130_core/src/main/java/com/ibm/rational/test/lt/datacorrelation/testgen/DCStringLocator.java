package com.ibm.rational.test.lt.datacorrelation.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

public class DCStringLocator implements IDCStringLocator {

	private final CBActionElement action;
	private final int begin;
	private final int length;
	private final String data;
	private final String propertyType;
	private final String regex;
	private final boolean encoded;
	private int occ = 1;

	public DCStringLocator(CBActionElement action, int begin, int length, String data, String propertyType, String regex, boolean encoded) {
		this.action = action;
		this.begin = begin;
		this.length = length;
		this.data = data;
		this.propertyType = propertyType;
		this.regex = regex;
		this.encoded = encoded;
	}

	public CBActionElement getAction() {
		return action;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public int getBeginOffset() {
		return begin;
	}

	public int getLength() {
		return length;
	}

	public String getDataString() {
		return data;
	}

	public String getRegex() {
		return regex;
	}

	public int getOcc() {
		return occ;
	}

	public void setOcc(int occ) {
		this.occ = occ;
	}

	public boolean isEncoded() {
		return encoded;
	}
}
