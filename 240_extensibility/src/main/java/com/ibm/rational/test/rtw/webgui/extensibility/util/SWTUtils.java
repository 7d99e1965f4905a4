/*
 * Small factories for the SWT widgets of the extensibility pages: each creates its widget under
 * the given parent, applies the text and layout data, and returns it.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SWTUtils {
	
	public static Composite createComposite(Composite parent, GridData gd, int column){
		Composite composite = new Composite(parent, SWT.NONE);
	    // Columns are sized to their content rather than made equal width.
	    composite.setLayout(new GridLayout(column, false));
		composite.setLayoutData(gd);
		return composite;		
	}
	
	public static Button createCheckBox(Composite parent, String text, GridData gd, boolean selected){
		// Checkbox and push button share one private builder that differs only in the SWT style
		// bit.
		Button button = createButton(parent, text, gd, SWT.CHECK);
		button.setSelection(selected);
		return button;
	}
	
	public static Button createButton(Composite parent, String text, GridData gd){
		return createButton(parent, text, gd, SWT.PUSH);
	}
	
	private static Button createButton(Composite parent, String text, GridData gd, int style){
		Button button = new Button(parent, style);
		button.setText(text);
		button.setLayoutData(gd);
		return button;		
	}
	
	public static Label createLabel(Composite parent, String text){
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}
	
	public static Text createText(Composite parent, GridData gd){
		// Single-line and read-only; the white background gives it the look of an editable field.
		Text txt = new Text(parent, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
		txt.setLayoutData(gd);
		txt.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		return txt;
	}
	

	
}
