/*
 * Small factory helpers that build SWT widgets with the grid layout data the recorder's preference
 * page and identifier dialog expect.
 */
package com.ibm.rational.test.rtw.webgui.recorder.preference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SWTUtils {

	/**
	 * Builds a composite with a grid of the given column count and unequal column widths; gd
	 * becomes the composite's own layout data, so the parent must itself use a GridLayout.
	 */
	public static Composite createComposite(Composite parent, GridData gd, int column) {

		Composite composite = new Composite(parent, SWT.NONE);

		composite.setLayout(new GridLayout(column, false));
		composite.setLayoutData(gd);

		return composite;
	}

	public static Button createButton(Composite parent, String text) {
		return createButton(parent, text, SWT.PUSH);
	}

	private static Button createButton(Composite parent, String text, int style) {

		Button button = new Button(parent, style);
		// The leading ampersand makes the label's first character the button's mnemonic.
		button.setText("&" + text); //$NON-NLS-1$
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return button;
	}

	public static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);

		return label;
	}

	public static Text createText(Composite parent, GridData gd) {
		Text txt = new Text(parent, SWT.BORDER | SWT.SINGLE);
		txt.setLayoutData(gd);
		// Forces a white background so the field looks editable whatever the parent's colour.
		txt.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		return txt;
	}

}
