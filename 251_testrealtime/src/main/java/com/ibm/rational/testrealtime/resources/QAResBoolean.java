package com.ibm.rational.testrealtime.resources;

/**
 * Resource holding one boolean value; QARes.toResBoolean() casts to it. Its value and
 * writing come with the classes that create it.
 */
public abstract class QAResBoolean extends QAResSingle {
	public QAResBoolean(String tag) {
		super(tag);
	}
}
