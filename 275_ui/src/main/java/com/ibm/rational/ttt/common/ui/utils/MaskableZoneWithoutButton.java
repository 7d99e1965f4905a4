package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * A maskable zone whose area is always shown: it has no check box to hide it.
 */
public class MaskableZoneWithoutButton extends MaskableZoneWithButton {

	public MaskableZoneWithoutButton(Composite parent) {
		super(parent, ""); //$NON-NLS-1$
		GridData gd = new GridData();
		gd.exclude = true;
		button.setLayoutData(gd);
		button.setVisible(false);
		select(true);
	}

	/** The hidden check box keeps its place out of the layout. */
	@Override
	public void setLayoutData(Object layoutData) {
	}
}
