package com.ibm.rational.testrealtime.resources;

/**
 * Resource holding one character value; QARes.toResChar() casts to it. Its value and
 * writing come with the classes that create it.
 */
public abstract class QAResChar extends QAResSingle {
	public QAResChar(String tag) {
		super(tag);
	}
}
