package com.ibm.rational.testrealtime.resources;

/**
 * Resource holding one identifier value; QARes.toResIdentifier() casts to it. Its value and
 * writing come with the classes that create it.
 */
public abstract class QAResIdentifier extends QAResSingle {
	public QAResIdentifier(String tag) {
		super(tag);
	}
}
