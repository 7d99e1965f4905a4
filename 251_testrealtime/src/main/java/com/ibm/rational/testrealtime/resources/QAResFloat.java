package com.ibm.rational.testrealtime.resources;

/**
 * Resource holding one floating-point value; QARes.toResFloat() casts to it. Its value and
 * writing come with the classes that create it.
 */
public abstract class QAResFloat extends QAResSingle {
	public QAResFloat(String tag) {
		super(tag);
	}
}
