package com.ibm.rational.testrealtime.resources;

/**
 * Resource holding an ordered list of values; QARes.toResList() casts to it. Its
 * elements and writing come with the classes that create it.
 */
public abstract class QAResList extends QARes {
	public QAResList(String tag) {
		super(tag);
	}
}
