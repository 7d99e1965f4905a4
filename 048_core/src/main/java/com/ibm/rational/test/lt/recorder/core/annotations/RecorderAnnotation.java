package com.ibm.rational.test.lt.recorder.core.annotations;

import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;

/**
 * An annotation inserted in a recording (comment, transaction start or end, split point ...):
 * its type is the annotation type id, its properties the annotation's values.
 */
public class RecorderAnnotation extends AbstractTypedConfiguration {

	private static final long serialVersionUID = 4106939003434318846L;

	public RecorderAnnotation(String type) {
		super(type);
	}

	@Override
	public RecorderAnnotation clone() {
		RecorderAnnotation ret = new RecorderAnnotation(type);
		cloneProperties(ret);
		return ret;
	}

	@Override
	protected String getProtocol() {
		return "annotation"; //$NON-NLS-1$
	}

	@Override
	protected String getPreferedPrefix() {
		return "ann"; //$NON-NLS-1$
	}

}
