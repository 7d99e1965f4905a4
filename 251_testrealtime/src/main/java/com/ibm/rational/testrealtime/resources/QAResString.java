package com.ibm.rational.testrealtime.resources;

/**
 * Resource holding one string value; QARes.toResString() casts to it. Its value and
 * writing come with the classes that create it.
 */
public abstract class QAResString extends QAResSingle {
	public QAResString(String tag) {
		super(tag);
	}
}
