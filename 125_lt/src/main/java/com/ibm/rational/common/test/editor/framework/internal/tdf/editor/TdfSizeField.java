package com.ibm.rational.common.test.editor.framework.internal.tdf.editor;

import org.eclipse.swt.widgets.Composite;

/**
 * The number of rows that the test data fabrication server makes for a dataset.
 */
public class TdfSizeField extends TdfNumberField {

	public TdfSizeField(Composite parent, int style) {
		super(parent, style(style));
	}

	public int getTdfSize() {
		long n = getNumber();
		return n > Integer.MAX_VALUE ? 0 : (int) n;
	}
}
