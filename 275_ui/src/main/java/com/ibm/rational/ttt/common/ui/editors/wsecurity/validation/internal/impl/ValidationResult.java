/*
 * Mutable validation outcome: a level plus an ordered list of message strings, which Runner grows
 * as it merges failing rules.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ValidationResult implements IValidationResult {
	
	
	private int result;
	private List<String> comments;
	
	public ValidationResult(int level) {
		super();
		this.result = level;
		this.comments = new ArrayList<String>();
	}
	
	
	public ValidationResult(final int result, final String comment) {
		super();
		this.result = result;
		this.comments = new ArrayList<String>();
		this.addComment(comment);
	}



	public void addComment(String comment) {
		comments.add(comment);
	}
	
	public void setLevel(int level) {
		this.result = level;
	}
	
	
	/**
	 * Joins the comments in insertion order, each followed by CRLF, so comments a and b give a,
	 * CRLF, b, CRLF. With no comments it returns an empty string.
	 */
	public String comments() {
		String result = ""; //$NON-NLS-1$
		Iterator<String> iter = comments.iterator();
		while (iter.hasNext()) {
			result+=iter.next();
			result += "\r\n"; //$NON-NLS-1$
		}
		return result;

	}

	public int getResult() {
		return result;
	}

}
