package com.ibm.rational.testrealtime.resources;

/**
 * Base class of the resources that hold one value, as QAResInt and QAResRGB.
 */
public abstract class QAResSingle extends QARes {
	public QAResSingle(String tag) {
		super(tag);
	}
}
