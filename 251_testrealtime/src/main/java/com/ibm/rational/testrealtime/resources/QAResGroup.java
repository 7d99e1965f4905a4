package com.ibm.rational.testrealtime.resources;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Named group of resources, written "tag = {" then its children, then "}".
 * QARes.search descends into groups only.
 */
public class QAResGroup extends QARes {
	private QARes _child;

	public QAResGroup(String tag, QARes child) {
		super(tag);
		_child = child;
	}

	/** First of the children, which are chained through next(); null for an empty group. */
	public QARes child()			{ return _child; }

	@Override
	protected void writeValue(OutputStream _s) throws IOException {
		_s.write("{\n".getBytes());
		if(_child != null)
			_child.write(_s);
		_s.write("}".getBytes());
	}

	@Override
	protected void writeResource(OutputStream _s) throws IOException {
		_s.write(new String(tag() + " = ").getBytes());
		writeValue(_s);
		_s.write("\n".getBytes());
	}
}
