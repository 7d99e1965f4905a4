package com.ibm.rational.common.test.editor.framework.internal.tdf.editor;

import org.eclipse.swt.widgets.Composite;

/**
 * The seed from which the test data fabrication server makes the same data again; 0 for none.
 */
public class TdfSeedField extends TdfNumberField {

	public TdfSeedField(Composite parent, int style) {
		super(parent, style(style));
	}

	public long getTdfSeed() {
		return getNumber();
	}
}
